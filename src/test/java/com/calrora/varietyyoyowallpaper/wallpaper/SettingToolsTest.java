/*
 * Checks the settings screen's camera button and the buttons of its settings and sell dialogs. The
 * camera writes the preview as a JPEG under PhotoPicture.PICTURE_DIRECTORY, but only when the
 * storage state set through ShadowEnvironment, before the screen starts, is mounted. Dialog
 * buttons are checked by the intent each one starts, which started() clicks and then takes from
 * the activity's queue.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import static com.calrora.varietyyoyowallpaper.Screens.assertColour;
import static com.calrora.varietyyoyowallpaper.Screens.assertOutfit;
import static com.calrora.varietyyoyowallpaper.Screens.bitmapOf;
import static com.calrora.varietyyoyowallpaper.Screens.click;
import static com.calrora.varietyyoyowallpaper.Screens.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.calrora.varietyyoyowallpaper.views.PhotoPicture;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingToolsTest {

	private static File[] photos() {
		File[] files = new File(PhotoPicture.PICTURE_DIRECTORY).listFiles();
		// listFiles returns null when the directory does not exist yet, so a first run counts 0
		// instead of failing.
		return files == null ? new File[0] : files;
	}

	@Test
	public void theCameraSavesThePreviewOutfitAsAScreenSizedJpeg() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity activity = startSettings().get();
		// A suit tried on but not saved.
		click(activity.findViewById(R.id.iv_dress));
		// 62 - 2 = 60 is suit2 in the dress tab; it is tried on and not saved.
		click(((ViewGroup) activity.findViewById(R.id.layout_data)).getChildAt(62 - 2));
		// Counting before the click keeps files from earlier runs out of the check.
		int before = photos().length;

		click(activity.findViewById(R.id.iv_camera));
		assertEquals(activity.getString(R.string.save_picture_success), ShadowToast.getTextOfLatestToast());
		File[] photos = photos();
		assertEquals(before + 1, photos.length);
		// The newest photo is taken to be the last one by name.
		Arrays.sort(photos, Comparator.comparing(File::getName));
		File photo = photos[photos.length - 1];
		assertTrue(photo.getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(photo.toPath());
		// A JPEG file starts with the bytes 0xFF 0xD8, the start-of-image marker.
		assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
		Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, picture.getHeight());
		// The photo shows the tried-on suit2 rather than the saved dress13, so the camera draws
		// the preview and not the saved outfit.
		assertOutfit(picture, "bg16", null, "face18", "suit2");
	}

	@Test
	public void withoutAnSdCardThePhotoIsNotSaved() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SettingActivity activity = startSettings().get();
		int before = photos().length;

		click(activity.findViewById(R.id.iv_camera));
		assertEquals(activity.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		// With no storage mounted, a toast is shown and no file is written.
		assertEquals(before, photos().length);
	}

	private static Intent started(Activity activity, Dialog dialog, int button) {
		click(dialog.findViewById(button));
		// getNextStartedActivity removes the intent it returns, so each call sees only the
		// activity started by this click, and null if there was none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theSettingsDialogButtons() {
		SettingActivity activity = startSettings().get();
		click(activity.findViewById(R.id.iv_setting));
		Dialog dialog = ShadowDialog.getLatestDialog();

		ImageView music = (ImageView) dialog.findViewById(R.id.bt_music);
		// The button's pixel at (75, 3) tells the open and closed music pictures apart; music
		// starts on.
		assertColour("ic_music_open", 75, 3, bitmapOf(music.getDrawable()).getPixel(75, 3));
		click(music);
		assertFalse(Utils.getIsOpenMusic(activity));
		assertColour("ic_music_close", 75, 3, bitmapOf(music.getDrawable()).getPixel(75, 3));
		click(music);
		assertTrue(Utils.getIsOpenMusic(activity));
		assertColour("ic_music_open", 75, 3, bitmapOf(music.getDrawable()).getPixel(75, 3));

		// The quit button opens the system's live wallpaper chooser.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				started(activity, dialog, R.id.bt_quit_set).getAction());
		assertEquals("market://details?id=com.calrora.varietyyoyowallpaper",
				started(activity, dialog, R.id.bt_score).getDataString());
		assertEquals("market://search?q=calrora", started(activity, dialog, R.id.bt_more).getDataString());
		Intent share = started(activity, dialog, R.id.bt_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Utils.GOOGLE_PLAY_URL));
		assertTrue(started(activity, dialog, R.id.bt_ad_kittyplay).getDataString()
				.startsWith("market://details?id=com.jiubang.kittyplay&"));
		click(dialog.findViewById(R.id.bt_close));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theSellDialogOpensThePaidVersionOrCloses() {
		SettingActivity activity = startSettings().get();
		Utils.showSellDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();

		assertEquals("market://details?id=" + Utils.PAY_VERSION_PKGNAME,
				started(activity, dialog, R.id.bt_sell_get).getDataString());
		// Opening the paid version's market page leaves the sell dialog showing; only sell_close
		// dismisses it.
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.sell_close));
		assertFalse(dialog.isShowing());
	}
}
