/*
 * Checks two things on the settings screen: the update check against a local ThemeServer, and the
 * life cycle of the ads. startAgainst writes the given JSON to a temporary file and serves it. It
 * points Constant.URL_UPDATE_SERVER at the server, builds the screen, waits for the threads it
 * started and then runs one second of the main looper, so any update dialog is already up when a
 * test looks. stopServer ends the server after each test. The ad tests read the calls that AdView
 * and InterstitialAd log under their own tags.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import static com.calrora.varietyyoyowallpaper.Screens.click;
import static com.calrora.varietyyoyowallpaper.Screens.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.utils.Constant;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdsTest {
	private ThemeServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the settings screen against a stand-in server answering from the given data file text. */
	private SettingActivity startAgainst(String versions) throws Exception {
		File data = File.createTempFile("versions", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), versions.getBytes("UTF-8"));
		server = new ThemeServer(data);
		// This must be set before the screen is built, since the screen sends its request during
		// setup.
		Constant.URL_UPDATE_SERVER = server.getUrl();
		// Taking this snapshot first means that only threads started by the screen are waited on
		// below.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The screen asks from a thread of its own; its answer reaches the screen's handler at
		// once on failure, or a second later.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// "Thread-" is Java's default name for an unnamed Thread; each one gets up to 10
			// seconds to finish.
			if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
		// Runs the answer that the screen's handler posts with a one-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/**
	 * The data file is keyed by package name, and the server answers with that entry under "Data".
	 * Going by the tests, VersionCode 2 counts as newer than the app and 1 as the same.
	 */
	private static String version(int versionCode, String note) {
		return "{\"com.calrora.varietyyoyowallpaper\":{\"Id\":1,\"Name\":\"YoYo\",\"Packagename\":"
				+ "\"com.calrora.varietyyoyowallpaper\",\"VersionCode\":" + versionCode
				+ ",\"Version\":\"1.1\",\"Updatetime\":\"2026-12-01\",\"UpdateNote\":\"" + note + "\"}}";
	}

	@Test
	public void aNewerVersionShowsItsNoteAndUpdateOpensTheMarket() throws Exception {
		SettingActivity activity = startAgainst(version(2, "More hats"));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("More hats", ((TextView) dialog.findViewById(R.id.update_text)).getText().toString());
		click(dialog.findViewById(R.id.bt_update));
		assertEquals("market://details?id=com.calrora.varietyyoyowallpaper",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theSameVersionShowsNothing() throws Exception {
		startAgainst(version(1, "More hats"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionWithoutANoteShowsNothing() throws Exception {
		startAgainst(version(2, ""));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailedRequestShowsNothing() throws Exception {
		// "{}" has no entry for the package, so the server answers 404 and the request fails.
		startAgainst("{}");
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void theBannerFollowsTheScreenAndTheInterstitialComesAfterFiftySeconds() {
		ActivityController<SettingActivity> controller = startSettings();
		controller.pause().resume();
		// setup gives loadAd and resume; pause().resume() adds the last two calls.
		assertEquals(List.of("loadAd", "resume", "pause", "resume"), logs("AdView"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(49));
		assertEquals(List.of(), logs("InterstitialAd"));
		// After 49 seconds there is no interstitial and after 50 there is one, so it is shown 50
		// seconds after the screen starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("show"), logs("InterstitialAd"));
		controller.pause().stop().destroy();
		assertEquals("destroy", logs("AdView").get(logs("AdView").size() - 1));
	}

	@Test
	public void noInterstitialComesAfterTheScreenIsDestroyed() {
		ActivityController<SettingActivity> controller = startSettings();
		controller.pause().stop().destroy();
		// Sixty seconds after destroy there is still no show, so the delayed interstitial is
		// dropped along with the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(List.of(), logs("InterstitialAd"));
	}
}
