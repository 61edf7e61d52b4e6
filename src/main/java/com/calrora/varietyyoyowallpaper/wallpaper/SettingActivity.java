/*
 * Lets the user dress a figure by picking a background, hat, face, and dress or suit from
 * thumbnail strips, then previews the composed picture and saves the choices. init() runs setup in
 * a fixed order, and every category's thumbnail views are built once up front. The four tab
 * buttons then swap which category fills mDataLayout by posting messages to mHandler. Picking a
 * thumbnail writes a static *_resName_temp field and redraws the preview bitmap, and the OK button
 * writes those fields to preferences. Items whose database row is not flagged paid show a lock and
 * open a spend dialog instead of being selected. A delayed handler message shows an interstitial
 * ad, and a background thread checks for an update and is handed the same handler.
 */
package com.calrora.varietyyoyowallpaper.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calrora.varietyyoyowallpaper.R;
import com.calrora.varietyyoyowallpaper.data.DBBean;
import com.calrora.varietyyoyowallpaper.data.DBHandler;
import com.calrora.varietyyoyowallpaper.data.DBHelper;
import com.calrora.varietyyoyowallpaper.utils.Constant;
import com.calrora.varietyyoyowallpaper.utils.SoundManager;
import com.calrora.varietyyoyowallpaper.utils.Utils;
import com.calrora.varietyyoyowallpaper.utils.VersionInfo;
import com.calrora.varietyyoyowallpaper.views.PhotoPicture;

import java.util.ArrayList;

/**
 * All UI, bitmap and selection state lives in this activity and is touched from the main thread;
 * the update thread only receives mHandler.
 */
public class SettingActivity extends Activity {
	/**
	 * Number of numbered resources per category. The build loops count from the size down to 1, so
	 * with BG_SIZE 56 the strip lists background 56 first and background 1 last.
	 */
	public static final int BG_SIZE = 56;
	public static final int HAT_SIZE = 54;
	public static final int FACE_SIZE = 62;
	public static final int DRESS_SIZE = 58;
	public static final int SUIT_SIZE = 4;
	
	
	/**
	 * The in-progress selection. initPictue reads these names to draw the preview, and they are
	 * written to preferences only when OK is pressed. They are public static, so they can be read
	 * from outside this class.
	 */
	public static String mBg_resName_temp;
	public static String mHat_resName_temp;
	public static String mFace_resName_temp;
	public static String mDress_resName_temp;

	private static final String ps = "com.calrora.varietyyoyowallpaper";

	// selected tab types, persisted through Utils.saveType / Utils.getType
	private static final int TYPE_BG = 100;
	private static final int TYPE_HAT = 101;
	private static final int TYPE_FACE = 102;
	private static final int TYPE_DRESS = 103;

	/**
	 * Message codes dispatched by mHandler alongside Constant.MSG_GET_UPDATE_SUCCESS, so each
	 * value must differ from that constant for the switch to route correctly.
	 */
	private static final int MSG_GET_POINT_FAILED = 16;
	private static final int MSG_EARN_POINT_SUCCESS = 17;

	private static final int MSG_LOAD_BG_DATA = 10;
	private static final int MSG_LOAD_HAT_DATA = 11;
	private static final int MSG_LOAD_FACE_DATA = 12;
	private static final int MSG_LOAD_DRESS_DATA = 13;

	private static final int MSG_SPEND_POINT_SUCCESS = 14;
	private static final int MSG_SPEND_POINT_FAILD = 15;

	private static final int MSG_GET_POINT_SUCCESS = 18;

	
	/**
	 * Posted once from init with a 50 s delay and removed in onDestroy, so the interstitial is not
	 * requested after the activity is gone.
	 */
	private static final int MSG_SHOW_ADWALL = 19;
	

	private ImageView iv_bt_bg;
	private ImageView iv_bt_hat;
	private ImageView iv_bt_face;
	private ImageView iv_bt_dress;
	private ImageView iv_bt_ok;
	private ImageView iv_bt_setting;
	private ImageView iv_bt_camera;

	private LinearLayout mDataLayout;
	private LayoutInflater mInflater;

	/**
	 * The currently highlighted tab button. It stays null until initSavingData restores a saved
	 * tab or the user taps one. Tab clicks compare against it to ignore a tap on the active tab
	 * and to restore its normal drawable.
	 */
	private ImageView pre_bt;

	/**
	 * Normal and pressed backgrounds for the four tabs, loaded once in initButtonDrawable. Their
	 * bitmaps are recycled in recycle().
	 */
	private BitmapDrawable mBg_normal_drawable;
	private BitmapDrawable mHat_normal_drawable;
	private BitmapDrawable mFace_normal_drawable;
	private BitmapDrawable mDress_normal_drawable;

	private BitmapDrawable mBg_click_drawable;
	private BitmapDrawable mHat_click_drawable;
	private BitmapDrawable mFace_click_drawable;
	private BitmapDrawable mDress_click_drawable;

	/**
	 * Shows mBm_PreView. mBeans is the snapshot of goods rows that isPaided scans; initSqlData
	 * replaces it after a purchase.
	 */
	private ImageView mPersonView;
	private DBHelper mDbHelper;
	private ArrayList<DBBean> mBeans;

	/**
	 * The item waiting to be bought. It is set from the spend dialog when the balance is at least
	 * 1 and read by updateSpendGoodsView.
	 */
	private AdornmentBean spend_bean;

	private AdView adView;
	private InterstitialAd interstitial;

	/**
	 * Created at the end of init; the camera button calls savePicture only once this is non-null.
	 */
	private PhotoPicture mPhotoPicture;
	
	private TextView mTextGoldView;
	/**
	 * Point balance. It starts at 0, isEnoughPoint requires at least 1, and
	 * Utils.changeGoldToString formats it for mTextGoldView.
	 */
	private int tapjoy_point = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPackage();
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_main);
		init();
	}

	private void initVersionData() {
		getVersionData();
	}

	/**
	 * Runs the update request off the main thread and passes mHandler to Utils.getJsonData. The
	 * MSG_GET_UPDATE_SUCCESS case in handleMessage parses the resulting JSON.
	 */
	private void getVersionData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.getJsonData(SettingActivity.this, Utils.addUrlParams(
						SettingActivity.this, Constant.URL_UPDATE_SERVER),
						mHandler);
			}
		}).start();
	}


	/**
	 * Shortcut creation is skipped whenever the flag from Utils.getIsCreatShortcut reads true.
	 */
	private void creatShortcut() {
		boolean isCreated = Utils.getIsCreatShortcut(this);
		if (!isCreated) {
			Utils.createShorcut(SettingActivity.this);
		}
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so the
	 * no-argument Handler binds to the main looper. Every case here may therefore touch views. The
	 * MSG_LOAD_* cases only swap which prebuilt thumbnail list fills the strip.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			VersionInfo version;
			switch (msg.what) {

			// MSG_GET_UPDATE_SUCCESS carries the version JSON string in msg.obj. The update dialog
			// appears only when the installed versionCode is lower and the update note is
			// non-empty.
			case Constant.MSG_GET_UPDATE_SUCCESS:
				version = Utils.parseVersionInfo((String) msg.obj);
				if (version != null) {
					if (Utils.getAppVersionCode(SettingActivity.this) < version.VersionCode) {
						if (version.UpdateNote != null
								&& !version.UpdateNote.equals("")) {
							Utils.showUpdateDialog(SettingActivity.this,
									version.UpdateNote);
						}
					}
				}
				break;
			case MSG_EARN_POINT_SUCCESS:
				// msg.arg1 is the amount formatted into tip_get_gold_successed.
				Toast.makeText(SettingActivity.this, SettingActivity.this.getString(R.string.tip_get_gold_successed, msg.arg1), Toast.LENGTH_LONG).show();
				break;
			case MSG_LOAD_BG_DATA:
				setBgData();
				break;
			case MSG_LOAD_HAT_DATA:
				setHatData();
				break;
			case MSG_LOAD_FACE_DATA:
				setFaceData();
				break;
			case MSG_LOAD_DRESS_DATA:
				setDressData();
				break;

			case MSG_SPEND_POINT_SUCCESS:
				updateSpendGoodsView();
				break;

			// Displays the current value of the balance field; the message itself carries no
			// amount.
			case MSG_GET_POINT_SUCCESS:
				if (mTextGoldView != null) {
					mTextGoldView.setText(Utils
							.changeGoldToString(tapjoy_point));
				}
				break;

			case MSG_SPEND_POINT_FAILD:
				Toast.makeText(SettingActivity.this,
						R.string.tip_spend_faild, Toast.LENGTH_LONG).show();
				break;

			case MSG_SHOW_ADWALL:
				startInterstitialAd();
				break;
				
			default:
				break;
			}
		}
	};

	private void initTapjoy(){
		
	}

	
	
	/**
	 * Builds a new InterstitialAd on each call and shows it from onAdLoaded, because an
	 * interstitial has nothing to show until its load completes.
	 */
	private void startInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Utils.ADMOD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial != null) {
					interstitial.show();

				}
			}

			@Override
			public void onAdClosed() {
			}
		});
		interstitial.loadAd(adRequest);
	}

	/**
	 * Appends a smart banner to the LinearLayout with id adView in setting_main, so this needs
	 * setContentView to have run first.
	 */
	private void addAdmodView() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Utils.ADMOD_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		LinearLayout rootView = (LinearLayout) findViewById(R.id.adView);
		rootView.addView(adView);
	}

	/**
	 * Order matters here. initButtonDrawable runs before initSavingData, which applies a pressed
	 * drawable. initMain finds the views, calls Utils.initScreenWidthAndHeight and sets mInflater
	 * before setPreView sizes its bitmap from Constant.ScreenWidth and ScreenHeight, and before
	 * the initLocal* builders inflate rows. mDbHelper and initSqlData fill mBeans before the
	 * builders call isPaided. initTempRes runs before setPreView reads the temp names. Every list
	 * is built before initSavingData adds one of them to the strip. 50000L delays the ad by 50
	 * seconds.
	 */
	private void init() {
		creatShortcut();
		Message msg = mHandler.obtainMessage();
		msg.what =MSG_SHOW_ADWALL;
		mHandler.sendMessageDelayed(msg, 50000L);
		addAdmodView();
		SoundManager.getInstance().load(this);
		initButtonDrawable();
		initMain();
		mDbHelper = new DBHelper(this);
		initSqlData();
		initTempRes();
		setPreView();
		initLocalBgs();
		initLocalHats();
		initLocalFaces();
		initLocalDress();
		initLocalSuits();
		initSavingData();
		mPhotoPicture = new PhotoPicture(this);
		initVersionData();
	}

	/**
	 * Seeds the in-progress selection from the saved choices, so the first preview matches what
	 * was last saved.
	 */
	private void initTempRes() {
		mBg_resName_temp = Utils.getLocalBg(this);
		mHat_resName_temp = Utils.getLocalHat(this);
		mFace_resName_temp = Utils.getLocalFace(this);
		mDress_resName_temp = Utils.getLocalDress(this);
	}

	/**
	 * All seven buttons share mOnClickListener, which branches on the identity of the clicked
	 * view.
	 */
	private void initMain() {
		Utils.initScreenWidthAndHeight(this);
		mPersonView = (ImageView) findViewById(R.id.person);
		mDataLayout = (LinearLayout) findViewById(R.id.layout_data);
		mInflater = LayoutInflater.from(this);

		iv_bt_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_bt_hat = (ImageView) findViewById(R.id.iv_hat);
		iv_bt_face = (ImageView) findViewById(R.id.iv_face);
		iv_bt_dress = (ImageView) findViewById(R.id.iv_dress);
		iv_bt_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_bt_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_bt_camera = (ImageView) findViewById(R.id.iv_camera);

		iv_bt_bg.setOnClickListener(mOnClickListener);
		iv_bt_hat.setOnClickListener(mOnClickListener);
		iv_bt_face.setOnClickListener(mOnClickListener);
		iv_bt_dress.setOnClickListener(mOnClickListener);
		iv_bt_ok.setOnClickListener(mOnClickListener);
		iv_bt_setting.setOnClickListener(mOnClickListener);
		iv_bt_camera.setOnClickListener(mOnClickListener);
	}

	/**
	 * Restores the tab saved by Utils.saveType. Any value other than the four TYPE_* constants
	 * leaves every tab in its normal look, pre_bt null and the strip empty.
	 */
	private void initSavingData() {
		int mType = Utils.getType(this);
		switch (mType) {
		case TYPE_BG:
			iv_bt_bg.setBackgroundDrawable(mBg_click_drawable);
			pre_bt = iv_bt_bg;
			setBgData();
			break;
		case TYPE_HAT:
			iv_bt_hat.setBackgroundDrawable(mHat_click_drawable);
			pre_bt = iv_bt_hat;
			setHatData();
			break;
		case TYPE_FACE:
			iv_bt_face.setBackgroundDrawable(mFace_click_drawable);
			pre_bt = iv_bt_face;
			setFaceData();
			break;
		case TYPE_DRESS:
			iv_bt_dress.setBackgroundDrawable(mDress_click_drawable);
			pre_bt = iv_bt_dress;
			setDressData();
			break;
		default:
			break;
		}
	}

	private void initButtonDrawable() {
		mBg_normal_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_bg_normal);
		mHat_normal_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_hat_normal);
		mFace_normal_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_face_normal);
		mDress_normal_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_dress_normal);
		mBg_click_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_bg_click);
		mHat_click_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_hat_click);
		mFace_click_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_face_click);
		mDress_click_drawable = Utils.getBitmapDrawable(this,
				R.drawable.ic_dress_click);
	}

	/**
	 * Reverts a tab to its normal drawable. A null argument, which happens on the first tab tap
	 * when nothing was restored, and buttons other than the four tabs are left untouched.
	 */
	private void changeButtonBackground(ImageView ib) {
		if (ib == null) {
			return;
		}

		if (ib == iv_bt_bg) {
			ib.setBackgroundDrawable(mBg_normal_drawable);
		} else if (ib == iv_bt_hat) {
			ib.setBackgroundDrawable(mHat_normal_drawable);
		} else if (ib == iv_bt_face) {
			ib.setBackgroundDrawable(mFace_normal_drawable);
		} else if (ib == iv_bt_dress) {
			ib.setBackgroundDrawable(mDress_normal_drawable);
		}
	}

	/**
	 * Posts an empty message with the given code to mHandler after 100 ms.
	 */
	private void sendMessage(int what) {
		mHandler.sendEmptyMessageDelayed(what, 100L);
	}

	/**
	 * Each tab branch acts only when that tab is not already pre_bt. It reverts the old tab,
	 * highlights the new one, posts MSG_LOAD_* so the strip is rebuilt by the handler, and
	 * persists the tab type.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == iv_bt_bg) {
				if (pre_bt != iv_bt_bg) {
					changeButtonBackground(pre_bt);
					iv_bt_bg.setBackgroundDrawable(mBg_click_drawable);
					pre_bt = iv_bt_bg;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_LOAD_BG_DATA);
					}
					Utils.saveType(SettingActivity.this, TYPE_BG);
				}
			} else if (v == iv_bt_hat) {
				if (pre_bt != iv_bt_hat) {
					changeButtonBackground(pre_bt);
					iv_bt_hat.setBackgroundDrawable(mHat_click_drawable);
					pre_bt = iv_bt_hat;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_LOAD_HAT_DATA);
					}
					Utils.saveType(SettingActivity.this, TYPE_HAT);
				}
			} else if (v == iv_bt_face) {
				if (pre_bt != iv_bt_face) {
					changeButtonBackground(pre_bt);
					iv_bt_face.setBackgroundDrawable(mFace_click_drawable);
					pre_bt = iv_bt_face;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_LOAD_FACE_DATA);
					}
					Utils.saveType(SettingActivity.this, TYPE_FACE);
				}
			} else if (v == iv_bt_dress) {
				if (pre_bt != iv_bt_dress) {
					changeButtonBackground(pre_bt);
					iv_bt_dress.setBackgroundDrawable(mDress_click_drawable);
					pre_bt = iv_bt_dress;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_LOAD_DRESS_DATA);
					}
					Utils.saveType(SettingActivity.this, TYPE_DRESS);
				}
			} else if (v == iv_bt_ok) {
				// Background, face and dress are saved only when non-empty. The hat is saved
				// whenever it is non-null, because the empty string is the "no hat" choice from
				// initNoneHat and must be storable.
				if (mBg_resName_temp != null && !mBg_resName_temp.equals("")) {
					Utils.saveLocalBg(SettingActivity.this, mBg_resName_temp);
				}
				if (mHat_resName_temp != null) {
					Utils.saveLocalHat(SettingActivity.this, mHat_resName_temp);
				}
				if (mFace_resName_temp != null
						&& !mFace_resName_temp.equals("")) {
					Utils.saveLocalFace(SettingActivity.this,
							mFace_resName_temp);
				}
				if (mDress_resName_temp != null
						&& !mDress_resName_temp.equals("")) {
					Utils.saveLocalDress(SettingActivity.this,
							mDress_resName_temp);
				}
				Toast.makeText(SettingActivity.this, R.string.save_ok, Toast.LENGTH_SHORT)
						.show();
			} else if (v == iv_bt_setting) {
				Utils.showSettingDialog(SettingActivity.this);
			} else if (v == iv_bt_camera) {
				if (mPhotoPicture != null) {
					mPhotoPicture.savePicture();
				}
			}

		}
	};
	/**
	 * Preview layers, reloaded by initPictue on every preview and recycled in recycle().
	 * mBm_PreView is the screen-sized bitmap they are composed into.
	 */
	private Bitmap mBg;
	private Bitmap mPerson_head;
	private Bitmap mPerson_hat;
	private Bitmap mPerson_face;
	private Bitmap mPerson_dress;
	private Bitmap mBm_PreView;

	/**
	 * Null or empty names give false. Otherwise the first row in mBeans whose Props_Name matches
	 * decides: the item is paid if either isPaidforWall or isPaidforMoney converts to true. For
	 * example, wall 0 and money 1 gives true. A name with no row, or a null mBeans, gives true, so
	 * items without a row count as free.
	 */
	private boolean isPaided(String resName) {
		if (resName != null && !resName.equals("")) {
			if (mBeans != null) {
				for (DBBean bean : mBeans) {
					if (bean.Props_Name.equals(resName)) {
						return Utils.changeIntToBoolean(bean.isPaidforWall)
								|| Utils.changeIntToBoolean(bean.isPaidforMoney);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * One point buys one item; showPaidTipDialog formats the same 1 into its message.
	 */
	private boolean isEnoughPoint() {
		return tapjoy_point >= 1;
	}

	
	/**
	 * Replaces mBeans with a fresh query, which requires mDbHelper to be set. It is run again
	 * after a purchase so isPaided sees the new flags.
	 */
	private void initSqlData() {
		mBeans = DBHandler.queryAllGoodsData(mDbHelper.getReadableDatabase());
	}

	/**
	 * The RGB_565 screen-sized bitmap is allocated once and reused. Each call reloads every layer
	 * from the temp names, draws them all onto it and hands it to mPersonView again.
	 */
	private void setPreView() {
		if (mBm_PreView == null) {
			mBm_PreView = Bitmap.createBitmap(Constant.ScreenWidth,
					Constant.ScreenHeight, Bitmap.Config.RGB_565);
		}
		initPictue();
		drawPicture(mBm_PreView);
		if (mPersonView != null) {
			mPersonView.setImageBitmap(mBm_PreView);
		}
	}

	/**
	 * Background size before and after scaling. isDrawHat is false when the dress slot holds a
	 * suit.
	 */
	private int mBgWidth = 0;
	private int mBgHeight = 0;
	private int mBgScaleWidth = 0;
	private int mBgScaleHeight = 0;
	private boolean isDrawHat = true;
	/**
	 * For each layer the previous bitmap is recycled before the name is resolved with
	 * Utils.getResId and read again. Every layer is then scaled to the head bitmap's size times
	 * scale, so head, hat, face and dress share one frame and one top-left point.
	 */
	private void initPictue() {
		int window_width = Constant.ScreenWidth;
		int window_height = Constant.ScreenHeight;
		if (mBg != null) {
			Utils.recycleBitmap(mBg);
			mBg = Utils.readBitMap(this, Utils.getResId(this, mBg_resName_temp));
		} else {
			mBg = Utils.readBitMap(this, Utils.getResId(this, mBg_resName_temp));
		}

		if (mBg != null) {
			mBgWidth = mBg.getWidth();
			mBgHeight = mBg.getHeight();
		}

		if (mPerson_head != null) {
			Utils.recycleBitmap(mPerson_head);
			mPerson_head = Utils.readBitMap(this, R.drawable.head);
		} else {
			mPerson_head = Utils.readBitMap(this, R.drawable.head);
		}
		if (mPerson_hat != null) {
			Utils.recycleBitmap(mPerson_hat);
			mPerson_hat = Utils.readBitMap(this, Utils.getResId(this,
					mHat_resName_temp));
		} else {
			mPerson_hat = Utils.readBitMap(this, Utils.getResId(this,
					mHat_resName_temp));
		}
		if (mPerson_face != null) {
			Utils.recycleBitmap(mPerson_face);
			mPerson_face = Utils.readBitMap(this,
					Utils.getResId(this, mFace_resName_temp));
		} else {
			mPerson_face = Utils.readBitMap(this,
					Utils.getResId(this, mFace_resName_temp));
		}
		if (mPerson_dress != null) {
			Utils.recycleBitmap(mPerson_dress);
			mPerson_dress = Utils.readBitMap(this,
					Utils.getResId(this, mDress_resName_temp));
		} else {
			mPerson_dress = Utils.readBitMap(this,
					Utils.getResId(this, mDress_resName_temp));
		}

		// When the dress name contains RESOURCE_NAME_SUIT, or is null, the hat layer is skipped
		// and drawPicture draws the dress before the face.
		if (mDress_resName_temp != null && !mDress_resName_temp.contains(Constant.RESOURCE_NAME_SUIT)) {
			isDrawHat = true;
		}else {
			isDrawHat = false;
		}
		
		if (mPerson_head != null) {
			mImgWidth = mPerson_head.getWidth();
			mImgHeight = mPerson_head.getHeight();
		}
		// The scale fits the background to the screen width. For example, a screen 720 wide and a
		// background 480 by 800 give scale 1.5 and a drawn background of 720 by 1200. A head of
		// 300 by 400 then becomes 450 by 600.
		scale = (window_width * 1.0f) / mBgWidth;
		mBgScaleWidth = (int) (mBgWidth * scale);
		mBgScaleHeight = (int) (mBgHeight * scale);
		mImgScaleWidth = (int) (mImgWidth * scale);
		mImgScaleHeight = (int) (mImgHeight * scale);

		if (scale != 1.0f) {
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

		// These points center the layer frame. With the numbers above and a screen 1280 tall,
		// mLeftScalePoint is ((720-450)/2, (1280-600)/2), which is (135, 340). mLeftPoint uses the
		// unscaled size and is the one used when scale is exactly 1, where both points coincide.
		mLeftPoint.x = (window_width - mImgWidth) / 2;
		mLeftPoint.y = (window_height - mImgHeight) / 2;

		mLeftScalePoint.x = (window_width - mImgScaleWidth) / 2;
		mLeftScalePoint.y = (window_height - mImgScaleHeight) / 2;

	}

	/**
	 * Later draws cover earlier ones. The normal order is background, head, hat, face, dress. With
	 * a suit it is background, head, suit, face, so the face stays on top of the suit.
	 */
	private void drawPicture(Bitmap bitmap) {
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			drawBgImg(canvas);
			drawHeadImg(canvas);
			if(isDrawHat){
				drawHatImg(canvas);
				drawFaceImg(canvas);
				drawDressImg(canvas);
			}else {
				drawDressImg(canvas);
				drawFaceImg(canvas);
			}
		}
	}

	/**
	 * At scale 1 the bitmap is drawn at the origin. Otherwise the whole source rectangle is
	 * stretched into the scaled size anchored at the top-left, so any height beyond the screen is
	 * cut off.
	 */
	private void drawBgImg(Canvas canvas) {
		if (scale == 1.0f) {
			canvas.drawBitmap(mBg, 0, 0, null);
		} else {
			Rect rect = new Rect(0, 0, mBgWidth, mBgHeight);
			RectF rectF = new RectF(0, 0, mBgScaleWidth, mBgScaleHeight);
			canvas.drawBitmap(mBg, rect, rectF, null);

		}
	}

	/**
	 * The same placement rule is used by the hat, face and dress draws: mLeftPoint when scale is
	 * exactly 1, otherwise mLeftScalePoint. A null layer is skipped.
	 */
	private void drawHeadImg(Canvas canvas) {
		if (mPerson_head != null) {
			if (scale == 1.0f) {
				canvas.drawBitmap(mPerson_head, mLeftPoint.x, mLeftPoint.y, null);
			} else {
				canvas.drawBitmap(mPerson_head, mLeftScalePoint.x,
						mLeftScalePoint.y, null);

			}
		}
	}

	private void drawHatImg(Canvas canvas) {
		if (mPerson_hat != null) {
			if (scale == 1.0f) {
				canvas.drawBitmap(mPerson_hat, mLeftPoint.x, mLeftPoint.y, null);
			} else {
				canvas.drawBitmap(mPerson_hat, mLeftScalePoint.x,
						mLeftScalePoint.y, null);

			}
		}
	}

	private void drawFaceImg(Canvas canvas) {
		if (mPerson_face != null) {
			if (scale == 1.0f) {
				canvas.drawBitmap(mPerson_face, mLeftPoint.x, mLeftPoint.y,
						null);
			} else {
				canvas.drawBitmap(mPerson_face, mLeftScalePoint.x,
						mLeftScalePoint.y, null);

			}
		}
	}

	private void drawDressImg(Canvas canvas) {
		if (mPerson_dress != null) {
			if (scale == 1.0f) {
				canvas.drawBitmap(mPerson_dress, mLeftPoint.x, mLeftPoint.y,
						null);
			} else {
				canvas.drawBitmap(mPerson_dress, mLeftScalePoint.x,
						mLeftScalePoint.y, null);

			}
		}
	}

	/**
	 * One bean per strip row, each holding its inflated view, so switching tabs re-adds the same
	 * views instead of inflating new ones.
	 */
	private ArrayList<AdornmentBean> mLocalBgThumbBeans;
	private ArrayList<AdornmentBean> mLocalHatThumbBeans;
	private ArrayList<AdornmentBean> mLocalFaceThumbBeans;
	private ArrayList<AdornmentBean> mLocalDressThumbBeans;
	private ArrayList<AdornmentBean> mLocalSuitThumbBeans;

	private ArrayList<Integer> mLocalBgResIds;
	private ArrayList<Integer> mLocalHatResIds;
	private ArrayList<Integer> mLocalFaceResIds;
	private ArrayList<Integer> mLocalDressResIds;
	private ArrayList<Integer> mLocalSuitResIds;

	/**
	 * The saved names read while building, used only to mark the initially selected thumbnail.
	 * initLocalSuits reads mDress_resName again because suits share the dress slot.
	 */
	private String mBg_resName;
	private String mHat_resName;
	private String mFace_resName;
	private String mDress_resName;

	/**
	 * Head-frame geometry computed in initPictue. scale stays 0 until the first preview.
	 */
	private int mImgWidth = 0;
	private int mImgHeight = 0;
	private int mImgScaleWidth = 0;
	private int mImgScaleHeight = 0;
	private Point mLeftPoint = new Point();
	private Point mLeftScalePoint = new Point();
	private float scale = 0;

	/**
	 * Builds BG_SIZE rows, with names suffixed from BG_SIZE down to 1. Each row shows its
	 * thumbnail resource, a lock when isPaided is false, and a selection mark when it matches the
	 * saved background. This relies on Utils.getLocalBg returning non-null, since equals is called
	 * on it. A click passes through checkGoods, then clears every mark in this list, marks this
	 * row, stores its name in mBg_resName_temp and redraws the preview.
	 */
	private void initLocalBgs() {
		mLocalBgResIds = new ArrayList<Integer>();
		mLocalBgThumbBeans = new ArrayList<AdornmentBean>();
		mBg_resName = Utils.getLocalBg(this);
		for (int i = BG_SIZE; i > 0; i--) {
			final AdornmentBean bean = new AdornmentBean();
			String resName = Constant.RESOURCE_NAME_BG + i;
			bean.img_resName = resName;
			bean.img_resId = Utils.getResId(this, resName);
			bean.type = TYPE_BG;
			View convertView = mInflater.inflate(R.layout.layout_choose_item,
					null);
			bean.rootView = convertView;
			bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			bean.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_thumb_selected);
			bean.iv_thumb.setImageResource(Utils.getResId(this, Constant.RESOURCE_NAME_THUMB_BG + i));
			bean.iv_locked = (ImageView) convertView.findViewById(R.id.iv_lock);
			bean.iv_locked.setBackgroundResource(R.drawable.ic_bg_lock);
			if (!isPaided(resName)) {
				bean.iv_locked.setVisibility(View.VISIBLE);
			}
			if (mBg_resName.equals(resName)) {
				bean.iv_selected.setVisibility(View.VISIBLE);
			}
			mLocalBgThumbBeans.add(bean);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkGoods(bean)) {
						resetStatus(mLocalBgThumbBeans);
						bean.setSelectedStatus(true);
						mBg_resName_temp = bean.img_resName;
						setPreView();
					}
				}
			});
		}
	}

	/**
	 * initNoneHat runs first so the "no hat" row leads the strip. The numbered rows then follow
	 * the same pattern as the backgrounds, counting down from HAT_SIZE.
	 */
	private void initLocalHats() {
		mLocalHatResIds = new ArrayList<Integer>();
		mLocalHatThumbBeans = new ArrayList<AdornmentBean>();
		mHat_resName = Utils.getLocalHat(this);
		initNoneHat();
		for (int i = HAT_SIZE; i > 0; i--) {
			final AdornmentBean bean = new AdornmentBean();
			String resName = Constant.RESOURCE_NAME_HAT + i;
			bean.img_resName = resName;
			bean.img_resId = Utils.getResId(this, resName);
			bean.type = TYPE_HAT;
			View convertView = mInflater.inflate(R.layout.layout_choose_item,
					null);
			bean.rootView = convertView;
			bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			bean.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_thumb_selected);
			bean.iv_thumb
					.setImageResource(Utils.getResId(this, Constant.RESOURCE_NAME_THUMB_HAT + i));
			bean.iv_locked = (ImageView) convertView.findViewById(R.id.iv_lock);
			if (!isPaided(resName)) {
				bean.iv_locked.setVisibility(View.VISIBLE);
			}
			if (mHat_resName.equals(resName)) {
				bean.iv_selected.setVisibility(View.VISIBLE);
			}
			mLocalHatThumbBeans.add(bean);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkGoods(bean)) {
						resetStatus(mLocalHatThumbBeans);
						bean.setSelectedStatus(true);
						mHat_resName_temp = bean.img_resName;
						setPreView();
					}
				}
			});
		}

	}

	/**
	 * The "no hat" row has an empty name and is marked when the saved hat is empty. Its click
	 * skips checkGoods, since isPaided returns false for an empty name and would otherwise treat
	 * it as locked. Selecting it stores "" in mHat_resName_temp.
	 */
	private void initNoneHat() {
		final AdornmentBean bean = new AdornmentBean();
		String resName = "";
		bean.img_resName = resName;
		bean.type = TYPE_HAT;
		View convertView = mInflater.inflate(R.layout.layout_choose_item, null);
		bean.rootView = convertView;
		bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
		bean.iv_selected = (ImageView) convertView
				.findViewById(R.id.iv_thumb_selected);
		bean.iv_thumb.setImageResource(R.drawable.hat0);
		if (mHat_resName.equals(resName)) {
			bean.iv_selected.setVisibility(View.VISIBLE);
		}
		mLocalHatThumbBeans.add(bean);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStatus(mLocalHatThumbBeans);
				bean.setSelectedStatus(true);
				mHat_resName_temp = bean.img_resName;
				setPreView();
			}
		});

	}

	/**
	 * Same pattern as the backgrounds for FACE_SIZE faces, writing mFace_resName_temp on
	 * selection.
	 */
	private void initLocalFaces() {
		mLocalFaceResIds = new ArrayList<Integer>();
		mLocalFaceThumbBeans = new ArrayList<AdornmentBean>();
		mFace_resName = Utils.getLocalFace(this);
		for (int i = FACE_SIZE; i > 0; i--) {
			final AdornmentBean bean = new AdornmentBean();
			String resName = Constant.RESOURCE_NAME_FACE + i;
			bean.img_resName = resName;
			bean.img_resId = Utils.getResId(this, resName);
			bean.type = TYPE_FACE;
			View convertView = mInflater.inflate(R.layout.layout_choose_item,
					null);
			bean.rootView = convertView;
			bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			bean.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_thumb_selected);
			bean.iv_thumb.setImageResource(Utils.getResId(this, Constant.RESOURCE_NAME_THUMB_FACE
					+ i));
			bean.iv_locked = (ImageView) convertView.findViewById(R.id.iv_lock);
			if (!isPaided(resName)) {
				bean.iv_locked.setVisibility(View.VISIBLE);
			}
			if (mFace_resName.equals(resName)) {
				bean.iv_selected.setVisibility(View.VISIBLE);
			}
			mLocalFaceThumbBeans.add(bean);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkGoods(bean)) {
						resetStatus(mLocalFaceThumbBeans);
						bean.setSelectedStatus(true);
						mFace_resName_temp = bean.img_resName;
						setPreView();
					}
				}
			});
		}
	}

	/**
	 * Dresses and suits share mDress_resName_temp and one strip, so a click clears the marks in
	 * both lists before marking this row.
	 */
	private void initLocalDress() {
		mLocalDressResIds = new ArrayList<Integer>();
		mLocalDressThumbBeans = new ArrayList<AdornmentBean>();
		mDress_resName = Utils.getLocalDress(this);
		for (int i = DRESS_SIZE; i > 0; i--) {
			final AdornmentBean bean = new AdornmentBean();
			String resName = Constant.RESOURCE_NAME_DRESS + i;
			bean.img_resName = resName;
			bean.img_resId = Utils.getResId(this, resName);
			bean.type = TYPE_DRESS;
			View convertView = mInflater.inflate(R.layout.layout_choose_item,
					null);
			bean.rootView = convertView;
			bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			bean.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_thumb_selected);
			bean.iv_thumb.setImageResource(Utils.getResId(this,
					Constant.RESOURCE_NAME_THUMB_DRESS + i));
			bean.iv_locked = (ImageView) convertView.findViewById(R.id.iv_lock);
			if (!isPaided(resName)) {
				bean.iv_locked.setVisibility(View.VISIBLE);
			}
			if (mDress_resName.equals(resName)) {
				bean.iv_selected.setVisibility(View.VISIBLE);
			}
			mLocalDressThumbBeans.add(bean);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkGoods(bean)) {
						resetStatus(mLocalDressThumbBeans);
						resetStatus(mLocalSuitThumbBeans);
						bean.setSelectedStatus(true);
						mDress_resName_temp = bean.img_resName;
						setPreView();
					}
				}
			});
		}
	}

	
	/**
	 * Suit rows mirror the dress rows and also clear both lists on selection. Picking one makes
	 * initPictue switch to the suit draw order.
	 */
	private void initLocalSuits() {
		mLocalSuitResIds = new ArrayList<Integer>();
		mLocalSuitThumbBeans = new ArrayList<AdornmentBean>();
		mDress_resName = Utils.getLocalDress(this);
		for (int i = SUIT_SIZE; i > 0; i--) {
			final AdornmentBean bean = new AdornmentBean();
			String resName = Constant.RESOURCE_NAME_SUIT + i;
			bean.img_resName = resName;
			bean.img_resId = Utils.getResId(this, resName);
			// Suits use TYPE_SUIT, outside the tab types; they appear under the dress tab.
			bean.type = Constant.TYPE_SUIT;
			View convertView = mInflater.inflate(R.layout.layout_choose_item,
					null);
			bean.rootView = convertView;
			bean.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			bean.iv_selected = (ImageView) convertView
					.findViewById(R.id.iv_thumb_selected);
			bean.iv_thumb.setImageResource(Utils.getResId(this,
					Constant.RESOURCE_NAME_THUMB_SUIT + i));
			bean.iv_locked = (ImageView) convertView.findViewById(R.id.iv_lock);
			if (!isPaided(resName)) {
				bean.iv_locked.setVisibility(View.VISIBLE);
			}
			if (mDress_resName.equals(resName)) {
				bean.iv_selected.setVisibility(View.VISIBLE);
			}
			mLocalSuitThumbBeans.add(bean);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkGoods(bean)) {
						resetStatus(mLocalDressThumbBeans);
						resetStatus(mLocalSuitThumbBeans);
						bean.setSelectedStatus(true);
						mDress_resName_temp = bean.img_resName;
						setPreView();
					}
				}
			});
		}
	}

	/**
	 * removeAllViews must come first. These views are reused across tab switches, and Android
	 * refuses to add a view that still has a parent. The other set*Data methods follow the same
	 * rule.
	 */
	private void setBgData() {
		if (mDataLayout != null) {
			mDataLayout.removeAllViews();
			for (AdornmentBean bean : mLocalBgThumbBeans) {
				mDataLayout.addView(bean.rootView);
			}
		}
	}

	private void setHatData() {
		if (mDataLayout != null) {
			mDataLayout.removeAllViews();
			for (AdornmentBean bean : mLocalHatThumbBeans) {
				mDataLayout.addView(bean.rootView);
			}
		}
	}

	private void setFaceData() {
		if (mDataLayout != null) {
			mDataLayout.removeAllViews();
			for (AdornmentBean bean : mLocalFaceThumbBeans) {
				mDataLayout.addView(bean.rootView);
			}
		}
	}

	/**
	 * Shows dresses followed by suits in one strip, matching the shared selection slot.
	 */
	private void setDressData() {
		if (mDataLayout != null) {
			mDataLayout.removeAllViews();
			for (AdornmentBean bean : mLocalDressThumbBeans) {
				mDataLayout.addView(bean.rootView);
			}
			for (AdornmentBean bean : mLocalSuitThumbBeans) {
				mDataLayout.addView(bean.rootView);
			}
		}
	}

	
	/**
	 * Clears the selection mark on every bean in the list through setSelectedStatus(false); a null
	 * list is ignored.
	 */
	private void resetStatus(ArrayList<AdornmentBean> beans) {
		if (beans != null) {
			for (AdornmentBean bean : beans) {
				bean.setSelectedStatus(false);
			}
		}
	}

	/**
	 * Compares the fixed name with getPackageName() through Utils.verB. A false result throws
	 * NullPointerException out of onCreate.
	 */
	private void checkPackage() {
		boolean isvalid = Utils
				.verB("com.calrora.varietyyoyowallpaper", getPackageName());
		if (!isvalid) {
			throw new NullPointerException();
		}
	}

	/**
	 * The banner is paused before super.onPause and resumed after super.onResume.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		if (adView != null) {
            adView.resume();
        }
	}
	
	/**
	 * Removing MSG_SHOW_ADWALL stops a pending interstitial request from firing after teardown.
	 * The database is closed and the bitmaps are freed last, once no view will draw them.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SHOW_ADWALL);
		}
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		recycle();
	}

	/**
	 * The message formats the number 1 into tip_no_paid, the same threshold that isEnoughPoint
	 * checks.
	 */
	private void showPaidTipDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.tip_no_paid, 1)).setPositiveButton(R.string.bt_get_point, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(R.string.bt_get_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		
		builder.show();
	}

	/**
	 * Confirming with a balance of at least 1 records the bean in spend_bean for
	 * updateSpendGoodsView. Otherwise it chains to the not-enough-points dialog.
	 */
	private void showSpendTipDialog(Context context, final AdornmentBean bean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.tip_spend_gold)).setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isEnoughPoint()) {
					spend_bean = bean;
					
				} else {
					showPaidTipDialog(SettingActivity.this);
				}
			}
		}).setNegativeButton(R.string.bt_get_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		builder.show();
	}

	/**
	 * Returns true for selectable items. Locked items open the spend dialog and return false, so
	 * the row's click handler leaves the selection unchanged.
	 */
	private boolean checkGoods(AdornmentBean bean) {
		if (!isPaided(bean.img_resName)) {
			showSpendTipDialog(SettingActivity.this, bean);
			return false;
		}
		return true;
	}
	
	
    private Dialog mLoadingDialog;
    /**
     * Shows a cancelable dialog with the layout_loading view and keeps the shown dialog in
     * mLoadingDialog.
     */
    private void showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        builder.setView(view);
        mLoadingDialog = builder.show();
    }

	

	/**
	 * Empties and nulls every bean and resource-id list, then recycles the tab drawable bitmaps,
	 * every preview layer and the preview bitmap. Nothing may draw these afterwards, which is why
	 * onDestroy calls this last.
	 */
	private void recycle() {
		SoundManager.getInstance().unLoad();
		if (mLocalBgResIds != null) {
			mLocalBgResIds.clear();
			mLocalBgResIds = null;
		}

		if (mLocalBgThumbBeans != null) {
			mLocalBgThumbBeans.clear();
			mLocalBgThumbBeans = null;
		}

		if (mLocalHatResIds != null) {
			mLocalHatResIds.clear();
			mLocalHatResIds = null;
		}

		if (mLocalHatThumbBeans != null) {
			mLocalHatThumbBeans.clear();
			mLocalHatThumbBeans = null;
		}
		if (mLocalFaceResIds != null) {
			mLocalFaceResIds.clear();
			mLocalFaceResIds = null;
		}

		if (mLocalFaceThumbBeans != null) {
			mLocalFaceThumbBeans.clear();
			mLocalFaceThumbBeans = null;
		}
		if (mLocalDressResIds != null) {
			mLocalDressResIds.clear();
			mLocalDressResIds = null;
		}

		if (mLocalDressThumbBeans != null) {
			mLocalDressThumbBeans.clear();
			mLocalDressThumbBeans = null;
		}
		if (mLocalSuitResIds != null) {
			mLocalSuitResIds.clear();
			mLocalSuitResIds = null;
		}
		if (mLocalSuitThumbBeans != null) {
			mLocalSuitThumbBeans.clear();
			mLocalSuitThumbBeans = null;
		}
		
		
		if (mBg_normal_drawable != null) {
			Utils.recycleBitmap(mBg_normal_drawable.getBitmap());
		}
		if (mHat_normal_drawable != null) {
			Utils.recycleBitmap(mHat_normal_drawable.getBitmap());
		}
		if (mFace_normal_drawable != null) {
			Utils.recycleBitmap(mFace_normal_drawable.getBitmap());
		}
		if (mDress_normal_drawable != null) {
			Utils.recycleBitmap(mDress_normal_drawable.getBitmap());
		}
		if (mBg_click_drawable != null) {
			Utils.recycleBitmap(mBg_click_drawable.getBitmap());
		}
		if (mHat_click_drawable != null) {
			Utils.recycleBitmap(mHat_click_drawable.getBitmap());
		}
		if (mFace_click_drawable != null) {
			Utils.recycleBitmap(mFace_click_drawable.getBitmap());
		}
		if (mDress_click_drawable != null) {
			Utils.recycleBitmap(mDress_click_drawable.getBitmap());
		}
		Utils.recycleBitmap(mBg);
		Utils.recycleBitmap(mPerson_hat);
		Utils.recycleBitmap(mPerson_head);
		Utils.recycleBitmap(mPerson_face);
		Utils.recycleBitmap(mPerson_dress);

		Utils.recycleBitmap(mBm_PreView);
	}
    

	/**
	 * Refreshes the balance text, then for spend_bean marks the item via
	 * DBHandler.updateGoodsWallPoint, hides its lock and reloads mBeans so later isPaided checks
	 * unlock it. If the database call throws, the lock hiding and reload are skipped.
	 */
	private void updateSpendGoodsView() {
		if (mTextGoldView != null) {
			mTextGoldView.setText(Utils.changeGoldToString(tapjoy_point));
		}

		if (spend_bean != null && mDbHelper != null) {
			try {
				DBHandler.updateGoodsWallPoint(mDbHelper.getWritableDatabase(),
						spend_bean.img_resName);
				if (spend_bean.iv_locked != null) {
					spend_bean.iv_locked.setVisibility(View.INVISIBLE);
					spend_bean.iv_locked.invalidate();

				}
				initSqlData();
			} catch (Exception e) {
			} 
		}
	}

}
