/*
 * Image view that plays the camera button sound through Utils.playButtonSoundInThread whenever a
 * touch starts, then hands the event to ImageView's normal touch handling.
 */
package com.calrora.varietyyoyowallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calrora.varietyyoyowallpaper.utils.SoundManager;
import com.calrora.varietyyoyowallpaper.utils.Utils;

public class CameraImageView extends ImageView{

	/**
	 * Kept only so the sound call has a context.
	 */
	private Context mContext;
	
	public CameraImageView(Context context) {
		super(context);
		mContext = context;
	}
	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public CameraImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The sound is tied to ACTION_DOWN alone, so one press plays it once rather than on
			// every move or release.
			Utils.playButtonSoundInThread(mContext, SoundManager.SOUND_TYPE_CAMERA);
			break;
		default:
			break;
		}
		// Returning the superclass result keeps normal press and click behaviour intact.
		return super.onTouchEvent(event);
	}
	
}
