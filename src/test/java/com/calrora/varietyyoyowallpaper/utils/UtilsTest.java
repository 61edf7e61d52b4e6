/*
 * Exercises Utils's static helpers under Robolectric: the network, intent and brand checks, the
 * SIM- and locale-based region tests, language and URL parameters, screen metrics and dip
 * rounding, the update dialog's call counter, and version parsing. Several tests change the
 * default locale. restoreLocale puts the locale back after each test, so every test starts from
 * the locale the JVM began with. The dip test leaves Constant.mScale set to 1.5.
 */
package com.calrora.varietyyoyowallpaper.utils;

import static com.calrora.varietyyoyowallpaper.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.calrora.varietyyoyowallpaper.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the instance is created, before any test changes the locale.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void networkIntentsAndDevice() {
		assertTrue(Utils.isNetWorkAvailable(context));
		// With the active network set to null, the check reports no network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Utils.isNetWorkAvailable(context));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The app's own launcher activity resolves; an action that nothing declares does not.
		assertTrue(Utils.isIntentAvailable(context, launcher));
		assertFalse(Utils.isIntentAvailable(context, new Intent("com.calrora.NO_SUCH_ACTION")));

		// The brand matches regardless of case.
		ShadowBuild.setBrand("SAMSUNG");
		assertTrue(Utils.isSamsung(context));
		ShadowBuild.setBrand("google");
		assertFalse(Utils.isSamsung(context));

		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		// Grants the phone-state permission, which the shadow checks before it hands out the id.
		shadowOf(telephony).setReadPhoneStatePermission(true);
		assertEquals("356938035643809", Utils.getImeiNumber(context));
	}

	@Test
	public void chineseUsersByLocaleAndBySim() {
		Locale.setDefault(Locale.TAIWAN);
		// Without a context only the locale is used, and Taiwan counts here, unlike in the
		// SIM-less check further down.
		assertTrue(Utils.isCnUser());
		Locale.setDefault(Locale.US);
		assertFalse(Utils.isCnUser());

		ShadowTelephonyManager sim = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimState(TelephonyManager.SIM_STATE_READY);
		sim.setSimOperator("46001");
		// With a ready SIM the operator code decides, overriding the US locale. The next lines
		// show the reverse case under the China locale.
		assertTrue(Utils.isCnUser(context));
		Locale.setDefault(Locale.CHINA);
		sim.setSimOperator("310260");
		assertFalse(Utils.isCnUser(context));
		// Without a SIM the locale decides, and only China counts.
		sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertTrue(Utils.isCnUser(context));
		Locale.setDefault(Locale.TAIWAN);
		assertFalse(Utils.isCnUser(context));
		// A null context gives false instead of throwing.
		assertFalse(Utils.isCnUser(null));
	}

	@Test
	public void languageAndUrlParameters() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("cn", Utils.getLanguageConfig(context));
		// Package name and language are appended with &, because the URL already has a query.
		assertEquals("http://127.0.0.1/a?cmd=4&packagename=com.calrora.varietyyoyowallpaper&lang=cn",
				Utils.addUrlParams(context, "http://127.0.0.1/a?cmd=4"));
		Locale.setDefault(Locale.FRANCE);
		// A non-Chinese locale such as France gives en.
		assertEquals("en", Utils.getLanguageConfig(context));
	}

	@Test
	public void screenSizeDensityAndDipRounding() {
		Utils.initScreenWidthAndHeight(context);
		assertEquals(context.getResources().getDisplayMetrics().widthPixels, Constant.ScreenWidth);
		assertEquals(context.getResources().getDisplayMetrics().heightPixels, Constant.ScreenHeight);
		assertEquals(context.getResources().getDisplayMetrics().density, Constant.mScale, 0f);
		assertTrue(Constant.StatusBarHeight >= 0);

		// At scale 1.5, 3 dip is 4.5 px, which rounds to 5. 5 px is 3.33 dip and 4 px is 2.67 dip,
		// and both give 3, so px2dip rounds to the nearest value.
		Constant.mScale = 1.5f;
		assertEquals(5, Utils.dip2px(3));
		assertEquals(3, Utils.px2dip(5));
		assertEquals(3, Utils.px2dip(4));
	}

	@Test
	public void theUpdateDialogShowsOnTheFirstFourthAndSeventhCall() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringBuilder shown = new StringBuilder();
		// Dialogs are reset before each call, so getLatestDialog sees only the dialog from that
		// call. Out of seven calls, the dialog appears on calls 1, 4 and 7.
		for (int call = 1; call <= 7; call++) {
			ShadowDialog.reset();
			Utils.showUpdateDialog(activity, "note " + call);
			if (ShadowDialog.getLatestDialog() != null) {
				shown.append(call);
			}
		}
		assertEquals("147", shown.toString());

		Dialog dialog = ShadowDialog.getLatestDialog();
		// Pressing cancel on the seventh call's dialog closes it and starts no activity.
		click(dialog.findViewById(R.id.bt_cancel));
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void versionInfoKeepsWhatWasParsedBeforeAMissingField() {
		// The JSON has no Version field. Fields parsed before that point keep their values, while
		// UpdateNote, which comes after it, stays null.
		VersionInfo info = Utils.parseVersionInfo("{\"Data\":{\"Id\":7,\"Name\":\"YoYo\",\"Packagename\":\"p\",\"VersionCode\":3,"
				+ "\"Updatetime\":\"t\",\"UpdateNote\":\"n\"}}");
		assertEquals(7, info.Id);
		assertEquals("p", info.Packagename);
		assertEquals(3, info.VersionCode);
		assertNull(info.Version);
		assertNull(info.UpdateNote);
		assertNull(Utils.parseVersionInfo(null));
		// Text that is not JSON still returns an object, with VersionCode left at 0, while null
		// input returns null.
		assertEquals(0, Utils.parseVersionInfo("not json").VersionCode);
	}
}
