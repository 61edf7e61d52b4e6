package com.calrora.varietyyoyowallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calrora.varietyyoyowallpaper.utils.SoundManager;
import com.calrora.varietyyoyowallpaper.utils.Utils;

/**
 * Image view that plays the button sound when a touch starts, as CameraImageView plays the camera
 * sound.
 */
public class MyImageView extends ImageView{

	private Context mContext;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utils.playButtonSoundInThread(mContext, SoundManager.SOUND_TYPE_NORMAL);
		}
		return super.onTouchEvent(event);
	}
	
}
