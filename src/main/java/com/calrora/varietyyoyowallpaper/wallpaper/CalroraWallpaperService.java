/*
 * Runs a live wallpaper whose engine paints a background and layered character bitmaps (head, hat,
 * face, dress) chosen by stored preferences. initImg loads these images through Utils, scales them
 * to the screen width and computes centred offsets, and drawFrame paints them in order onto a
 * locked surface canvas. A frame is drawn when the wallpaper becomes visible, once more 600 ms
 * later through the handler, and after every shared preference change, which first reloads all
 * images. The bitmaps are engine state, replaced on each reload and released when the engine is
 * destroyed.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.Utils;

/**
 * 描述：动态壁纸服务
 */
public class CalroraWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // Each engine loads and holds its own set of bitmaps.
        return new MyEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private Context mContext;
        /**
         * Cleared when the selected dress is a suit, which changes both the layer order and
         * whether the hat is drawn.
         */
        private boolean isDrawHat=true;
        private int window_width, window_height;
        private Bitmap mBg, mPerson_head, mPerson_hat, mPerson_face,
                mPerson_dress;
        private int mBgWidth = 0;
        private int mBgHeight = 0;// 背景图原始宽高
        /**
         * Background size after scaling to the screen width; used as the destination rectangle in
         * drawBgImg.
         */
        private int mBgScaleWidth = 0;
        private int mBgScaleHeight = 0;
        private int mImgWidth = 0;
        private int mImgHeight = 0;// 人物角色原始宽高
        /**
         * Size of every character layer after scaling, since all layers are scaled to the head's
         * dimensions.
         */
        private int mImgScaleWidth = 0;
        private int mImgScaleHeight = 0;
        private Point mLeftPoint = new Point();// 人物角色左上角坐标
        /**
         * Top-left offset that centres the scaled character; used whenever scale is not 1.
         */
        private Point mLeftScalePoint = new Point();
        /**
         * Screen width divided by background width; a value of exactly 1 selects the unscaled
         * drawing paths.
         */
        private float scale = 0;// 缩放比例

        private boolean isVisible;
        private SharedPreferences mPreferences;

        public MyEngine() {
            mContext = CalroraWallpaperService.this;
            // The screen size is copied from Constant just below, so this call must stay ahead of
            // those reads.
            Utils.initScreenWidthAndHeight(mContext);

            mPreferences = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            window_width = Constant.ScreenWidth;
            window_height = Constant.ScreenHeight;

            // Loading here means the bitmaps are ready before the first visibility change asks for
            // a frame.
            initImg();
        }

        /**
         * Reloads all five bitmaps from the saved selections, recomputes the scale and both
         * centring offsets, and is also run by refresh on every preference change.
         */
        private void initImg() {
            // On a reload the old bitmap is recycled before its field is replaced by the new one.
            if (mBg != null) {
                Utils.recycleBitmap(mBg);
                mBg = Utils.readBitMap(mContext,
                        Utils.getResId(mContext, Utils.getLocalBg(mContext)));
            } else {
                mBg = Utils.readBitMap(mContext,
                        Utils.getResId(mContext, Utils.getLocalBg(mContext)));
            }
            if (mBg != null) {
                mBgWidth = mBg.getWidth();
                mBgHeight = mBg.getHeight();
            }
            // The dress name is read here only for the suit check below.
            String dress = Utils.getLocalDress(mContext);
            if (mPerson_head != null) {
                Utils.recycleBitmap(mPerson_head);
                // The head image is a fixed resource; only the other layers follow the saved
                // selections.
                mPerson_head = Utils.readBitMap(mContext, R.drawable.head);
            } else {
                mPerson_head = Utils.readBitMap(mContext, R.drawable.head);
            }

            if (mPerson_hat != null) {
                Utils.recycleBitmap(mPerson_hat);
                mPerson_hat = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalHat(mContext)));
            } else {
                mPerson_hat = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalHat(mContext)));
            }
            if (mPerson_face != null) {
                Utils.recycleBitmap(mPerson_face);
                mPerson_face = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalFace(mContext)));
            } else {
                mPerson_face = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalFace(mContext)));

            }
            if (mPerson_dress != null) {
                Utils.recycleBitmap(mPerson_dress);
                mPerson_dress = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalDress(mContext)));
            } else {
                mPerson_dress = Utils.readBitMap(mContext, Utils.getResId(
                        mContext, Utils.getLocalDress(mContext)));
            }
            // A dress name containing the suit marker disables the hat and moves the dress under
            // the face.
            if (dress.contains(Constant.RESOURCE_NAME_SUIT)) {
                isDrawHat = false;
            } else {
                isDrawHat=true;
            }
            // The head's size defines the size of the whole character, so the hat, face and dress
            // are all scaled to it.
            if (mPerson_head != null) {
                mImgWidth = mPerson_head.getWidth();
                mImgHeight = mPerson_head.getHeight();
            }

            // Example: a 1080 px wide screen and a 720 x 1280 background give scale 1.5, a 1080 x
            // 1920 background, and a 400 x 600 head scaled to 600 x 900.
            scale = window_width * 1.0f / mBgWidth;// 获取缩放比例
            mBgScaleWidth = (int) (mBgWidth * scale);
            mBgScaleHeight = (int) (mBgHeight * scale);
            mImgScaleWidth = (int) (mImgWidth * scale);
            mImgScaleHeight = (int) (mImgHeight * scale);

            // Only the character layers are rescaled here; the background stays at its original
            // size and is stretched when drawn.
            if (scale != 1) {
                // The scaled copy is made before the source is recycled, because the copy is built
                // from the source's pixels.
                Bitmap temp = Bitmap.createScaledBitmap(mPerson_head,
                        mImgScaleWidth, mImgScaleHeight, true);
                Utils.recycleBitmap(mPerson_head);
                mPerson_head = temp;
                if (mPerson_hat != null) {
                    temp = Bitmap.createScaledBitmap(mPerson_hat, mImgScaleWidth,
                            mImgScaleHeight, true);
                    Utils.recycleBitmap(mPerson_hat);
                    mPerson_hat = temp;
                }
                temp = Bitmap.createScaledBitmap(mPerson_face, mImgScaleWidth,
                        mImgScaleHeight, true);
                Utils.recycleBitmap(mPerson_face);
                mPerson_face = temp;

                temp = Bitmap.createScaledBitmap(mPerson_dress, mImgScaleWidth,
                        mImgScaleHeight, true);
                Utils.recycleBitmap(mPerson_dress);
                mPerson_dress = temp;

            }

            // Example: with a 1080 px screen and a 600 px wide scaled head, mLeftScalePoint.x is
            // (1080 - 600) / 2 = 240; at scale 1 both points are equal.
            mLeftPoint.x = (window_width - mImgWidth) / 2;
            mLeftPoint.y = (window_height - mImgHeight) / 2;
            mLeftScalePoint.x = (window_width - mImgScaleWidth) / 2;
            mLeftScalePoint.y = (window_height - mImgScaleHeight) / 2;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Touch events are enabled, but onTouchEvent only forwards them to the base engine.
            setTouchEventsEnabled(true);
            // Registered here and unregistered in onDestroy, so preference changes reach only a
            // live engine.
            mPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            mPreferences.unregisterOnSharedPreferenceChangeListener(this);

            // The pending draw is cancelled before recycle so that it cannot paint with released
            // bitmaps.
            mHandler.removeCallbacks(mDrawRunnable);
            recycle();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            isVisible = false;
            // Without a surface a posted draw would have nothing to lock, so it is cancelled.
            mHandler.removeCallbacks(mDrawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            isVisible = visible;
            if (isVisible) {
                final SurfaceHolder holder = getSurfaceHolder();
                Canvas c = null;
                try {
                    // lockCanvas can return null, for example when the surface is not ready;
                    // drawing is then skipped.
                    c = holder.lockCanvas();
                    if (c != null) {
                        c.drawColor(Color.BLACK);
                        // Enables anti-aliasing and bitmap filtering so the scaled layers are
                        // smoothed.
                        c.setDrawFilter(new PaintFlagsDrawFilter(0,
                                Paint.ANTI_ALIAS_FLAG
                                        | Paint.FILTER_BITMAP_FLAG));
                        drawFrame(c);// 执行绘制代码
                    }
                } finally {
                    // Posting in finally releases the canvas even if drawing throws.
                    if (c != null)
                        holder.unlockCanvasAndPost(c);
                }
                // mDrawRunnable does not repost itself, so this yields exactly one extra frame.
                mHandler.postDelayed(mDrawRunnable, 600);
            } else {
                mHandler.removeCallbacks(mDrawRunnable);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        // 处理所有绘图的方法
        private void drawFrame(Canvas c) {
            // 穿套装时不绘制帽子，且服装绘制在脸部之下
            if (c != null) {
                // Layers are painted back to front, so each later call covers the earlier ones.
                drawBgImg(c);
                drawHeadImg(c);
                if(isDrawHat) {
                    drawHatImg(c);
                    drawFaceImg(c);
                    drawDressImg(c);
                }else{
                    drawDressImg(c);
                    drawFaceImg(c);
                }
            }
        }

        // 绘制背景
        private void drawBgImg(Canvas c) {
            // At scale 1 the background is drawn at the origin; otherwise its full source
            // rectangle is stretched into the scaled rectangle, e.g. 720 x 1280 into 1080 x 1920.
            if (scale == 1) {
                c.drawBitmap(mBg, 0, 0, null);
            } else {
                Rect rect = new Rect(0, 0, mBgWidth, mBgHeight);
                RectF rectF = new RectF(0, 0, mBgScaleWidth, mBgScaleHeight);
                c.drawBitmap(mBg, rect, rectF, null);
            }

        }

        // 绘制头部图片
        private void drawHeadImg(Canvas c) {
            // Skipped when the bitmap failed to load; the unscaled offset is used at scale 1, the
            // scaled offset otherwise.
            if (mPerson_head != null) {
                if (scale == 1) {
                    c.drawBitmap(mPerson_head, mLeftPoint.x, mLeftPoint.y, null);
                } else {
                    c.drawBitmap(mPerson_head, mLeftScalePoint.x, mLeftScalePoint.y,
                            null);
                }
            }
        }

        /**
         * Drawn only when no suit is worn; same null check and offset choice as the head.
         */
        private void drawHatImg(Canvas c) {
            if (mPerson_hat != null) {
                if (scale == 1) {
                    c.drawBitmap(mPerson_hat, mLeftPoint.x, mLeftPoint.y, null);
                } else {
                    c.drawBitmap(mPerson_hat, mLeftScalePoint.x, mLeftScalePoint.y,
                            null);
                }
            }

        }

        /**
         * Same null check and offset choice as the head; in suit mode it is drawn last, on top of
         * the dress.
         */
        private void drawFaceImg(Canvas c) {
            if (mPerson_face != null) {
                if (scale == 1) {
                    c.drawBitmap(mPerson_face, mLeftPoint.x, mLeftPoint.y, null);
                } else {
                    c.drawBitmap(mPerson_face, mLeftScalePoint.x,
                            mLeftScalePoint.y, null);
                }
            }
        }

        /**
         * Same null check and offset choice as the head; without a suit it is the topmost layer.
         */
        private void drawDressImg(Canvas c) {
            if (mPerson_dress != null) {
                if (scale == 1) {
                    c.drawBitmap(mPerson_dress, mLeftPoint.x, mLeftPoint.y, null);
                } else {
                    c.drawBitmap(mPerson_dress, mLeftScalePoint.x,
                            mLeftScalePoint.y, null);
                }
            }
        }

        /**
         * Bound to the Looper of the thread that creates the engine; its messages are ignored, and
         * it serves only to post and cancel mDrawRunnable.
         */
        private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    default:
                        break;
                }
            }
        };

        // 绘图任务
        private final Runnable mDrawRunnable = new Runnable() {
            @Override
            public void run() {
                final SurfaceHolder holder = getSurfaceHolder();
                Canvas c = null;
                try {
                    c = holder.lockCanvas();
                    if (c != null) {
                        c.drawColor(Color.BLACK);
                        c.setDrawFilter(new PaintFlagsDrawFilter(0,
                                Paint.ANTI_ALIAS_FLAG
                                        | Paint.FILTER_BITMAP_FLAG));
                        drawFrame(c);// 执行绘制代码
                    }
                } finally {
                    if (c != null)
                        holder.unlockCanvasAndPost(c);
                }

            }

        };

        /**
         * Reloads every image from the preferences through initImg, then paints one frame straight
         * away.
         */
        public void refresh() {
            initImg();
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawColor(Color.BLACK);
                    c.setDrawFilter(new PaintFlagsDrawFilter(0,
                            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    drawFrame(c);// 执行绘制代码
                }
            } finally {
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            // Any key change, related to the images or not, triggers a full reload and redraw.
            refresh();
        }

        /**
         * Releases all five bitmaps; onDestroy calls this only after the listener and pending draw
         * are removed.
         */
        private void recycle() {
            Utils.recycleBitmap(mBg);
            Utils.recycleBitmap(mPerson_head);
            Utils.recycleBitmap(mPerson_hat);
            Utils.recycleBitmap(mPerson_face);
            Utils.recycleBitmap(mPerson_dress);
        }

    }

}
