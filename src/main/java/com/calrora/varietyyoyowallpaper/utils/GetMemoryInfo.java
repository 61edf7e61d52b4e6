/*
 * Runs as a service that shows a draggable floating overlay with this process's native heap
 * figures in kilobytes, refreshed on a timer. onCreate inflates the layout, fills the three
 * labels, adds the window through createView and then schedules task. task re-posts itself every
 * delaytime milliseconds until onDestroy removes the callback and the view. The touch listener and
 * updateViewPosition share the x, y and touch-offset fields to move the window.
 */
package com.calrora.varietyyoyowallpaper.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.R;

public class GetMemoryInfo extends Service {
	WindowManager wm = null;
	WindowManager.LayoutParams wmParams = null;
	View view;
	TextView used;
	TextView free;
	TextView total;
	/**
	 * Refresh interval in milliseconds, passed to postDelayed for both the first run and every
	 * repeat.
	 */
	int delaytime = 1000;
	private Handler handler = new Handler();
	private float x;
	private float y;
	int state;
	private float StartX;
	private float StartY;
	private float mTouchStartY;
	private float mTouchStartX;

	@Override
	public void onCreate() {
		super.onCreate();

		view = LayoutInflater.from(this).inflate(R.layout.floating, null);
		used = (TextView) view.findViewById(R.id.used);
		free = (TextView) view.findViewById(R.id.free);
		total = (TextView) view.findViewById(R.id.total);
		used.setText("已用：" + getUsedMemory(this) + "KB");
		free.setText("剩余：" + getFreeMemory(this) + "KB");
		total.setText("总共：" + getTotalMemory() + "KB");
		// createView must come before the first task run, because task calls wm.updateViewLayout
		// on the wm and wmParams it sets up.
		createView();
		handler.postDelayed(task, delaytime);

	}

	private void createView() {
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// A system alert window draws above other apps, and the two flags let touches outside the
		// overlay pass through to the windows beneath it.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With top-left gravity, wmParams.x and wmParams.y are offsets from the top-left corner,
		// so the overlay starts at the left edge, 100 px down.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 100;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;
		wm.addView(view, wmParams);
		// drag the floating view with the finger
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				// Subtracts a fixed 25 px, the same figure as the starting value of
				// Constant.StatusBarHeight, so the raw screen y lines up with window coordinates.
				y = event.getRawY() - 25;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = MotionEvent.ACTION_DOWN;
					StartX = x;
					StartY = y;
					// Stores where the finger lands inside the view, so the view keeps that spot
					// under the finger; grabbing at (30, 10) with adjusted raw (200, 300) places
					// the window at (170, 290).
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					state = MotionEvent.ACTION_MOVE;
					updateViewPosition();
					break;

				case MotionEvent.ACTION_UP:
					state = MotionEvent.ACTION_UP;
					// 手指离开屏幕时，更新位置并重置触摸起点
					updateViewPosition();
					mTouchStartX = mTouchStartY = 0;

					break;
				}
				// Returning true consumes ACTION_DOWN, so the MOVE and UP events of the same
				// gesture keep arriving here.
				return true;
			}
		});
	}

	private Runnable task = new Runnable() {
		public void run() {
			dataRefresh();
			// Re-posting from inside run keeps the loop going; the layout update reapplies the
			// current params after the text changes.
			handler.postDelayed(this, delaytime);
			wm.updateViewLayout(view, wmParams);
		}
	};

	public void dataRefresh() {
		used.setText("已用：" + getUsedMemory(this) + "KB");
		free.setText("剩余：" + getFreeMemory(this) + "KB");
		total.setText("总共：" + getTotalMemory() + "KB");
	}

	private void updateViewPosition() {
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(view, wmParams);
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public void onDestroy() {
		// Removing the callback before removing the view stops a pending task from updating a view
		// that has already left the window.
		handler.removeCallbacks(task);
		wm.removeView(view);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each getter reads the native heap of this process, not the device's total memory, and the
	 * integer division by 1024 turns bytes into whole kilobytes, dropping any remainder.
	 */
	public static long getUsedMemory(Context mContext) {
		return Debug.getNativeHeapAllocatedSize() / 1024;
	}

	public static long getFreeMemory(Context context) {
		return Debug.getNativeHeapFreeSize() / 1024;
	}

	public static long getTotalMemory() {
		return Debug.getNativeHeapSize() / 1024;

	}
}
