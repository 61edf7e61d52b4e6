/*
 * Tests PageControlView bound to a ScrollLayout of plain 300x100 pages. The layout is driven with
 * synthetic three-event swipes, and each indicator's bitmap colour is read. The number of
 * indicators follows the number of pages, with none for a single page. A screen change caused by a
 * swipe moves the red indicator with it.
 */
package com.calrora.varietyyoyowallpaper.views;

import static com.calrora.varietyyoyowallpaper.Screens.assertColour;
import static com.calrora.varietyyoyowallpaper.Screens.bitmapOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrora.varietyyoyowallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageControlViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Measured and laid out by hand at 300x100, so page i spans x 300i to 300(i+1).
	 */
	private ScrollLayout pages(int count) {
		ScrollLayout layout = new ScrollLayout(context, null);
		for (int i = 0; i < count; i++) {
			layout.addView(new View(context));
		}
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 300, 100);
		return layout;
	}

	private PageControlView bound(ScrollLayout layout) {
		PageControlView control = new PageControlView(context);
		// White marks an unselected page and red the selected one, matching what assertSelected
		// expects.
		control.setIndicateImgRes(R.drawable.scale_white, R.drawable.scale_red);
		control.bindScrollViewGroup(layout);
		return control;
	}

	/**
	 * Down, a move to the midpoint, then up. The move lets the layout take the touch from a child
	 * once it passes the slop.
	 */
	private static void swipe(ScrollLayout layout, float from, float to) {
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 50, 0));
	}

	private static void assertSelected(PageControlView control, int selected) {
		for (int i = 0; i < control.getChildCount(); i++) {
			// Samples pixel (20, 20) of each indicator's bitmap.
			ImageView icon = (ImageView) control.getChildAt(i).findViewById(R.id.tag_icon);
			assertColour(i == selected ? "scale_red" : "scale_white", 20, 20,
					bitmapOf(icon.getDrawable()).getPixel(20, 20));
		}
	}

	@Test
	public void oneIndicatorAPageAndTheSelectionFollowsASwipe() {
		ScrollLayout layout = pages(3);
		PageControlView control = bound(layout);
		assertEquals(3, control.getChildCount());
		assertSelected(control, 0);

		// From 250 to 50 is a 200 px swipe to the left, far past the slop, so the layout snaps to
		// screen 1 at scroll 1 x 300.
		swipe(layout, 250, 50);
		assertEquals(1, layout.getCurrentScreenIndex());
		assertEquals(300, layout.getScrollX());
		assertSelected(control, 1);
		swipe(layout, 50, 250);
		assertEquals(0, layout.getCurrentScreenIndex());
		assertSelected(control, 0);
		// No screen before the first one.
		swipe(layout, 50, 250);
		assertEquals(0, layout.getCurrentScreenIndex());
	}

	@Test
	public void aSwipeStartingOnAClickableChildMovesThePageAndATapStillClicksIt() {
		ScrollLayout layout = pages(2);
		// Attached to an activity window, so the child's click is posted and runs only once the
		// looper idles.
		Robolectric.buildActivity(Activity.class).setup().get()
				.setContentView(layout, new ViewGroup.LayoutParams(300, 100));
		PageControlView control = bound(layout);
		final int[] clicks = new int[1];
		layout.getChildAt(0).setOnClickListener(v -> clicks[0]++);

		// With no sideways movement the layout never takes the touch, so the child receives the
		// tap and clicks once.
		swipe(layout, 150, 150);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clicks[0]);
		swipe(layout, 250, 50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getCurrentScreenIndex());
		assertSelected(control, 1);
		// The swipe that started on the child moved the page without clicking it.
		assertEquals(1, clicks[0]);
	}

	@Test
	public void onePageShowsNoIndicator() {
		assertEquals(0, bound(pages(1)).getChildCount());
	}
}
