/*
 * Animates two copies of one bitmap that shrink and grow about their centres. startAnimation runs
 * a background thread that posts MSG_SCALE_UPDATE to the supplied Handler every 100 ms until
 * stopAnimation clears the shared volatile isRunning flag. Each drawAnimation call moves every
 * bean one scale step and paints it, so the pulse speed follows how often drawAnimation is called.
 * The bitmaps are loaded in the constructor and recycled in stopAnimation.
 */
package com.calrora.varietyyoyowallpaper.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Utils;

import java.util.ArrayList;

public class ScaleComponent {
	private static final int interval = 100;  //刷新频率
	public static final int MSG_SCALE_UPDATE = 1000;
	/**
	 * Scale change per draw call. With the left bean's 0.8 to 0.3 range, a full shrink takes 17
	 * steps.
	 */
	private float stepScale = 0.03F;
	private Bitmap bm_red,bm_yellow,bm_white;
	private RectF mRectF;
	private ArrayList<ScaleBean> mScaleBeans;
	private volatile boolean isRunning;
	private Handler mHandler;
	
	public ScaleComponent(Context context, Handler handler,float l,float t,float right,float bottom){
		this.mHandler = handler;
		this.mRectF = new RectF(l, t, right, bottom);
		bm_red = Utils.readBitMap(context, R.drawable.scale_red);
		bm_yellow = Utils.readBitMap(context, R.drawable.scale_yellow);
		bm_white = Utils.readBitMap(context, R.drawable.scale_white);
		initScaleBean();
	}
	
	private void initScaleBean(){
		mScaleBeans = new ArrayList<ScaleBean>();
		// Each bean keeps the bitmap reference and its pivot from construction, so the bitmaps are
		// loaded in the constructor before this runs.
		ScaleBean mLeftBean = new ScaleBean(bm_red, 0.8F, 0.3F, mRectF.left, mRectF.top);
		ScaleBean mRightBean = new ScaleBean(bm_red, 1.2F, 0.8F, mRectF.left + mRectF.right, mRectF.top);
		mScaleBeans.add(mLeftBean);
		mScaleBeans.add(mRightBean);
	}
	
	public void drawAnimation(Canvas canvas){
		if(canvas != null && mScaleBeans != null){
			for(int i=0,size = mScaleBeans.size();i<size;i++){
				mScaleBeans.get(i).draw(canvas);
			}
		}
	}
	
	private class ScaleBean{
		private Bitmap mBitmap;
		private float mX,mY;
		private float mMaxScale;
		private float mMinScale;
		private float scale;
		private boolean isAdd;
		/**
		 * Pivot for scaling: half the bitmap's width and height, taken by a right shift of one,
		 * relative to the translated origin.
		 */
		private float cX,cY;
		
		public ScaleBean(Bitmap bitmap,float maxScale,float minScale,float x,float y){
			this.mBitmap = bitmap;
			this.mMaxScale = maxScale;
			this.mMinScale = minScale;
			// Starts at the maximum with isAdd false, so the first draw shrinks the bitmap.
			this.scale = mMaxScale;
			this.mX = x;
			this.mY = y;
			
			if(mBitmap!=null){
				cX = mBitmap.getWidth() >> 1 ;
				cY = mBitmap.getHeight() >> 1;
			}
		}
		
		public void draw(Canvas canvas){
			if(canvas != null && mBitmap != null){
				setScale();
				// save and restore undo the translate and scale, so each bean starts from the
				// untransformed canvas.
				canvas.save();
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				canvas.translate(mX, mY);
				canvas.scale(scale, scale,cX,cY);
				canvas.drawBitmap(mBitmap, 0, 0, null);
				canvas.restore();
			}
		}
		
		/**
		 * Bounces between the two bounds. The bound is checked after the step, so the scale can
		 * pass a bound by up to one step: 0.8 minus 17 steps of 0.03 gives about 0.29 before it
		 * turns and grows.
		 */
		public void setScale(){
			if(isAdd){
				scale+=stepScale;
				if(scale >= mMaxScale){
					isAdd=false;
				}
			}else{
				scale-=stepScale;
				if(scale <= mMinScale){
					isAdd=true;
				}
			}
		}
	}
	
	public void startAnimation(){
		this.isRunning = true;
		new Thread(new Runnable(){
			@Override
			public void run() {
				// isRunning is volatile so this loop sees the write made by stopAnimation. An
				// interrupted sleep is ignored and the loop keeps going. Each call to
				// startAnimation starts another thread.
				while(isRunning){
					mHandler.sendEmptyMessage(MSG_SCALE_UPDATE);
					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {
					}
				}
			}
			
		}).start();
	}
	
	public void stopAnimation(){
		this.isRunning = false;
		recycle();
	}
	
	private void recycle(){
		Utils.recycleBitmap(bm_red);
		Utils.recycleBitmap(bm_yellow);
		Utils.recycleBitmap(bm_white);
	}
	
}
