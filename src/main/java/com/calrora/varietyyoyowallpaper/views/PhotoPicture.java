/*
 * Composes a screen-sized JPEG from the background and character parts named by SettingActivity's
 * temp resource fields and saves it in the YOYO folder on external storage. savePicture drives the
 * sequence: it makes a blank bitmap, initPictue loads and scales every part, drawPicture layers
 * them, the result is written under a time-based name and recycle frees the part bitmaps. The
 * scale factor and both top-left points set by initPictue are shared state read by every draw
 * method, so loading must come before drawing. The constructor creates the folder if it is
 * missing.
 */
package com.calrora.varietyyoyowallpaper.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.widget.Toast;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.calrora.varietyyoyowallpaper.wallpaper.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoPicture {
	
	private Context mContext;
	
	private Bitmap mBg;//背景图
	private Bitmap mPerson_head;
	private Bitmap mPerson_hat;
	private Bitmap mPerson_face;
	private Bitmap mPerson_dress;
	
	private boolean isDrawHat = true;
	private int mBgWidth = 0;
	private int mBgHeight = 0;
	private int mBgScaleWidth = 0;
	private int mBgScaleHeight = 0;
	
	private int mImgWidth = 0;
	private int mImgHeight = 0;
	private int mImgScaleWidth = 0;
	private int mImgScaleHeight = 0;

	/**
	 * Top-left corner that centres a part at its natural size; mLeftScalePoint does the same for
	 * the scaled size.
	 */
	private Point mLeftPoint = new Point();
	private Point mLeftScalePoint = new Point();
	/**
	 * Screen width divided by background width; exactly 1.0 means every part is drawn at natural
	 * size.
	 */
	private float scale = 0;

	public static final String PICTURE_DIRECTORY = Environment.getExternalStorageDirectory() + "/YOYO/";
	public static final String PICTURE_TYPE = ".jpg";
	
	public PhotoPicture(Context mContext) {
		super();
		this.mContext = mContext;
		isImageDirecExist();
	}
	
	private void initPictue(){
		
		int window_width = Constant.ScreenWidth;
		int window_height = Constant.ScreenHeight;

		// A bitmap left from an earlier save is recycled before the new one is read, so repeated
		// saves do not keep old pixel buffers.
		if (mBg != null){
			Utils.recycleBitmap(mBg);
			mBg = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mBg_resName_temp));
		}else{
			mBg = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mBg_resName_temp));
		}
		if (mBg != null){
			mBgWidth = mBg.getWidth();
			mBgHeight = mBg.getHeight();
		}
		String dressName = SettingActivity.mDress_resName_temp;
		if (mPerson_head != null){
			Utils.recycleBitmap(mPerson_head);
			mPerson_head = Utils.readBitMap(mContext, R.drawable.head);
		}else{
			mPerson_head = Utils.readBitMap(mContext, R.drawable.head);
		}
		if (mPerson_hat != null){
			Utils.recycleBitmap(mPerson_hat);
			mPerson_hat = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mHat_resName_temp));
		}else{
			mPerson_hat = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mHat_resName_temp));
		}
		if (mPerson_face != null){
			Utils.recycleBitmap(mPerson_face);
			mPerson_face = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mFace_resName_temp));
		}else{
			mPerson_face = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mFace_resName_temp));
		}
		if (mPerson_dress != null){
			Utils.recycleBitmap(mPerson_dress);
			mPerson_dress = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mDress_resName_temp));
		}else{
			mPerson_dress = Utils.readBitMap(mContext, Utils.getResId(mContext, SettingActivity.mDress_resName_temp));
		}
		// A dress whose name contains the suit marker switches off the hat and changes the layer
		// order in drawPicture.
		if (dressName.contains(Constant.RESOURCE_NAME_SUIT)){
			isDrawHat = false;
		}else{
			isDrawHat = true;
		}
		
		// The head's size is used as the size of every part, so all parts are scaled and placed as
		// if they match the head.
		if (mPerson_head != null){
			mImgWidth = mPerson_head.getWidth();
			mImgHeight = mPerson_head.getHeight();
		}
		
		// Example: a 480-wide background on a 720x1280 screen gives scale 1.5, so a 320x400 part
		// becomes 480x600 and is placed at (120, 340).
		scale = window_width * 1.0f / mBgWidth;
		mBgScaleWidth = (int) (mBgWidth * scale);
		mBgScaleHeight = (int)(mBgHeight * scale);
		mImgScaleWidth = (int) (mImgWidth * scale);
		mImgScaleHeight = (int) (mImgHeight * scale);
		// At exactly 1.0 no copies are made, and the draw methods use the unscaled points.
		if (scale != 1.0f){
			Bitmap temp = Bitmap.createScaledBitmap(mPerson_head, mImgScaleWidth, mImgScaleHeight, true);
			Utils.recycleBitmap(mPerson_head);
			mPerson_head = temp;
			if (mPerson_hat != null) {
				temp = Bitmap.createScaledBitmap(mPerson_hat, mImgScaleWidth, mImgScaleHeight, true);
				Utils.recycleBitmap(mPerson_hat);
				mPerson_hat = temp;
			}
			temp = Bitmap.createScaledBitmap(mPerson_face, mImgScaleWidth, mImgScaleHeight, true);
			Utils.recycleBitmap(mPerson_face);
			mPerson_face = temp;
			temp = Bitmap.createScaledBitmap(mPerson_dress, mImgScaleWidth, mImgScaleHeight, true);
			Utils.recycleBitmap(mPerson_dress);
			mPerson_dress = temp;
		}
		// Both corners are kept so each draw method can pick one by comparing scale with 1.0.
		mLeftPoint.x = (window_width - mImgWidth) / 2;
		mLeftPoint.y = (window_height - mImgHeight) / 2;		
		mLeftScalePoint.x = (window_width - mImgScaleWidth) / 2;
		mLeftScalePoint.y = (window_height - mImgScaleHeight) / 2;		
	}
	
	private void drawPicture(Bitmap mBitmap){
		if (mBitmap != null){
			Canvas canvas = new Canvas(mBitmap);
			drawBgImg(canvas);
			drawHeadImg(canvas);
			// Later layers cover earlier ones: with a hat the order is head, hat, face, dress; for
			// a suit it is head, dress, face.
			if (isDrawHat){
				drawHatImg(canvas);
				drawFaceImg(canvas);
				drawDressImg(canvas);
			}else{
				drawDressImg(canvas);
				drawFaceImg(canvas);
			}
		}
	}
	
	private void drawBgImg(Canvas canvas){
		// At scale 1.0 the background is drawn as is; otherwise its full source rectangle is
		// stretched to the scaled size, whose height need not match the screen.
		if (scale == 1.0f){
			canvas.drawBitmap(mBg, 0, 0, null);
		}else{
			Rect rect = new Rect(0, 0, mBgWidth, mBgHeight);
			RectF rectF = new RectF(0, 0, mBgScaleWidth, mBgScaleHeight);
			canvas.drawBitmap(mBg, rect, rectF, null);
		}
	}
	private void drawHeadImg(Canvas canvas){
		if (mPerson_head != null){
			if (scale == 1.0f){
				canvas.drawBitmap(mPerson_head, mLeftPoint.x, mLeftPoint.y, null);
			}else{
				canvas.drawBitmap(mPerson_head, mLeftScalePoint.x, mLeftScalePoint.y, null);
			}
		}
	}
	
	private void drawHatImg(Canvas canvas){
		if (mPerson_hat != null){
			if (scale == 1.0f){
				canvas.drawBitmap(mPerson_hat, mLeftPoint.x, mLeftPoint.y, null);
			}else{
				canvas.drawBitmap(mPerson_hat, mLeftScalePoint.x, mLeftScalePoint.y, null);
			}
		}
	}
	
	private void drawFaceImg(Canvas canvas){
		if (mPerson_face != null){
			if (scale == 1.0f){
				canvas.drawBitmap(mPerson_face, mLeftPoint.x, mLeftPoint.y, null);
			}else{
				canvas.drawBitmap(mPerson_face, mLeftScalePoint.x, mLeftScalePoint.y, null);
			}
		}
	}
	private void drawDressImg(Canvas canvas){
		if (mPerson_dress != null){
			if (scale == 1.0f){
				canvas.drawBitmap(mPerson_dress, mLeftPoint.x, mLeftPoint.y, null);
			}else{
				canvas.drawBitmap(mPerson_dress, mLeftScalePoint.x, mLeftScalePoint.y, null);
			}
		}
	}
	
	public void savePicture(){
		if (!Utils.isMountSdCard()){
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		// RGB_565 has no alpha channel, which JPEG output does not keep anyway.
		Bitmap mBitmap = Bitmap.createBitmap(Constant.ScreenWidth, Constant.ScreenHeight, Bitmap.Config.RGB_565);
		initPictue();
		drawPicture(mBitmap);
		// Millisecond timestamps give saves made at different moments different file names.
		String fileName = System.currentTimeMillis() + PICTURE_TYPE;
		File file = new File(PICTURE_DIRECTORY+fileName);
		try {
			// The stream opened below creates the file when it is missing, so this result is not
			// checked.
			file.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; the success toast shows only if compress
			// and flush raise no exception.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			Toast.makeText(mContext, R.string.save_picture_success, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.save_picture_fail, Toast.LENGTH_LONG).show();
		} finally{
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			// Runs after success and failure alike, so the part bitmaps are freed either way.
			recycle();
		}
	}
	
	
	/**
	 * True when the folder already exists or mkdirs creates it, false when creation fails or
	 * throws.
	 */
	public static boolean isImageDirecExist(){
		boolean result = false;
		File img_file = new File(PICTURE_DIRECTORY);
		try {
			if (!img_file.exists()) {
				result = img_file.mkdirs();
			} else {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Frees all five part bitmaps; initPictue reloads them on the next save, so the same object
	 * can save again.
	 */
	public void recycle(){
		Utils.recycleBitmap(mBg);
		Utils.recycleBitmap(mPerson_head);
		Utils.recycleBitmap(mPerson_hat);
		Utils.recycleBitmap(mPerson_face);
		Utils.recycleBitmap(mPerson_dress);
		
		System.gc();
	}
	
}
