/*
 * Holds the single application object that starts the app's shared services and keeps process-wide
 * screen sizes, storage paths, device capabilities and session flags for other screens to read.
 * onCreate stores the instance first, then prepares connectivity, storage folders, camera
 * detection and layout sizes, builds the managers and finally decides whether to open the player.
 * Push registration and native initialisation run on a background thread so startup is not
 * blocked. Wifi and mobile-data preferences live in one private SharedPreferences file and are
 * combined with the live network type to pick the first screen.
 */
package com.elvoro.bc.global;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.info.AppClient;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.bc.notifymanager.NotifyManager;
import com.elvoro.bc.playback.PlaybackSelInfo;
import com.elvoro.bc.pushmanager.PushManager;
import com.elvoro.bc.updatemanager.UpdateEventReciver;
import com.elvoro.bc.updatemanager.UpdateManager;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlobalApplication extends Application {
	private static final String TAG = "GlobalApplication";
	private static GlobalApplication singleton;
	private ConnectivityManager mConnectivityManager;
	private String mAppSdcardPath;
	private String mPlaybackFilePathString;
	private boolean mIsHaveCamera;
	private boolean mIsAlarmOpen = false;

	/**
	 * Layout sizes in pixels, filled by refreshDisplayParam and read through getters by other
	 * screens.
	 */
	private int mLandscapeControlHeight;
	private int mLandscapeControlWidth;
	private int mTitlebarHeight;
	private int mTitlebarWidth;
	private int mToolbarHeight;
	private int mPreviewCotrlHeight;
	private int mPlayerHeight;
	private int mPlayerWidth;
	private int mScreenHeight;
	private int mScreenWidth;
	private int mRealHeight;
	private int mRealWidth;
	/**
	 * Height of the on-screen navigation bar, taken as the gap between the full display and the
	 * usable area; it stays 0 when they match.
	 */
	private int mControlbarHeight;
	private int mStatBarHeight;

	private int mCount = 0;

	private MediaPlayer mMediaPlayer = null;

	/**
	 * Decided by initWitchViewToShow at startup: true only when channels are selected and the
	 * current network's preference allows playback.
	 */
	private Boolean mIsGoToPlayer = false;

	private AppClient mAppClient = null;
	private InfoManager mInfoManager;

	private PlaybackSelInfo mPlaybackSelInfo;

	private NotifyManager mNotifyManager;
	private PushManager mPushManager;
	private UpdateManager mUpdateManager;
	private UpdateEventReciver mUpdateEventReciver;

	private MainActivity mActivity;

	private Boolean mIsOutOfApplication = false;
	private Boolean mIsFromThirdApp = true;

	private int mLoginType = 0;

	private Boolean mIsFirstLogin = true;
	private Boolean mIsWanToShowUnsafePassDialog = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton must be set before anything below calls getInstance(), since
		// refreshDisplayParam and initWitchViewToShow read through it.
		Log.e(TAG, " enter oncreate!!12314314");
		singleton = this;
		GlobalAppManager.getInstance().init(getApplicationContext());
		initConnectivityManager();
		initPath();
		testIsHasCamera();
		refreshDisplayParam();
		mAppClient = new AppClient(getBaseContext());
		mInfoManager = new InfoManager(this);

		mPlaybackSelInfo = new PlaybackSelInfo();
		mNotifyManager = new NotifyManager(this);
		mPushManager = new PushManager(this, "129063671500", "");
		mUpdateManager = new UpdateManager(this);

		mIsOutOfApplication = false;

		// Push registration and native library setup run off the main thread; a failure in
		// registration is printed and native initialisation still runs afterwards.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mPushManager.registerApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Live.nativeInit();
			}
		});

		thread.start();
		getInstance().initWitchViewToShow();
	}

	/**
	 * {决定跳到哪个界面}
	 */
	public void initWitchViewToShow() {
		// An empty selection means there is nothing to play, so the player is skipped whatever the
		// network state is.
		ArrayList<Channel> chs = (ArrayList<Channel>) GlobalAppManager
				.getInstance().getSelChannels();
		if (!chs.isEmpty()) {
			// Type -1 means no available network, 1 is ConnectivityManager.TYPE_WIFI and 0 is
			// TYPE_MOBILE; any other type leaves mIsGoToPlayer at its earlier value. The type is
			// re-read for each test, so it can change between checks.
			if (-1 == checkNetworkType(getBaseContext())) { // 先判断当前是否有网络
				mIsGoToPlayer = false;
			} else if (1 == checkNetworkType(getBaseContext())) { // checkNetworkType
																	// 为
																	// “1”表示
																	// ，当前连接的网络为wifi
				if (getInstance().getWifiSet()) {
					mIsGoToPlayer = true;
				} else {
					mIsGoToPlayer = false;
				}
			} else if (checkNetworkType(getBaseContext()) == 0) { // checkNetworkType
																	// 为
																	// “0”表示，当前连接的为Mobile网络
				if (getInstance().getDateSet()) {
					mIsGoToPlayer = true;
				} else {
					mIsGoToPlayer = false;
				}
			}
		} else {
			mIsGoToPlayer = false;
		}
	}

	@Override
	public void onTerminate() {
		// The database is closed and device threads stopped before the process is ended, because
		// System.exit stops everything at once.
		GlobalAppManager.getInstance().closeDB();
		quitThread();
		super.onTerminate();
		System.exit(0);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the runtime for a garbage collection when the system reports low memory.
		System.gc();
	}

	public void quitThread() {
		// Each non-null device's worker thread is stopped first, then the manager's own thread.
		ArrayList<Device> devcs = new ArrayList<Device>();
		devcs = (ArrayList<Device>) GlobalAppManager.getInstance()
				.getDeviceList();
		Iterator<Device> it = devcs.iterator();
		while (it.hasNext()) {
			Device device;
			device = it.next();

			if (device != null) {
				device.quitDeviceThread();
			}

		}
		GlobalAppManager.getInstance().quitThread();
	}

	public void exit() {
		// Same shutdown order as onTerminate, usable from app code without waiting for the system
		// callback.
		GlobalAppManager.getInstance().closeDB();
		quitThread();
		System.exit(0);
	}

	public static GlobalApplication getInstance() {
		return singleton;
	}

	/**
	 * 获取实际的显示区域的尺寸，包括虚拟按键栏的区域
	 */
	public void getRealScreentData() {
		// Starts from getMetrics, which leaves out the navigation bar, then swaps in the full
		// panel size where the platform offers it.
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();

		display.getMetrics(displayMetrics);

		mRealHeight = displayMetrics.heightPixels;
		mRealWidth = displayMetrics.widthPixels;

		// API 14 to 16 expose raw sizes only through the hidden getRawHeight and getRawWidth, so
		// they are called by reflection; any failure is ignored and the metrics values remain.
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
			try {
				mRealHeight = (Integer) Display.class
						.getMethod("getRawHeight").invoke(display);
				mRealWidth = (Integer) Display.class.getMethod("getRawWidth")
						.invoke(display);
			} catch (Exception e) {

			}
		} else if (Build.VERSION.SDK_INT >= 17) {
			// From API 17 getRealSize fills a Point with the full display size, navigation bar
			// included.
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(
						display, realSize);
				mRealHeight = realSize.y;
				mRealWidth = realSize.x;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取屏幕参数
	 */
	public void refreshDisplayParam() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		getRealScreentData();

		// The usable area comes from resource metrics, while getRealScreentData above supplies the
		// full panel size.
		mScreenHeight = displayMetrics.heightPixels;
		mScreenWidth = displayMetrics.widthPixels;

		Log.e(TAG, "mScreenHeight" + mScreenHeight + "mScreenWidth "
				+ mScreenWidth + "mrealhight" + mRealHeight + "realwi"
				+ mRealWidth);

		// Example: real height 1920 and usable height 1794 give a bar of 126. When both dimensions
		// differ, the width difference is the value kept.
		if (mScreenHeight != mRealHeight) {
			mControlbarHeight = mRealHeight - mScreenHeight;
		}
		if (mScreenWidth != mRealWidth) {
			mControlbarHeight = mRealWidth - mScreenWidth;
		}
		// With no navigation bar detected, the status bar height is read and stored instead.
		if (mControlbarHeight == 0) {
			setStatusBarHeight();
		}

		mTitlebarHeight = getInstance().getResources()
				.getDrawable(R.drawable.liveview_top_bar).getIntrinsicHeight();
		mToolbarHeight = (int) getInstance().getApplicationContext()
				.getResources().getDimension(R.dimen.toolbar_height);
		mPreviewCotrlHeight = (int) getInstance().getApplicationContext()
				.getResources().getDimension(R.dimen.controlbar_height);
		// The player gets 60 percent of the height left after the title, tool and control bars;
		// for example (1920 - 80 - 100 - 120) * 0.6 gives 972.
		mPlayerHeight = (int) ((mScreenHeight - mToolbarHeight
				- mPreviewCotrlHeight - mTitlebarHeight) * 0.6);
		mPlayerWidth = mScreenWidth;
	}

	private void initConnectivityManager() {
		if (null == mConnectivityManager) {
			mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	private void initPath() {
		// Everything the app writes goes under one folder on external storage, with playback files
		// in a subfolder of it.
		mAppSdcardPath = Environment.getExternalStorageDirectory()
				+ "/swann_one/";
		mPlaybackFilePathString = mAppSdcardPath + "playback_file";
		ensureSDCardAccess();
	}

	public boolean ensureSDCardAccess() {
		// Returns true when the folder already exists or mkdirs creates it, and false when it
		// cannot be created.
		File file = new File(mAppSdcardPath);
		if (file.exists()) {
			return true;
		} else {
			if (file.mkdirs()) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void testIsHasCamera() {
		Camera mCamera = null;

		try {
			// Camera.open returns null on devices without a back-facing camera and throws when the
			// camera cannot be reached; both cases count as no camera.
			mCamera = Camera.open();
		} catch (Exception e) {
			Log.e(getString(R.string.app_name), "failed to open Camera");
			e.printStackTrace();
		}

		if (mCamera != null) {
			mIsHaveCamera = true;
			// The camera is released at once so that other code can open it later.
			mCamera.stopPreview();
			mCamera.release();
		} else {
			mIsHaveCamera = false;
		}
	}

	public ConnectivityManager getConnectivityManager() {
		return mConnectivityManager;
	}

	public Boolean getIsGotoPlayer() {
		return mIsGoToPlayer;
	}

	/**
	 * 获取虚拟控制栏尺寸
	 * 
	 * @return
	 */
	public int getControlbarHeight() {
		return mControlbarHeight;
	}

	public InfoManager getInfoManager() {
		return mInfoManager;
	}

	public int getLandscapeControlHeight() {
		return mLandscapeControlHeight;
	}

	public int getLandscapeControlWidth() {
		return mLandscapeControlWidth;
	}

	/**
	 * 标题栏高度
	 * 
	 * @return
	 */
	public int getTitlebarHeight() {
		return mTitlebarHeight;
	}

	public int getTitlebarWidth() {
		return mTitlebarWidth;
	}

	/**
	 * 底部栏高度
	 * 
	 * @return
	 */
	public int getToolbarHeight() {
		return mToolbarHeight;
	}

	/**
	 * 获得最底下的控制栏的高度
	 * 
	 * @return
	 */
	public int getPreviewCotrlHeight() {
		return mPreviewCotrlHeight;
	}

	/**
	 * 获取playerView 高度
	 * 
	 * @return
	 */
	public int getPlayerHeight() {
		return mPlayerHeight;
	}

	/**
	 * 获取playerView 的宽度
	 * 
	 * @return
	 */
	public int getPlayerWidth() {
		return mPlayerWidth;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * 获取屏幕实际高度，不一定等于View的高度
	 * 
	 * @return
	 */
	public int getRealHeight() {
		return mRealHeight;
	}

	/**
	 * 获取屏幕实际宽度
	 * 
	 * @return
	 */
	public int getRealWidth() {
		return mRealWidth;
	}

	/**
	 * 报警状态
	 * 
	 * @return
	 */
	public Boolean getIsAlarmOpen() {
		return mIsAlarmOpen;
	}

	/**
	 * 当前是不是第一次登陆
	 * 
	 * @param count
	 */
	public void setIsFirstLogin(Boolean count) {
		mIsFirstLogin = count;
	}

	public Boolean getIsFirstLogin() {
		return mIsFirstLogin;
	}

	/**
	 * 设置是不是要显示 安全弹出框
	 * 
	 * @param isWanToShowUnsafePassDialog
	 */
	public void setIsWanToShowUnsafePassDialog(
			Boolean isWanToShowUnsafePassDialog) {
		mIsWanToShowUnsafePassDialog = isWanToShowUnsafePassDialog;
	}

	public Boolean getIsWanToShowUnsafePassDialog() {
		return mIsWanToShowUnsafePassDialog;
	}

	/**
	 * 设置新的报警状态
	 * 
	 * @param isAlarmOpen
	 */
	public void setAlarmOpen(boolean isAlarmOpen) {
		this.mIsAlarmOpen = isAlarmOpen;
	}

	/**
	 * 设置是否退到了后台
	 * 
	 * @param isOutApp
	 */
	public void setIsOutOfApplication(Boolean isOutApp) {
		mIsOutOfApplication = isOutApp;
	}

	/**
	 * 是否退到了后台
	 * 
	 * @return
	 */
	public Boolean getIsOutOfApplication() {
		return mIsOutOfApplication;
	}

	/**
	 * 获取登录的方式
	 * 
	 * @return
	 */
	public int getLoginType() {
		return mLoginType;
	}

	public void setLoginType(int loginType) {
		this.mLoginType = loginType;
	}

	/**
	 * 获取应用的SDcard路径
	 * 
	 * @return
	 */
	public String getSdCardPath() {
		return mAppSdcardPath;
	}

	/**
	 * 获取playback的文件夹
	 * 
	 * @return
	 */
	public String getPlaybackFilePath() {
		return mPlaybackFilePathString;
	}

	public boolean getIsHaveCamera() {
		return mIsHaveCamera;
	}

	public boolean getIsHaveSdCard() {
		// Checks again on every call, and may create the folder as a side effect.
		return ensureSDCardAccess();
	}

	public Boolean getIsTopActivity(Context context) {

		String packageName = getPackageName();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested, and the result is true when its top activity
		// belongs to this package.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		if ((taskInfo.size() > 0)
				&& packageName.equals(taskInfo.get(0).topActivity
						.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	public int getPADControlHeight() {
		// Full height minus usable height: 0 with no navigation bar, 126 for 1920 against 1794.
		return mRealHeight - mScreenHeight;
	}

	public int getRealStatusBarHeight() {
		int res = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and turns
			// it into pixels; on any failure 0 is returned.
			final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			final Object obj = clazz.newInstance();
			final int height = Integer.parseInt(clazz
					.getField("status_bar_height").get(obj).toString());
			res = getBaseContext().getResources().getDimensionPixelSize(height);
			return res;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return res;
	}

	private void setStatusBarHeight() {
		mStatBarHeight = getRealStatusBarHeight();
	}

	public int getStateBarHeight() {
		return mStatBarHeight;
	}

	public PlaybackSelInfo getPlaybackSelInfo() {
		return mPlaybackSelInfo;
	}

	public NotifyManager getNotifyManager() {
		return mNotifyManager;
	}

	public PushManager getPushManager() {
		return mPushManager;
	}

	public UpdateManager getUpdateManager() {
		return mUpdateManager;
	}

	public void setUpdateManager(UpdateManager updateManager) {
		this.mUpdateManager = updateManager;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public void setMainActivity(MainActivity mainActivity) {
		mActivity = mainActivity;
	}

	public MainActivity getMainActivity() {
		return mActivity;
	}

	public Boolean getIsInPreviewPlayer() {
		// Depends on setMainActivity having been called first, because it reads from the stored
		// activity.
		return mActivity.getIsInPreviewPlayer();
	}

	public void setIsFromThirdApp(Boolean isFromThirdApp) {
		mIsFromThirdApp = isFromThirdApp;
	}

	public Boolean getIsFromThirdApp() {
		return mIsFromThirdApp;
	}

	/**
	 * 判断网络状态
	 */
	public Boolean isNetWorkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) GlobalApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports itself available.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	public Boolean isVerBiger11() {
		// HONEYCOMB is API 11, so this is true on API 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		} else {
			return false;
		}
	}

	public MediaPlayer getMediaPlayer() {
		// Created lazily and prepared with the shutter sound from raw resources on first use; the
		// inner getMediaPlayer calls return the field just assigned. If preparation fails the
		// error is printed and the unprepared player is still returned.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			AssetFileDescriptor localAssetFileDescriptor = getBaseContext()
					.getResources().openRawResourceFd(R.raw.paizhao);
			try {
				getMediaPlayer().setDataSource(
						localAssetFileDescriptor.getFileDescriptor(),
						localAssetFileDescriptor.getStartOffset(),
						localAssetFileDescriptor.getLength());
				localAssetFileDescriptor.close();
				getMediaPlayer().prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return mMediaPlayer;
	}

	public void takePictureSound() {
		try {
			// A sound still playing is rewound to the start so each capture plays the full sound.
			if (getMediaPlayer().isPlaying()) {
				getMediaPlayer().seekTo(0);
			}
			getMediaPlayer().start();
		} catch (IllegalStateException localIllegalStateException) {
			localIllegalStateException.printStackTrace();
		}
	}

	public static Boolean isInList(int index, int size) {
		// Valid indexes run from 0 to size - 1; for example isInList(3, 3) is false and
		// isInList(0, 0) is false.
		if (index >= 0 && index < size) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取 wifi设置
	 * 
	 * @return
	 */
	public Boolean getWifiSet() {
		// Playback on wifi defaults to allowed when never set, but any error reading preferences
		// is treated as not allowed.
		Boolean isSet = true;
		try {
			SharedPreferences sharedPreferences = getBaseContext()
					.getSharedPreferences("share_swann_one",
							Context.MODE_PRIVATE);
			isSet = sharedPreferences.getBoolean(
					"SHARE_FILE_KEY_SETTING_WIFI", true);
		} catch (Exception e) {
			e.printStackTrace();
			isSet = false;
		}
		return isSet;
	}

	/**
	 * 设置wifi
	 * 
	 * @param isSet
	 */
	public void setWifiSet(Boolean isSet) {
		try {
			SharedPreferences sharedPreferences = getBaseContext()
					.getSharedPreferences("share_swann_one",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("SHARE_FILE_KEY_SETTING_WIFI", isSet);
			// commit writes the change synchronously, so the value is stored before the method
			// returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AppClient getAppClient() {
		return mAppClient;
	}

	/**
	 * 获取流量设置
	 * 
	 * @return
	 */
	public Boolean getDateSet() {
		// Playback on mobile data defaults to not allowed, both when never set and when reading
		// fails.
		Boolean isSet = false;
		try {
			SharedPreferences sharedPreferences = getBaseContext()
					.getSharedPreferences("share_swann_one",
							Context.MODE_PRIVATE);
			isSet = sharedPreferences.getBoolean(
					"SHARE_FILE_KEY_SETTING_DATE", false);
		} catch (Exception e) {
			e.printStackTrace();
			isSet = false;
		}
		return isSet;
	}

	/**
	 * 设置流量
	 * 
	 * @param isSet
	 */
	public void setDateSet(Boolean isSet) {
		try {
			SharedPreferences sharedPreferences = getBaseContext()
					.getSharedPreferences("share_swann_one",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("SHARE_FILE_KEY_SETTING_DATE", isSet);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前网络模式
	 * 
	 * @param mContext 当前上下文
	 * @return 当前可用网络的类型 (ConnectivityManager 的类型值，1:WiFi 0:Mobile)，无网络连接时为 -1
	 */
	public static int checkNetworkType(Context mContext) {
		// Stays -1 when there is no active network, the network is unavailable, or the lookup
		// throws.
		int mNetWorkType = -1;
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfoActivity = manager.getActiveNetworkInfo();
			if (mobNetInfoActivity != null && mobNetInfoActivity.isAvailable()) {
				mNetWorkType = mobNetInfoActivity.getType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mNetWorkType;
	}
}
