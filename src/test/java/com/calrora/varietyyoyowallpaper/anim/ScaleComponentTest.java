/*
 * Checks ScaleComponent in two ways. The first draws its steps by hand into 200x60 bitmaps and
 * reads pixels. The second starts its own animation and counts the MSG_SCALE_UPDATE messages sent
 * to a main-looper handler. The second test also checks that stopping recycles the red bitmap and
 * that the messages then end.
 */
package com.calrora.varietyyoyowallpaper.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleComponentTest {
	private int updates;

	/**
	 * Counts only scale updates. JUnit creates a new instance for each test, so the count starts
	 * at zero in each one.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ScaleComponent.MSG_SCALE_UPDATE) {
				updates++;
			}
		}
	};

	/** Draws one step on a clear canvas and tells whether (x, y) came out red. */
	private static boolean redAt(ScaleComponent pulse, int x, int y) {
		// A fresh bitmap on every call, so pixels left by earlier steps cannot make a shrunk copy
		// still look red.
		Bitmap frame = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
		pulse.drawAnimation(new Canvas(frame));
		return frame.getPixel(x, y) == Color.RED;
	}

	@Test
	public void twoCopiesShrinkToTheMinimumAndGrowBack() {
		// The red picture is 40 px; the left copy is centred on (20, 20), the right one on (120, 20).
		ScaleComponent pulse = new ScaleComponent(RuntimeEnvironment.getApplication(), handler, 0, 0, 100, 60);
		Bitmap frame = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
		pulse.drawAnimation(new Canvas(frame));
		// x 33 and x 138 lie 13 and 18 px right of the two centres, inside the full-size copies.
		assertEquals(Color.RED, frame.getPixel(33, 20));
		assertEquals(Color.RED, frame.getPixel(138, 20));

		// Steps 2 to 16 are drawn here and redAt draws step 17. At that step x 33 lies outside the
		// shrunk copy, while x 22, next to the centre, is still red.
		for (int i = 2; i < 17; i++) {
			pulse.drawAnimation(new Canvas(frame));
		}
		assertFalse(redAt(pulse, 33, 20));
		assertTrue(redAt(pulse, 22, 20));
		// Steps 18 to 33 are drawn here, and redAt's step 34 shows the copy grown back past x 33.
		for (int i = 18; i < 34; i++) {
			pulse.drawAnimation(new Canvas(frame));
		}
		assertTrue(redAt(pulse, 33, 20));
	}

	@Test
	public void updatesArePostedUntilTheAnimationStops() throws Exception {
		ScaleComponent pulse = new ScaleComponent(RuntimeEnvironment.getApplication(), handler, 0, 0, 100, 60);
		pulse.startAnimation();
		// The real sleeps give the posting thread time to send, and idle delivers what it sent.
		// The loop gives up after about five seconds.
		for (int i = 0; i < 100 && updates < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(updates >= 2);

		pulse.stopAnimation();
		Field red = ScaleComponent.class.getDeclaredField("bm_red");
		red.setAccessible(true);
		assertTrue(((Bitmap) red.get(pulse)).isRecycled());
		// The posting thread may still be asleep and send one last update.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Counted only after the possible late update has been delivered. The final check then
		// shows that nothing more arrives.
		int stopped = updates;
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, updates);
	}
}
