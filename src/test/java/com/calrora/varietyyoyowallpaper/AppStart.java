/*
 * Runs the app's start-up path end to end: the activity the launcher opens, with its update check
 * against a local ThemeServer; the live wallpaper engine; and the memory overlay service. It
 * prints what each one shows and saves snapshots through the two save helpers.
 * Constant.URL_UPDATE_SERVER is a static that the app reads, so it has to be set before the
 * activity is built. The update dialog may appear only after real time has passed, so the code
 * polls for it by sleeping and idling the main looper in turns.
 */
package com.calrora.varietyyoyowallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.GetMemoryInfo;
import com.calrora.varietyyoyowallpaper.wallpaper.CalroraWallpaperService;
import com.calrora.varietyyoyowallpaper.wallpaper.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import themeserver.ThemeServer;

/**
 * The README's start, not a test: starts the app in Robolectric as Android would, against the
 * stand-in update server on 127.0.0.1, and saves what it shows as PNG files under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ThemeServer server = new ThemeServer(new File("stubs/themeserver/versions.json"));
		// Has to come before buildActivity, because the activity's start-up check reads this
		// address.
		Constant.URL_UPDATE_SERVER = server.getUrl();
		Context context = RuntimeEnvironment.getApplication();

		// The launcher starts the activity that the manifest names for MAIN/LAUNCHER.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("launcher starts " + launch.getComponent().getClassName());
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
		Dialog update = null;
		// Up to 100 rounds, each a real 100 ms sleep plus 100 ms of looper time, so about ten
		// seconds at most. The loop stops at the first dialog, and update stays null if none is
		// ever shown.
		for (int i = 0; i < 100 && update == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			update = ShadowDialog.getLatestDialog();
		}
		System.out.println("settings screen: " + save(activity.getWindow().getDecorView(), "start-settings.png"));
		if (update != null) {
			TextView note = (TextView) update.findViewById(R.id.update_text);
			System.out.println("update dialog: \"" + note.getText() + "\" "
					+ save(update.getWindow().getDecorView(), "start-update-dialog.png"));
		} else {
			System.out.println("update dialog: not shown");
		}

		// The wallpaper manager creates the engine, then makes it visible.
		CalroraWallpaperService service = Robolectric.setupService(CalroraWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// onCreate is called by hand with the engine's own holder, as the system would do.
		// onVisibilityChanged(true) then lets the engine begin drawing.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// 600 ms of main-looper time lets the posted animation steps run before the frame is
		// drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		System.out.println("live wallpaper: " + save(Screens.engineFrame(engine), "start-wallpaper.png"));

		// Passes no flags and start id 1. The service's overlay is read back from the shadow
		// window manager.
		Robolectric.buildService(GetMemoryInfo.class).create().startCommand(0, 1);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Takes the newest window, which relies on the overlay being the last view added.
		View overlay = views.get(views.size() - 1);
		System.out.println("memory overlay: " + ((TextView) overlay.findViewById(R.id.used)).getText() + ", "
				+ ((TextView) overlay.findViewById(R.id.free)).getText() + ", "
				+ ((TextView) overlay.findViewById(R.id.total)).getText());
		// Shuts the local server down after every check has been printed.
		server.stop();
	}

	/**
	 * Draws the view at its laid-out size into an ARGB_8888 bitmap. A view with zero width or
	 * height would make createBitmap throw.
	 */
	private static String save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return save(bitmap, name);
	}

	private static String save(Bitmap bitmap, String name) throws Exception {
		// The path is relative to the working directory, and FileOutputStream does not create
		// folders, so target/ must already exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
