/*
 * Static helpers shared by the wallpaper screens, all working through the Context they are given.
 * One group saves the user's picks and switches as single keys in the default SharedPreferences:
 * background, hat, face, dress, item type, sound, the shortcut flag and an update-prompt
 * countdown. Each getter gives a default until its setter has run. Another group stores display
 * density, screen size and status bar height in Constant, and setScale or initScreenWidthAndHeight
 * must run before dip2px and px2dip. The rest load bitmaps from raw resources; start store, share,
 * wallpaper-chooser and shortcut intents; build the settings, update and sell dialogs that call
 * those helpers; and run a blocking HTTP POST whose outcome goes both to the return value and to
 * an optional Handler.
 */
package com.calrora.varietyyoyowallpaper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.views.CommonDialog;
import com.calrora.varietyyoyowallpaper.views.MyButton;
import com.calrora.varietyyoyowallpaper.views.MyImageView;
import com.calrora.varietyyoyowallpaper.wallpaper.SettingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Utils {
	/**
	 * Log tag used by parseVersionInfo and getJsonData.
	 */
	public static final String Tag = "Utils";

	public static String ADMOD_ID = "YOUR_ADMOB_AD_UNIT_ID";
	public static String Tapjoy_ID = "YOUR_TAPJOY_APP_ID";
	public static String Tapjoy_Secret_Key = "YOUR_TAPJOY_SECRET_KEY";

	/**
	 * Search term that viewAppMore receives from the settings dialog's more button.
	 */
	public static final String DEVELOPER = "calrora";

	/**
	 * Package whose store page the sell dialog's button opens through viewAppDetail.
	 */
	public static final String PAY_VERSION_PKGNAME = "com.calrora.varietyyoyowallpaperforpay";

	/**
	 * Web search link passed as the format argument of R.string.share_text when the settings
	 * dialog shares.
	 */
	public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/search?q="
			+ "com.calrora.varietyyoyowallpaper" + "&c=apps";

	/**
	 * if to string equal
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static boolean verB(String first, String second) {
		// A null first throws NullPointerException, while a null second gives false, as
		// String.equals does.
		if (first.equals(second)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 播放按钮声音
	 * 
	 * @param type
	 */
	public static void playButtonSoundInThread(final Context context,
			final int type) {
		// Sound is played only while the music setting is on. Types other than SOUND_TYPE_NORMAL and
		// SOUND_TYPE_CAMERA start a thread that plays nothing.
		if (Utils.getIsOpenMusic(context)) {
			new Thread(new Runnable() {

				public void run() {
					if (type == SoundManager.SOUND_TYPE_NORMAL) {
						SoundManager.getInstance().playButtonSound();
					} else if (type == SoundManager.SOUND_TYPE_CAMERA) {
						SoundManager.getInstance().playCameraButtonSound();
					}
				}
			}).start();
		}
	}

	/**
	 * check net avaliable
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, and that case is reported as
		// unavailable rather than dereferenced.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}

	/**
	 * view market
	 * 
	 * @param context
	 * @param searchStrategy
	 */
	public static void viewAppMore(Context context, String searchStrategy) {
		String s = "market://search?q=" + searchStrategy;
		Uri uri = Uri.parse(s);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Pinning the class name sends the intent only to that store activity. If the app or class
		// is missing, startActivity throws, the catch below prints the trace, and the caller sees
		// no error.
		intent.setClassName("com.android.vending",
				"com.google.android.finsky.activities.MainActivity");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * view app detail
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void viewAppDetail(Context context, String packageName) {
		String s = "market://details?id=" + packageName;
		Uri uri = Uri.parse(s);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.vending",
				"com.google.android.finsky.activities.MainActivity");

		// Unlike viewAppMore, a failed start is dropped without any logging, so the settings,
		// update and sell dialogs keep running when no store app is present.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 根据国家判断，CN或TW返回true
	 */
	public static boolean isCnUser() {
		String country = Locale.getDefault().getCountry();
		// Any country string containing CN or TW counts; for example, locale zh_TW has country TW
		// and gives true, while a locale with an empty country gives false.
		if (country.indexOf("CN") >= 0 || country.indexOf("TW") >= 0) {
			return true;
		}
		return false;
	}

	public static boolean isCnUser(Context context) {
		boolean flag = false;

		// A null context yields false without touching any system service.
		if (context != null) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Without a ready SIM, or with an empty operator code, it falls back to the locale
			// country, which here accepts only CN and not TW as the no-argument overload does.
			boolean isNotHasSIM = (manager.getSimState() != TelephonyManager.SIM_STATE_READY);
			String operator = manager.getSimOperator();
			if (isNotHasSIM || TextUtils.isEmpty(operator)) {
				// 获取国家缩写
				String curCountry = Locale.getDefault().getCountry();
				if (curCountry != null && curCountry.contains("CN")) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				// With a usable SIM only the operator code prefix decides, whatever the locale: an
				// operator 46001 gives true and 31026 gives false.
				if (operator.startsWith("460")) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * judge whether the intent can be used
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		// Flags 0 counts every matching activity, so true means startActivity has at least one
		// target.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				0);

		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	public static int getResId(Context context, String strRes) {
		// Builds a fully qualified name such as <package>:drawable/bg16. getIdentifier returns 0
		// when no drawable of that name exists, so callers must check for 0 before using the id.
		return context
				.getResources()
				.getIdentifier(
						context.getPackageName() + ":drawable" + "/" + strRes,
						null, null);
	}

	/**
	 * Live picker
	 * 
	 * @param context
	 */
	public static void goToLivepicker(Context context) {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// There is no try and no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity and a
		// chooser must exist, or startActivity throws to the caller.
		context.startActivity(intent);
	}

	/**
	 * current device is samsung
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSamsung(Context context) {
		boolean isSamsung = false;

		String str = Build.BRAND;
		Log.e("AirpushSDK", "BRAND:" + str);
		// Lowercasing first makes the match case-insensitive, so any brand string containing the
		// literal, in any case, gives true.
		if (str.toLowerCase().indexOf("samsung") >= 0) {
			isSamsung = true;
		}
		return isSamsung;
	}

	/**
	 * 设置density
	 * 
	 * @param context
	 */
	public static void setScale(Context context) {
		// Stores the density globally; dip2px and px2dip read it, so this must run before either
		// of them.
		Constant.mScale = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 根据分辨率计算px
	 * 
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest. With density 1.5, 3 dip gives 4.5 +
		// 0.5 = 5 px, and 10 dip gives 15.5, which truncates to 15. Negative inputs truncate
		// toward zero after the shift, so they do not round symmetrically.
		return (int) (dipValue * Constant.mScale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		// Inverse of dip2px with the same rounding: with density 2.0, 25 px gives 12.5 + 0.5 = 13
		// dip.
		return (int) (pxValue / Constant.mScale + 0.5f);
	}

	/**
	 * 调用获取分辨率
	 * 
	 * @param context
	 */
	public static void initScreenWidthAndHeight(Context context) {
		// The density is set first so the conversion helpers work right after this call; the
		// status bar height is filled last and may stay unset.
		setScale(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Raw pixels from the current display metrics, so width and height swap if the orientation
		// has changed when this runs again.
		Constant.ScreenWidth = dm.widthPixels;
		Constant.ScreenHeight = dm.heightPixels;
		getStatusBarHeight(context);
	}

	/**
	 * 获取statu高度
	 * 
	 * @param context
	 */
	public static void getStatusBarHeight(Context context) {
		// 获取status_bar_height_资源的ID
		try {
			// Reflects on the platform's internal dimen class to find the resource id of
			// status_bar_height, then converts that dimension to pixels.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds an int resource id, read here through toString and parseInt rather
			// than a cast.
			int x = Integer.parseInt(field.get(obj).toString());
			// Any failure anywhere in this lookup leaves Constant.StatusBarHeight with its
			// previous value.
			Constant.StatusBarHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
		}
	}

	/**
	 * 保存本地背景
	 * 
	 * @param context
	 * @param res
	 */
	public static void saveLocalBg(Context context, String res) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constant.PRE_SAVE_LOCAL_BACKGROUND, res);
		// commit writes synchronously on the calling thread, so the matching getter reads the new
		// value right away; the other save methods below work the same way.
		editor.commit();
	}

	/**
	 * 保存本地帽子
	 * 
	 * @param context
	 * @param res
	 */
	public static void saveLocalHat(Context context, String res) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constant.PRE_SAVE_LOCAL_HAT, res);
		editor.commit();
	}

	/**
	 * 保存本地表情
	 * 
	 * @param context
	 * @param res
	 */
	public static void saveLocalFace(Context context, String res) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constant.PRE_SAVE_LOCAL_FACE, res);
		editor.commit();
	}

	/**
	 * 保存本地服装
	 * 
	 * @param context
	 * @param res
	 */
	public static void saveLocalDress(Context context, String res) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constant.PRE_SAVE_LOCAL_DRESS, res);
		editor.commit();
	}

	/**
	 * 获取本地背景
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalBg(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The default applies until the matching save method has run: bg16 here, and hat12, face18
		// and dress13 in the three getters below.
		return preferences.getString(Constant.PRE_SAVE_LOCAL_BACKGROUND,
				"bg16");
	}

	/**
	 * 获取本地帽子
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalHat(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(Constant.PRE_SAVE_LOCAL_HAT, "hat12");
	}

	/**
	 * 获取本地表情
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalFace(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(Constant.PRE_SAVE_LOCAL_FACE, "face18");
	}

	/**
	 * 获取本地服装
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalDress(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(Constant.PRE_SAVE_LOCAL_DRESS, "dress13");
	}

	/**
	 * save type
	 * 
	 * @param context
	 * @param res
	 */
	public static void saveType(Context context, int res) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Constant.PRE_SAVE_TYPE, res);
		editor.commit();
	}

	/**
	 * get type
	 * 
	 * @param context
	 * @return
	 */
	public static int getType(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns TYPE_BACKGROUND until saveType has run.
		return preferences.getInt(Constant.PRE_SAVE_TYPE, Constant.TYPE_BACKGROUND);
	}

	/**
	 * save whether is open music
	 * 
	 * @param context
	 * @param flag
	 */
	public static void saveIsOpenMusic(Context context, boolean flag) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Constant.PRE_IS_OPEN_MUSIC, flag);
		editor.commit();
	}

	/**
	 * get whether is open music
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsOpenMusic(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Sound defaults to on, so a fresh install plays button sounds until the settings dialog
		// turns them off.
		return preferences.getBoolean(Constant.PRE_IS_OPEN_MUSIC, true);
	}

	/**
	 * read resource as bitmap
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888; a 100x100
		// image takes 20,000 bytes instead of 40,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is;
		// A resource that cannot be opened gives null instead of throwing; decodeStream also
		// returns null when the data is not an image.
		try {
			is = context.getResources().openRawResource(resId);
		} catch (Exception e) {
			return bitmap;
		}
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed after decoding, and close errors are ignored because the bitmap
			// is already built.
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	public static BitmapDrawable getBitmapDrawable(Context context, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_8888 keeps the alpha channel, unlike readBitMap.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(id);
		// Unlike readBitMap, a missing resource id makes openRawResource throw to the caller; a
		// decode failure yields a BitmapDrawable wrapping null.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * handle share option
	 * 
	 * @param context
	 * @param subject
	 *            : sbject
	 * @param shareString
	 *            : content
	 */
	public static void handleShare(Context context, String subject,
			String shareString) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, shareString);
		// NEW_TASK lets a non-Activity context start the share target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * show setting dialog
	 * 
	 * @param context
	 */
	public static void showSettingDialog(final Activity context) {
		// A new dialog is built on each call and shown at the end; each button handler below
		// captures it or the Activity.
		final Dialog dialog = new CommonDialog(context);
		dialog.setContentView(R.layout.layout_setting_dialog);

		final MyImageView bt_music = (MyImageView) dialog
				.findViewById(R.id.bt_music);
		if (getIsOpenMusic(context)) {
			bt_music.setImageResource(R.drawable.ic_music_open);
		} else {
			bt_music.setImageResource(R.drawable.ic_music_close);
		}
		bt_music.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored preference on each click instead of keeping local state, so the
				// icon and the stored value flip together even if another screen changed the
				// setting.
				if (!getIsOpenMusic(context)) {
					bt_music.setImageResource(R.drawable.ic_music_open);
					saveIsOpenMusic(context, true);
				} else {
					bt_music.setImageResource(R.drawable.ic_music_close);
					saveIsOpenMusic(context, false);
				}
			}
		});

		MyImageView bt_quit_set = (MyImageView) dialog
				.findViewById(R.id.bt_quit_set);
		bt_quit_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system live wallpaper chooser and leaves this dialog open.
				goToLivepicker(context);
			}
		});

		MyImageView bt_score = (MyImageView) dialog.findViewById(R.id.bt_score);
		bt_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens this app's own store page.
				Utils.viewAppDetail(context, context.getPackageName());
			}
		});

		MyImageView bt_more = (MyImageView) dialog.findViewById(R.id.bt_more);
		bt_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.viewAppMore(context, DEVELOPER);
			}
		});

		MyImageView bt_share = (MyImageView) dialog.findViewById(R.id.bt_share);
		bt_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GOOGLE_PLAY_URL fills the format argument of share_text.
				Utils.handleShare(context,
						context.getString(R.string.share_subject),
						context.getString(R.string.share_text, GOOGLE_PLAY_URL));
			}
		});

		MyImageView bt_close = (MyImageView) dialog
				.findViewById(R.id.bt_close);
		bt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		MyImageView bt_ad_kittyplay = (MyImageView) dialog
				.findViewById(R.id.bt_ad_kittyplay);
		bt_ad_kittyplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the Activity itself, which handleKittyPlayJump needs because it sets no
				// new-task flag.
				handleKittyPlayJump(context);
			}
		});

		dialog.show();
	}

	/**
	 * save whether is create shortcut
	 * 
	 * @param context
	 * @param flag
	 */
	public static void saveIsCreatShortcut(Context context, boolean flag) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Constant.PRE_IS_CREAT_SHORTCUT, flag);
		editor.commit();
	}

	/**
	 * get whether is create shortcut
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsCreatShortcut(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// False until createShorcut has run once.
		return preferences.getBoolean(Constant.PRE_IS_CREAT_SHORTCUT, false);
	}

	/**
	 * 创建桌面快捷方式
	 * 
	 * @param context
	 */
	public static void createShorcut(Context context) {
		Intent intent = new Intent();
		// The inner intent starts SettingActivity as a MAIN/LAUNCHER entry and travels inside the
		// broadcast as the shortcut's target.
		intent.setClass(context, SettingActivity.class);
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		// The duplicate extra asks the launcher not to add a second icon with the same name and
		// target.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
		// The flag is saved right after sending, with no reply from the launcher, so it records
		// that the request was sent.
		saveIsCreatShortcut(context, true);
	}

	/**
	 * 获取IMEI号
	 * 
	 * @param context
	 * @return
	 */
	public static String getImeiNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns TelephonyManager.getDeviceId as is, which can be null.
		return tm.getDeviceId();
	}

	/**
	 * 判断当前HttpResponse的状态码是否为200
	 * 
	 * @return
	 */
	public static boolean isStatusOK(HttpResponse httpResponse) {
		if (httpResponse == null)
			return false;
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// Only exactly 200 counts, so 201, 204 or any redirect gives false; a null response
		// returns false before getStatusLine is read.
		if (statusCode == HttpStatus.SC_OK)
			return true;
		return false;
	}
	
	/**
	 * 解析版本信息对象，versionDetail为null时返回null
	 * 
	 * @return
	 */
	public static VersionInfo parseVersionInfo(String versionDetail) {
		if (versionDetail == null) {
			Log.e(Tag, "PosterDetail is null! ");
			return null;
		}
		
		// Fields are copied from the Data object in order. A missing key or wrong type stops the
		// copying, so the returned object keeps the fields already set and defaults (0 or null)
		// for the rest. A non-null input never yields null.
		VersionInfo versionInfo = new VersionInfo();
		try {
			JSONObject rootObject = new JSONObject(versionDetail);
			JSONObject jdo = rootObject.getJSONObject("Data");
			versionInfo.Id = jdo.getInt("Id");
			versionInfo.Name = jdo.getString("Name");
			versionInfo.Packagename = jdo.getString("Packagename");
			versionInfo.VersionCode = jdo.getInt("VersionCode");
			versionInfo.Version = jdo.getString("Version");
			versionInfo.Updatetime = jdo.getString("Updatetime");
			versionInfo.UpdateNote = jdo.getString("UpdateNote");
		} catch (Exception e) {
			Log.e(Tag, "Parse data failed ===>> " + e.toString());
		}
		
		return versionInfo;
	}
	
	/**
	 * 在用于请求数据的url中添加packagename和languageName
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String addUrlParams(Context context, String url) {
		// Appends with & only, so the url must already contain a query part; lang is cn or en from
		// getLanguageConfig.
		return url + "&packagename=" + context.getPackageName()
			+ "&lang=" + getLanguageConfig(context);
	}
	
	/**
	 * 获取Json数据
	 * 
	 * @param url
	 * @param handler
	 * @return
	 */
	public static String getJsonData(Context context, String url, Handler handler) {
		String result = null;
		HttpClient httpClient = null;
		
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpParams httpParams = new BasicHttpParams();
			// Both the connect and the read timeout are 30,000 ms, so a stalled server can block
			// the calling thread for up to 30 s in each phase.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (Utils.isStatusOK(httpResponse)) {
				// The body is read fully into the String before the finally block shuts the
				// connection down.
				result = EntityUtils.toString(httpResponse.getEntity());
				if (handler != null) {
					Message msg = new Message();
					msg.what = Constant.MSG_GET_UPDATE_SUCCESS;
					msg.obj = result;
					// On success, MSG_GET_UPDATE_SUCCESS carries the body in obj and is delivered
					// after 1000 ms. A non-200 status or any exception sends MSG_GET_UPDATE_FAIL at
					// once. The return value is the body, or null on failure.
					handler.sendMessageDelayed(msg, 1000);
				}
			} else {
				if (handler != null)
					handler.sendEmptyMessage(Constant.MSG_GET_UPDATE_FAIL);
			}
		} catch (Exception e) {
			Log.e(Tag, "Request data failed ===>> " + e.toString());
			if (handler != null)
				handler.sendEmptyMessage(Constant.MSG_GET_UPDATE_FAIL);
		} finally {
			// Closes the client's connection, also when a non-200 body is left unread.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}
	
	public static int getAppVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		//获取packagemanager的实例 
		PackageManager packageManager = context.getPackageManager();
		//getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public static void showUpdateDialog(final Context context, String updateInfo) {
		int promptTime;
		// The stored count works as a countdown. With the default 0 the dialog shows and the count
		// becomes 3; the next two calls lower it to 2 and then 1 without showing; the call after
		// that finds 1, resets it to 3 and shows again. The dialog therefore appears on the first
		// call and then on every third one.
		if ((promptTime = getPromptedUpdateTime(context)) > 1) {
			promptTime--;
			setPromptedUpdateTime(context, promptTime);
		} else {
			setPromptedUpdateTime(context, 3);
			
			final Dialog dialog = new CommonDialog(context);
			dialog.setContentView(R.layout.layout_update_dialog);

			TextView updateText = (TextView) dialog.findViewById(R.id.update_text);
			updateText.setText(updateInfo);
			
			Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
			Button bt_update = (Button) dialog.findViewById(R.id.bt_update);
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			bt_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens this app's store page, then closes the dialog.
					Utils.viewAppDetail(context, context.getPackageName());
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	/**
	 * show sell dialog
	 * 
	 * @param context
	 */
	public static void showSellDialog(final Context context) {
		final Dialog dialog = new CommonDialog(context);
		dialog.setContentView(R.layout.layout_sell);

		MyImageView close = (MyImageView) dialog.findViewById(R.id.sell_close);
		MyButton sellButton = (MyButton) dialog.findViewById(R.id.bt_sell_get);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after the store page is opened.
				Utils.viewAppDetail(context, PAY_VERSION_PKGNAME);
			}
		});

		dialog.show();
	}
	
	/**
	 * 获取语言版本值
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguageConfig(Context context) {
		String language = Locale.getDefault().getLanguage();
		// Any Chinese locale, whatever its region, maps to cn, and every other language maps to
		// en.
		if (language.equalsIgnoreCase("zh")) {
			return "cn";
		}
		return "en";
	}
	
	/**
	 * recycle bit map and avoid bit map is null
	 * 
	 * @param bm
	 */
	public static void recycleBitmap(Bitmap bm) {
		// Skips null and already recycled bitmaps, so calling it twice on the same bitmap is
		// harmless.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}
	
	/**
	 * 获取未更新提示的时间
	 * 
	 * @param context
	 * @return
	 */
	public static int getPromptedUpdateTime(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads 0 until set, which showUpdateDialog treats as show now.
		return preferences.getInt(Constant.PRE_PROMPTED_UPDATE_TIME, 0);
	}
	
	/**
	 * 设置未更新提示的时间
	 * 
	 * @param context
	 * @param time
	 */
	public static void setPromptedUpdateTime(Context context, int time) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Constant.PRE_PROMPTED_UPDATE_TIME, time);
		editor.commit();
	}
	
	/**
	 * 判断是否有sd卡
	 * 
	 * @return
	 */
	public static boolean isMountSdCard() {
		// True only for the MEDIA_MOUNTED state; a read-only mount reports MEDIA_MOUNTED_READ_ONLY
		// and gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Integer to boolean
	 * 
	 * @param i
	 * @return
	 */
	public static boolean changeIntToBoolean(int i) {
		// Only positive values give true; 0 and negatives give false.
		if (i > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * change gold to string
	 * 
	 * @param i
	 * @return
	 */
	public static String changeGoldToString(int i) {
		// Pads with three spaces on each side, so 25 becomes "   25   ".
		return "   "+ i +"   ";
	}

	/**
	 * 处理KittyPlay跳转
	 * 
	 * @param context
	 */
	public static void handleKittyPlayJump(Context context) {
		String url = "market://details?id=com.jiubang.kittyplay&referrer=utm_source%3Dbaibianyoyo%26utm_medium%3DHyperlink%26utm_campaign%3DLiveWallpaper";
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// There is no try and no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity and
		// some app must handle market links, or startActivity throws to the caller.
		context.startActivity(intent);
	}
}
