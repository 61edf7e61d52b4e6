/*
 * Runs the live wallpaper engine under Robolectric over an outfit saved through Utils, then checks
 * what it draws and how it shuts down. startEngine saves all four parts before creating the
 * engine, then calls onCreate and onVisibilityChanged(true) in that order, as the wallpaper
 * manager would. Each test begins with the engine visible and drawing. The second test reaches
 * private engine fields by name through field(), so renaming mHandler, mDrawRunnable, mBg or
 * mPerson_dress in the engine breaks it.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import static com.calrora.varietyyoyowallpaper.Screens.assertOutfit;
import static com.calrora.varietyyoyowallpaper.Screens.click;
import static com.calrora.varietyyoyowallpaper.Screens.engineFrame;
import static com.calrora.varietyyoyowallpaper.Screens.startSettings;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalroraWallpaperServiceTest {
	private Context context;
	private WallpaperService.Engine engine;

	/** Starts the engine as the wallpaper manager does, over a saved outfit. */
	@Before
	public void startEngine() {
		context = RuntimeEnvironment.getApplication();
		// The saves come before setupService, so the engine's first frame already shows bg5, hat7,
		// face4 and dress6.
		Utils.saveLocalBg(context, "bg5");
		Utils.saveLocalHat(context, "hat7");
		Utils.saveLocalFace(context, "face4");
		Utils.saveLocalDress(context, "dress6");
		engine = Robolectric.setupService(CalroraWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
	}

	/**
	 * getDeclaredField sees only fields declared on the engine's own class, not inherited ones,
	 * and throws NoSuchFieldException for any other name.
	 */
	private Object field(String name) throws Exception {
		Field field = engine.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(engine);
	}

	@Test
	public void theEngineDrawsTheSavedOutfitAndWhatOkSaves() throws Exception {
		assertOutfit(engineFrame(engine), "bg5", "hat7", "face4", "dress6");

		SettingActivity activity = startSettings().get();
		click(activity.findViewById(R.id.iv_dress));
		// In the dress tab, suit n sits at index 62 - n, so 62 - 3 = 59 picks suit3.
		click(((ViewGroup) activity.findViewById(R.id.layout_data)).getChildAt(62 - 3));
		// OK saves the outfit, and the running engine shows it on its next frame without being
		// created again.
		click(activity.findViewById(R.id.iv_ok));
		// A suit hides the hat and the face is drawn over it.
		assertOutfit(engineFrame(engine), "bg5", null, "face4", "suit3");
	}

	@Test
	public void theEngineStopsWithItsSurfaceAndFreesItsPicturesWhenDestroyed() throws Exception {
		Handler handler = (Handler) field("mHandler");
		Runnable draw = (Runnable) field("mDrawRunnable");
		// While the engine is visible, its draw runnable is queued on its handler; losing the
		// surface must take it off.
		assertTrue(handler.hasCallbacks(draw));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertFalse(handler.hasCallbacks(draw));

		engine.onDestroy();
		assertTrue(((Bitmap) field("mBg")).isRecycled());
		assertTrue(((Bitmap) field("mPerson_dress")).isRecycled());
		// A destroyed engine no longer reloads on a preference change.
		Utils.saveLocalBg(context, "bg6");
		assertTrue(((Bitmap) field("mBg")).isRecycled());
	}
}
