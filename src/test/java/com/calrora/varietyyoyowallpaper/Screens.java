package com.calrora.varietyyoyowallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;

import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.calrora.varietyyoyowallpaper.wallpaper.SettingActivity;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: starting the settings screen and reading the pictures it draws. */
public final class Screens {
	/** A closed port on this machine, so that the start's update check fails at once. */
	private static final String NO_SERVER = "http://127.0.0.1:9/theme/json.aspx?cmd=4";

	public static ActivityController<SettingActivity> startSettings() {
		Constant.URL_UPDATE_SERVER = NO_SERVER;
		return Robolectric.buildActivity(SettingActivity.class).setup();
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric's surface has no pixels, so a wallpaper engine's frame is drawn into a bitmap. */
	public static Bitmap engineFrame(WallpaperService.Engine engine) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap frame = Bitmap.createBitmap(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
		Method drawFrame = engine.getClass().getDeclaredMethod("drawFrame", Canvas.class);
		drawFrame.setAccessible(true);
		drawFrame.invoke(engine, new Canvas(frame));
		return frame;
	}

	public static Bitmap bitmapOf(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public static Bitmap preview(SettingActivity activity) {
		return bitmapOf(((ImageView) activity.findViewById(R.id.person)).getDrawable());
	}

	public static Bitmap picture(String resName) {
		Context context = RuntimeEnvironment.getApplication();
		return BitmapFactory.decodeResource(context.getResources(), Utils.getResId(context, resName));
	}

	/**
	 * The pixel of a screen-sized frame at (x, y) of the character's pictures (the size of head),
	 * which are fitted to the background's scale and centred.
	 */
	public static int figurePixel(Bitmap frame, int x, int y) {
		Bitmap head = picture("head");
		float scale = frame.getWidth() * 1.0f / picture("bg1").getWidth();
		int left = (frame.getWidth() - (int) (head.getWidth() * scale)) / 2;
		int top = (frame.getHeight() - (int) (head.getHeight() * scale)) / 2;
		return frame.getPixel(left + (int) (x * scale), top + (int) (y * scale));
	}

	/** Asserts that a drawn pixel has the colour of a picture at (x, y), give or take RGB_565. */
	public static void assertColour(String resName, int x, int y, int actual) {
		int expected = picture(resName).getPixel(x, y);
		for (int shift = 0; shift <= 16; shift += 8) {
			int diff = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
			assertTrue(resName + " expected #" + Integer.toHexString(expected) + " but was #"
					+ Integer.toHexString(actual), diff <= 12);
		}
	}

	// Points of the character's pictures (120x180) inside each part.
	public static final int[] HAT = {60, 20};
	public static final int[] FACE = {60, 76};
	public static final int[] BODY = {60, 150};

	/** Asserts the outfit drawn in a screen-sized frame; a null hat means none is drawn. */
	public static void assertOutfit(Bitmap frame, String bg, String hat, String face, String dress) {
		assertColour(bg, 2, 2, frame.getPixel(2, 2));
		assertColour(hat == null ? bg : hat, HAT[0], HAT[1], figurePixel(frame, HAT[0], HAT[1]));
		assertColour(face, FACE[0], FACE[1], figurePixel(frame, FACE[0], FACE[1]));
		assertColour(dress, BODY[0], BODY[1], figurePixel(frame, BODY[0], BODY[1]));
	}

	private Screens() {
	}
}
