/*
 * Drives SettingActivity under Robolectric and checks each tab's list, the preview, saving with OK
 * and the flow for locked items. Every tab fills layout_data, and item(), items() and shows() read
 * that group's children by index, in the count-down order noted above bg(). On a fresh start the
 * screen shows bg16, hat12, face18 and dress13. Trying an item on only changes the preview and
 * SettingActivity's static *_resName_temp fields; OK writes them through Utils. Rows put into the
 * database from open() change which items carry a lock.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import static com.calrora.varietyyoyowallpaper.Screens.assertColour;
import static com.calrora.varietyyoyowallpaper.Screens.assertOutfit;
import static com.calrora.varietyyoyowallpaper.Screens.bitmapOf;
import static com.calrora.varietyyoyowallpaper.Screens.click;
import static com.calrora.varietyyoyowallpaper.Screens.preview;
import static com.calrora.varietyyoyowallpaper.Screens.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.data.DBHandler;
import com.calrora.varietyyoyowallpaper.data.DBHelper;
import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SQLiteDatabase db;

	@Before
	public void open() {
		// Opens the same database through DBHelper that the screen reads, so rows inserted here
		// decide its locks.
		db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static View item(SettingActivity activity, int index) {
		return ((ViewGroup) activity.findViewById(R.id.layout_data)).getChildAt(index);
	}

	private static int items(SettingActivity activity) {
		return ((ViewGroup) activity.findViewById(R.id.layout_data)).getChildCount();
	}

	/**
	 * findViewById returns null when the item has no view with that id, and getVisibility then
	 * throws.
	 */
	private static boolean shows(View item, int id) {
		return item.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// Lists count down: bg n at 56 - n; "no hat" then hat n at 55 - n; dress n at 58 - n, suit n at 62 - n.
	private static int bg(int n) {
		// For example bg(16) = 40 and bg(5) = 51; bg1 is the last of the 56 items, at 55.
		return 56 - n;
	}

	private static void assertTab(SettingActivity activity, int id, String picture) {
		// The tab's background drawable is turned into a bitmap and its pixel at (38, 3) is
		// compared with the same pixel of the named picture.
		Bitmap background = bitmapOf(activity.findViewById(id).getBackground());
		assertColour(picture, 38, 3, background.getPixel(38, 3));
	}

	private int shortcuts() {
		int count = 0;
		// Robolectric keeps every broadcast sent on the application during a test, so this counts
		// each shortcut request made so far.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void opensFullScreenWithTheSavedOutfitAndTheBackgroundTab() {
		// Besides the seeded bg17, bg5 has a wall-paid row; the others have none.
		ContentValues values = new ContentValues();
		values.put(DBHelper.Props_Name, "bg5");
		// Marks bg5 as paid for with the wall, which is why bg5 shows no lock below.
		values.put(DBHelper.isPaidforWall, 1);
		values.put(DBHelper.isPaidforMoney, 0);
		db.insert(DBHelper.TABLE_NAME, null, values);
		SettingActivity activity = startSettings().get();

		// FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than
		// compared.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(1, shortcuts());
		// The banner is added as the first child of the adView container.
		assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
		Bitmap preview = preview(activity);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, preview.getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, preview.getHeight());
		assertOutfit(preview, "bg16", "hat12", "face18", "dress13");

		assertTab(activity, R.id.iv_bg, "ic_bg_click");
		// 56 backgrounds, indices 0 to 55.
		assertEquals(56, items(activity));
		assertTrue(shows(item(activity, bg(16)), R.id.iv_thumb_selected));
		assertFalse(shows(item(activity, bg(15)), R.id.iv_thumb_selected));
		assertTrue(shows(item(activity, bg(17)), R.id.iv_lock));
		assertFalse(shows(item(activity, bg(5)), R.id.iv_lock));
		// bg4 has no row at all and still shows no lock.
		assertFalse(shows(item(activity, bg(4)), R.id.iv_lock));

		// The shortcut is asked for on the first start only.
		startSettings();
		// A second start within the same test sends no further shortcut broadcast, so the count
		// stays at 1.
		assertEquals(1, shortcuts());
	}

	@Test
	public void tabsHighlightListTheirItemsAndAreRemembered() {
		SettingActivity activity = startSettings().get();

		click(activity.findViewById(R.id.iv_hat));
		assertTab(activity, R.id.iv_hat, "ic_hat_click");
		assertTab(activity, R.id.iv_bg, "ic_bg_normal");
		// 55 items: "no hat" at 0, then hat n at 55 - n, so hat54 at 1 and hat1 at 54.
		assertEquals(55, items(activity));
		// The chosen tab is stored through Utils, and a later start opens on it.
		assertEquals(Constant.TYPE_HAT, Utils.getType(activity));
		click(activity.findViewById(R.id.iv_face));
		assertEquals(62, items(activity));
		click(activity.findViewById(R.id.iv_dress));
		assertTab(activity, R.id.iv_hat, "ic_hat_normal");
		// 58 dresses at 0 to 57, then 4 suits at 58 to 61 (suit n at 62 - n).
		assertEquals(58 + 4, items(activity));

		// Tapping the chosen tab again does not rebuild the list.
		((ViewGroup) activity.findViewById(R.id.layout_data)).removeAllViews();
		// Had the list been rebuilt, it would hold 62 items again instead of 0.
		click(activity.findViewById(R.id.iv_dress));
		assertEquals(0, items(activity));

		SettingActivity again = startSettings().get();
		assertTab(again, R.id.iv_dress, "ic_dress_click");
		assertEquals(58 + 4, items(again));
	}

	@Test
	public void tryingOnRedrawsThePreviewWithoutSaving() {
		SettingActivity activity = startSettings().get();

		click(item(activity, bg(5)));
		assertTrue(shows(item(activity, bg(5)), R.id.iv_thumb_selected));
		assertFalse(shows(item(activity, bg(16)), R.id.iv_thumb_selected));
		click(activity.findViewById(R.id.iv_hat));
		// Index 0 of the hat tab is "no hat", so the preview has no hat.
		click(item(activity, 0));
		assertOutfit(preview(activity), "bg5", null, "face18", "dress13");

		// 55 - 7 = 48 tries on hat7.
		click(item(activity, 55 - 7));
		click(activity.findViewById(R.id.iv_dress));
		click(item(activity, 62 - 2));
		// A suit hides the hat and the face is drawn over it.
		assertOutfit(preview(activity), "bg5", null, "face18", "suit2");
		// 58 - 13 = 45 is the saved dress13, which loses its mark once suit2 is chosen.
		assertFalse(shows(item(activity, 58 - 13), R.id.iv_thumb_selected));

		// 58 - 7 = 51 tries on dress7; the hat7 chosen earlier comes back, so a suit only hides
		// the hat choice and does not clear it.
		click(item(activity, 58 - 7));
		assertFalse(shows(item(activity, 62 - 2), R.id.iv_thumb_selected));
		assertOutfit(preview(activity), "bg5", "hat7", "face18", "dress7");
		// Nothing was saved: Utils still holds the outfit from the start.
		assertEquals("bg16", Utils.getLocalBg(activity));
		assertEquals("dress13", Utils.getLocalDress(activity));
	}

	@Test
	public void okSavesTheChoicesAndAnEmptyHatButNoOtherEmptyPart() {
		SettingActivity activity = startSettings().get();
		click(item(activity, bg(5)));
		click(activity.findViewById(R.id.iv_hat));
		click(item(activity, 0));

		click(activity.findViewById(R.id.iv_ok));
		assertEquals(activity.getString(R.string.save_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("bg5", Utils.getLocalBg(activity));
		// "No hat" is saved as an empty string.
		assertEquals("", Utils.getLocalHat(activity));
		assertEquals("face18", Utils.getLocalFace(activity));
		assertEquals("dress13", Utils.getLocalDress(activity));

		// These static fields hold the tried-on choices that OK reads, so clearing them checks
		// that an empty bg, face or dress leaves the saved value alone.
		SettingActivity.mBg_resName_temp = "";
		SettingActivity.mFace_resName_temp = "";
		SettingActivity.mDress_resName_temp = "";
		click(activity.findViewById(R.id.iv_ok));
		assertEquals("bg5", Utils.getLocalBg(activity));
		assertEquals("face18", Utils.getLocalFace(activity));
		assertEquals("dress13", Utils.getLocalDress(activity));
	}

	@Test
	public void onAFreshInstallTheSoldItemsAreLockedAndAskForPoints() {
		SettingActivity activity = startSettings().get();
		assertTrue(shows(item(activity, bg(17)), R.id.iv_lock));

		click(item(activity, bg(17)));
		AlertDialog spend = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.tip_spend_gold), shadowOf(spend).getMessage().toString());
		assertTrue(shows(item(activity, bg(16)), R.id.iv_thumb_selected));
		// Tapping a locked item only asks; the selection and the preview stay on bg16.
		assertOutfit(preview(activity), "bg16", "hat12", "face18", "dress13");

		// On a fresh install there are no points to spend, so agreeing brings a second dialog,
		// tip_no_paid with 1.
		click(spend.getButton(AlertDialog.BUTTON_POSITIVE));
		AlertDialog noPoints = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(spend, noPoints);
		assertEquals(activity.getString(R.string.tip_no_paid, 1), shadowOf(noPoints).getMessage().toString());
		assertTrue(shows(item(activity, bg(17)), R.id.iv_lock));
		// Spending failed, so bg17's row stays unpaid in the database and its lock stays.
		assertEquals(0, DBHandler.querySingleGoodsData(db, "bg17").isPaidforWall);
		// "no hat", then hat54.
		click(activity.findViewById(R.id.iv_hat));
		assertTrue(shows(item(activity, 1), R.id.iv_lock));
		assertFalse(shows(item(activity, 2), R.id.iv_lock));
	}
}
