/*
 * Checks the touch sounds through the SoundPool that SoundManager holds, reached by reflection and
 * read through Robolectric's shadow. Touch-down plays the normal sound on the OK view and the sell
 * dialog's button, and the camera sound on the camera view, each at the ring stream's share of its
 * maximum. With music switched off no sound plays, and tearing the activity down drops the pool.
 */
package com.calrora.varietyyoyowallpaper.views;

import static com.calrora.varietyyoyowallpaper.Screens.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.SoundManager;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.calrora.varietyyoyowallpaper.wallpaper.SettingActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ButtonSoundTest {

	/**
	 * Reads the private mSoundPool field from the singleton; after release it is null.
	 */
	private static SoundPool pool() throws Exception {
		Field field = SoundManager.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(SoundManager.getInstance());
	}

	private static void touchDown(View view) {
		// Sends only a down event, which is the event the views react to.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	/** The sound plays from a thread of its own. */
	private static boolean played(ShadowSoundPool pool, int sound) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about five seconds, because the play call runs on
		// another thread.
		for (int i = 0; i < 250 && !pool.wasResourcePlayed(sound); i++) {
			Thread.sleep(20);
		}
		return pool.wasResourcePlayed(sound);
	}

	@Test
	public void buttonsPlayTheirSoundOnTouchDownOnlyWhileMusicIsOn() throws Exception {
		ActivityController<SettingActivity> controller = startSettings();
		SettingActivity activity = controller.get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		// The expected playback volume is 3 over the ring stream's maximum, for example 3/7 when
		// the maximum is 7.
		float ratio = 3f / audio.getStreamMaxVolume(AudioManager.STREAM_RING);
		ShadowSoundPool pool = shadowOf(pool());

		touchDown(activity.findViewById(R.id.iv_ok));
		assertTrue(played(pool, R.raw.bt_sound));
		assertEquals(ratio, pool.getResourcePlaybacks(R.raw.bt_sound).get(0).leftVolume, 0.001f);
		assertFalse(pool.wasResourcePlayed(R.raw.bt_camera_sound));
		touchDown(activity.findViewById(R.id.iv_camera));
		assertTrue(played(pool, R.raw.bt_camera_sound));

		// Clears the earlier plays, so the next check sees only the dialog button's sound.
		pool.clearPlayed();
		Utils.showSellDialog(activity);
		Dialog sell = ShadowDialog.getLatestDialog();
		touchDown(sell.findViewById(R.id.bt_sell_get));
		assertTrue(played(pool, R.raw.bt_sound));

		pool.clearPlayed();
		Utils.saveIsOpenMusic(activity, false);
		touchDown(activity.findViewById(R.id.iv_ok));
		touchDown(activity.findViewById(R.id.iv_camera));
		// Absence cannot be polled for, so a fixed wait gives any play thread time to run before
		// the checks.
		Thread.sleep(200);
		assertFalse(pool.wasResourcePlayed(R.raw.bt_sound));
		assertFalse(pool.wasResourcePlayed(R.raw.bt_camera_sound));

		controller.pause().stop().destroy();
		// Tearing the activity down releases the pool and leaves the field null.
		assertNull(pool());
	}
}
