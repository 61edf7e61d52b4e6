package com.calrora.varietyyoyowallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Shows its children one screen each, side by side. A horizontal swipe longer than the touch slop
 * moves to the next or previous screen and tells the OnScreenChangeListener.
 * The swipe is taken from a child too, such as a button, that the touch started on.
 */
public class ScrollLayout extends ViewGroup{

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	private int mCurScreen = 0;
	private float mDownX;
	private int mTouchSlop;
	private OnScreenChangeListener mOnScreenChangeListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the touch from a child once it moves sideways past the slop; a tap stays with the child.
			return Math.abs(event.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mDownX is kept by onInterceptTouchEvent, which every touch passes first.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Follows the finger until it is lifted.
			scrollTo((int) (mCurScreen * getWidth() + mDownX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = event.getX() - mDownX;
			if (dx < -mTouchSlop) {
				snapToScreen(mCurScreen + 1);
			} else if (dx > mTouchSlop) {
				snapToScreen(mCurScreen - 1);
			} else {
				snapToScreen(mCurScreen);
			}
			break;
		}
		return true;
	}

	private void snapToScreen(int index) {
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		scrollTo(index * getWidth(), 0);
		if (index != mCurScreen) {
			mCurScreen = index;
			if (mOnScreenChangeListener != null) {
				mOnScreenChangeListener.onScreenChange(index);
			}
		}
	}

	public int getCurrentScreenIndex() {
		return mCurScreen;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}
}
