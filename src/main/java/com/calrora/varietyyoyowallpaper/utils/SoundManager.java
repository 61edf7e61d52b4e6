/*
 * Plays two short UI clips through one shared, lazily created instance. load builds a SoundPool on
 * the ring stream and loads both clips, and each play method scales the clip by the current ring
 * volume. If SoundPool.play returns 0, a one-shot MediaPlayer plays the clip instead. load must
 * run before any sound can play, and unLoad clears all state so a later load builds the pool
 * again.
 */
package com.calrora.varietyyoyowallpaper.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.calrora.varietyyoyowallpaper.R;

/**
 * 
 * The sound manager
 * 
 */
public class SoundManager {

    public static final int SOUND_TYPE_NORMAL = 0;

    public static final int SOUND_TYPE_CAMERA = 1;

    /**
     * The single shared instance; getInstance creates it on the first call and returns the same
     * object from then on.
     */
    private static SoundManager mSoundManager = null;

    private SoundPool mSoundPool = null;

    private AudioManager mAudioManager = null;

    private Context mContext = null;

    /**
     * -1 means not loaded; the play methods do nothing while their ID is -1.
     */
    private int mSountID = -1;

    private int mCameraSountID = -1;

    private SoundManager() {

    }

    /*
     * instance of SoundManager
     */
    public static SoundManager getInstance() {
        if (mSoundManager == null) {
            mSoundManager = new SoundManager();
        }
        return mSoundManager;
    }

    /*
     * load sound
     */
    @SuppressWarnings("deprecation")
    public void load(Context context) {

        // The context is replaced on every call, even when the pool already exists, so the
        // MediaPlayer fallback uses the most recent context.
        mContext = context;
        // The pool and both clips are loaded only once, and repeated calls do nothing more until
        // unLoad sets mSoundPool back to null.
        if (mSoundPool == null) {
            // new sound pool
            mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
            // audio manager
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            try {
                // button sound
                mSountID = mSoundPool.load(mContext, R.raw.bt_sound, 1);

                // camera
                mCameraSountID = mSoundPool.load(mContext, R.raw.bt_camera_sound, 1);
            } catch (Exception e) {
                // When a load fails, every field is reset, so both play methods become no-ops
                // until load succeeds.
                mSoundPool = null;
                mAudioManager = null;
                mSountID = -1;
                mCameraSountID = -1;
            }
        }
    }

    /*
     * play sound
     */
    public void playButtonSound() {
        if (mSoundPool != null && mAudioManager != null && mSountID != -1) {
            // Any exception from the volume lookup or playback is swallowed, so a failed sound
            // never reaches the caller.
            try {
                float audioMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                float volumnCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

                // Left and right volume both get the current-to-max ratio; for example, ring
                // volume 5 of 7 gives about 0.71.
                float volumnRatio = volumnCurrent / audioMaxVolume;

                // SoundPool.play returns 0 when it can't start a stream, for example when loading,
                // which runs asynchronously, hasn't finished yet.
                int ret = mSoundPool.play(mSountID, volumnRatio, volumnRatio, 0, 0, 1);// 播放
                if (ret == 0) {
                    mediaPlayer(mContext, R.raw.bt_sound);
                }
            } catch (Exception e) {

            }
        }
    }

    /*
     * play camera sound
     */
    public void playCameraButtonSound() {
        if (mSoundPool != null && mAudioManager != null && mCameraSountID != -1) {
            try {
                float audioMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                float volumnCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

                float volumnRatio = volumnCurrent / audioMaxVolume;

                int ret = mSoundPool.play(mCameraSountID, volumnRatio, volumnRatio, 0, 0, 1);// 播放
                if (ret == 0) {
                    mediaPlayer(mContext, R.raw.bt_camera_sound);
                }
            } catch (Exception e) {

            }
        }
    }

    private void mediaPlayer(Context context, int id) {
        // MediaPlayer.create returns null on failure; on success, each fallback player releases
        // itself in its completion listener.
        final MediaPlayer player = MediaPlayer.create(context, id);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            player.start();
        }
    }

    /*
     * unload
     */
    public void unLoad() {
        // unload
        if (mSountID != -1 && mSoundPool != null && mCameraSountID != -1) {
            // The pool is unloaded and released only when both IDs were loaded; the fields are
            // still cleared below either way.
            mSoundPool.unload(mSountID); // unload sound
            mSoundPool.unload(mCameraSountID);
            mSoundPool.release();
        }
        mSoundPool = null;
        mAudioManager = null;
        mSountID = -1;
        mCameraSountID = -1;
    }
}
