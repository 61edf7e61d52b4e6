/*
 * Starts GetMemoryInfo as a Robolectric service and follows its floating window through the shadow
 * window manager. It checks the three heap readouts, their refresh within a second, how a drag
 * moves the window, and that destroying the service removes it.
 */
package com.calrora.varietyyoyowallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GetMemoryInfoTest {

	/**
	 * Reads the views added through the window manager from Robolectric's shadow.
	 */
	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	@Test
	public void theOverlayShowsTheHeapRefreshesMovesWithADragAndGoesAway() {
		ServiceController<GetMemoryInfo> controller = Robolectric.buildService(GetMemoryInfo.class).create().startCommand(0, 1);
		assertEquals(1, windows().size());
		View overlay = windows().get(0);
		TextView used = (TextView) overlay.findViewById(R.id.used);
		// Each readout is a label followed by a whole number of kilobytes.
		assertTrue(used.getText().toString().matches("已用：\\d+KB"));
		assertTrue(((TextView) overlay.findViewById(R.id.free)).getText().toString().matches("剩余：\\d+KB"));
		assertTrue(((TextView) overlay.findViewById(R.id.total)).getText().toString().matches("总共：\\d+KB"));

		// Blanking the text shows that the next refresh, within one second of looper time, writes
		// it again.
		used.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(used.getText().toString().matches("已用：\\d+KB"));

		// The grabbed point stays under the finger; 25 px are kept for the status bar.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Down at (10, 10), then a move to (60, 80): x becomes 60 - 10 = 50, and y becomes 80 - 10
		// - 25 = 45.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(50, params.x);
		assertEquals(45, params.y);

		controller.destroy();
		// Destroying the service also removes its window.
		assertEquals(0, windows().size());
	}
}
