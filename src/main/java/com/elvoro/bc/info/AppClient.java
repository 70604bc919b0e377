/*
 * Derives per-build behaviour from the label the installed package shows. The constructor reads
 * that label once through PackageManager and caches it in mAppName. Each feature getter then
 * compares the cached string with the APP_NAME_ constants using exact, case-sensitive equals.
 * getAppSubFileName turns the label into a short token, and the path, broadcast action, database
 * and share-file getters build their names from it, returning "" whenever the token is empty.
 * getResIdDependOnApp picks one of two resource ids for each RESOURCE_NAME_ index, switching on
 * isShowNavigationHeaderView, while isAppInstalled ignores the cached label and can query any
 * package.
 */
package com.elvoro.bc.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elvoro.swannone.R;

public class AppClient {
	public static final String TAG = "AppClient";

	/**
	 * 当项目中有app相关的区别代码时，可以通过AppClient.APP_NAME_此类变量名，来实现app名称相关的不同。 注：
	 * 请注意添加app名字跟getAppSubFileName函数也要进行相应的更改。
	 */
	public static final String APP_NAME_SWANN = "SwannView Link";
	public static final String APP_NAME_STREAMVIEW = "StreamView";
	public static final String APP_NAME_REOLINK = "ReoLink";
	public static final String APP_NAME_AMCREST = "Amcrest Link";
	public static final String APP_NAME_QCAM = "QCam Link";
	public static final String APP_NAME_IVIEW = "iView NVR";
	public static final String APP_NAME_XENTA = "Xenta";
	public static final String APP_NAME_OHTER = "APP NAME OHTER";
	public static final String APP_NAME_GAVIEW = "GAView";
	public static final String APP_NAME_SWANN_ONE = "SwannOne Link";

	/**
	 * Indices accepted by getResIdDependOnApp; each of the values 1 to 7 has exactly one case
	 * there, and any other value yields -1.
	 */
	public static final int RESOURCE_NAME_APP_COLOR = 1;			// app颜色
	public static final int RESOURCE_NAME_MAIN_MENU_UNDER_BUTTON_BG = 2;			// mainActivity下面按钮的背景
	public static final int RESOURCE_NAME_ADD_BUTTON_BG = 3;         // 按钮换背景
	public static final int RESOURCE_NAME_START_PREVIEW_BG = 4;    //  startpreview界面背景换色
	public static final int RESOURCE_NAME_PREVIEW_STREAM_TEXT_COLOR = 5;    //  预览小码流时文字颜色改变
	public static final int RESOURCE_NAME_PREVIEW_STREAM_BG = 6;    //  预览小码流时背景颜色改变
	public static final int RESOURCE_NAME_PLAYBACK_TOOL_ITEM_BG = 7;    //  回放界面工具栏按钮背景选择器

	/**
	 * 配置安装之三方app的名字及启动类
	 */
	public static String THIRD_PART_APP_NAME = "com.swannonehome.intamac";
	public static String THIRD_PART_APP_LAUNCH_CLASS = "com.swannonehome.intamac.MainController";

	/**
	 * Filled once by the constructor and never refreshed; it holds "" when the package lookup
	 * fails, and every getter treats that as unknown.
	 */
	private String mAppName = null;
	private Context mContext;

	public AppClient(Context context) {
		mContext = context;
		// This must come after mContext is assigned, because getAppName dereferences mContext.
		mAppName = getAppName();
	}

	/**
	 * Resolves this package's own PackageInfo and returns its application label as loaded by
	 * loadLabel; if NameNotFoundException is thrown, "" is returned.
	 */
	public String getAppName() {
		String appName = "";
		try {
			PackageInfo pkg = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			appName = pkg.applicationInfo.loadLabel(
					mContext.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 用于区别preview界面关闭码流操作，是否需要关闭码流——暂时只有StreamView不需要
	 *
	 * @return Boolean: true——需要关闭码流
	 */
	public Boolean getIsPreviewCloseStream() {
		// Every label getter follows this shape: a null or empty label returns the default at
		// once. The default here is true, so only an exact APP_NAME_STREAMVIEW match turns it to
		// false.
		Boolean isCloseStream = true;
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return isCloseStream;
		}

		// 当添加新的app时，需要在此处进行相应的逻辑修改
		if (mAppName.equals(APP_NAME_STREAMVIEW)) {
			isCloseStream = false;
		}

		return isCloseStream;
	}

	/**
	 * 用于区别playback界面PTZ控制速度相关的判断
	 *
	 * @return Boolean: true——需要PTZ控制速度
	 */
	public Boolean getIsPTZControlSpeed() {
		// Defaults to false; only the APP_NAME_SWANN and APP_NAME_SWANN_ONE labels return true.
		Boolean isPTZControlSpeed = false;
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return isPTZControlSpeed;
		}

		// 当添加新的app时，需要在此处进行相应的逻辑修改
		if (mAppName.equals(APP_NAME_SWANN) || mAppName.equals(APP_NAME_SWANN_ONE)) {
			isPTZControlSpeed = true;
		}

		return isPTZControlSpeed;
	}

	/**
	 * 判断在log上显示直播错误时播放sdk错误时，是否使用帮助和反馈的字符串
	 *
	 * @return Boolean: true——需要使用帮助和反馈的提示字符，若是 swannview、swannone
	 * ——不使用
	 */
	public Boolean getIsUseHelpString() {
		// Defaults to true, including for an unknown label; only the two swann labels return
		// false.
		Boolean isUseHelpString = true;
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return isUseHelpString;
		}

		// 当添加新的app时，需要在此处进行相应的逻辑修改
		if (mAppName.equals(APP_NAME_SWANN) || mAppName.equals(APP_NAME_SWANN_ONE)) {
			isUseHelpString = false;
		}

		return isUseHelpString;
	}

	/**
	 * 判断此app中是否显示设备搜索按钮
	 *
	 * @return Boolean: true——显示设备搜索按钮（swannview、reolink、streamview、amcrest、swannone），
	 * 其他app——不显示
	 */
	public Boolean getIsShowDeviceSearchBtn() {
		// True for exactly five labels; every other label, and a missing one, gives false.
		Boolean isShowSearchBtn = false;
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return isShowSearchBtn;
		}

		// 当添加新的app时，需要在此处进行相应的逻辑修改
		if (mAppName.equals(APP_NAME_SWANN) || mAppName.equals(APP_NAME_REOLINK)
				|| mAppName.equals(APP_NAME_STREAMVIEW) || mAppName.equals(APP_NAME_AMCREST)
				|| mAppName.equals(APP_NAME_SWANN_ONE)) {
			isShowSearchBtn = true;
		}

		return isShowSearchBtn;
	}

	public String getDefaultPasswrod() {
		// Every label except APP_NAME_REOLINK, including an unknown one, gets "".
		String defaultPassword = "";
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return defaultPassword;
		}

		if (mAppName.equals(APP_NAME_REOLINK)) {
			defaultPassword = "12345";
		}

		return defaultPassword;
	}

	/**
	 * 获取到本地文件夹，数据库等相应的名字，因为本地文件夹名字跟数据库名字的格式是一致的，
	 * 在添加新的app时，在这个函数中添加相应的app判断，并设定相应sub字符串
	 *
	 * @return String 如"swann"，未识别的app返回""
	 */
	public String getAppSubFileName() {
		// Maps each known label to the lower-case token that the four name getters below share.
		// For example, "GAView" gives "gaview". APP_NAME_OHTER and unrecognised labels both leave
		// "", which those getters treat as failure.
		String subFileName = "";
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return subFileName;
		}

		// 当添加新的app时，需要在此处进行相应的逻辑修改
		if (mAppName.equals(APP_NAME_STREAMVIEW)) {
			subFileName = "streamview";
		} else if (mAppName.equals(APP_NAME_SWANN)) {
			subFileName = "swann";
		} else if (mAppName.equals(APP_NAME_REOLINK)) {
			subFileName = "reolink";
		} else if (mAppName.equals(APP_NAME_AMCREST)) {
			subFileName = "amcrest";
		} else if (mAppName.equals(APP_NAME_QCAM)) {
			subFileName = "qcam";
		} else if (mAppName.equals(APP_NAME_IVIEW)) {
			subFileName = "iview";
		} else if (mAppName.equals(APP_NAME_XENTA)) {
			subFileName = "xenta";
		} else if (mAppName.equals(APP_NAME_GAVIEW)) {
			subFileName = "gaview";
		} else if (mAppName.equals(APP_NAME_SWANN_ONE)) {
			subFileName = "swann_one";
			Log.e(TAG, "get appName error");
		} else if (mAppName.equals(APP_NAME_OHTER)) {
			Log.e(TAG, "get appName error");
		} else {
			Log.e(TAG, "get appName error");
		}

		return subFileName;
	}

	/**
	 * 获取存储卡路径该app中存储的根目录路径字符串
	 *
	 * @return String "/xxxx/"（必须以"/"开头，以"/"结束）
	 */
	public String getAppSDcardRootPath() {
		// Wraps the token in slashes, so "swann_one" gives "/swann_one/", the same value as
		// InfoManager.SDCARD_PATH.
		String appSDCardRootPath = "";
		String appSubFileName = getAppSubFileName();

		if ("".equals(appSubFileName)) {
			Log.e(TAG, "get app sub file name error");
		} else {
			appSDCardRootPath = "/" + appSubFileName + "/";
		}

		return appSDCardRootPath;
	}

	/**
	 * 获取该app的接受广播的action字符串
	 *
	 * @return String "com.elvoro.xxxx.alarm.action",("com.elvoro.streamview.alarm.action")
	 * <p/>
	 * 与上面函数getAppSubFileName有相应的联系，设定好相应的SubFileName后此函数才可以正确工作
	 */
	public String getBrocastName() {
		String brocastName = "";
		String appSubFileName = getAppSubFileName();

		if ("".equals(appSubFileName)) {
			Log.e(TAG, "get app sub file name error");
		} else {
			// Example: "swann_one" gives "com.elvoro.swann_one.alarm.action", matching
			// InfoManager.ALARM_BROCAST_ACTION.
			brocastName = "com.elvoro." + appSubFileName + ".alarm.action";
		}

		return brocastName;
	}

	/**
	 * 获取该app的数据库名字，跟sdcard下根目录文件夹名相似，但是后面有增加一个后缀名".db"
	 *
	 * @return String "xxxx.db"，("streamview.db")
	 */
	public String getDBName() {
		// "swann_one" gives "swann_one.db", which equals InfoManager.DB_NAME.
		String dbName = "";
		String appSubFileName = getAppSubFileName();

		if ("".equals(appSubFileName)) {
			Log.e(TAG, "get app sub file name error");
		} else {
			dbName = appSubFileName + ".db";
		}

		return dbName;
	}

	/**
	 * 该app保存的相关的信息文件名字
	 *
	 * @return String "share_xxxx"，("share_streamview")
	 */
	public String getShareFileName() {

		// "swann_one" gives "share_swann_one", which equals InfoManager.SHARE_FILE_NAME.
		String shareFileName = "";
		String appSubFileName = getAppSubFileName();

		if ("".equals(appSubFileName)) {
			Log.e(TAG, "get app sub file name error");
		} else {
			shareFileName = "share_" + appSubFileName;
		}

		return shareFileName;
	}

	/**
	 * Uses the context passed in rather than mContext, and works for any package name. When
	 * NameNotFoundException leaves pinfo null the result is false, and otherwise it is true.
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		Boolean bInstalled = false;
		PackageInfo pinfo = null;

		try {
			pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		bInstalled = (pinfo == null) ? false : true;

		return bInstalled;
	}

	/**
	 * 判断在设备列表界面是否显示菜单栏——swannonehome看图集成显示
	 *
	 * @return Boolean: true——需要导航栏，若是 其他app ——不显示
	 */
	public boolean isShowNavigationHeaderView() {
		// True only for an exact APP_NAME_SWANN_ONE label, and this flag alone decides which
		// resource set getResIdDependOnApp returns.
		boolean isShow = false;
		if (null == mAppName || "".equals(mAppName)) {
			Log.e(TAG, "get appName error");
			return isShow;
		}

		if (mAppName.equals(APP_NAME_SWANN_ONE)) {
			isShow = true;
		}

		return isShow;
	}

	/**
	 * 获取根据不同的app区分的颜色代码，图片资源文件的id
	 * 各个app打包只能用自己对应的颜色，ui资源文件
	 *
	 * @param resName 需要区分图片的app图片资源索引
	 * @return 资源id
	 */
	public int getResIdDependOnApp(int resName) {
		// Stays -1 for any index outside the seven cases; callers need to check for it before they
		// use the result as a resource id.
		int resId = -1;

		// Computed once before the switch; every case picks its header variant when this is true
		// and its other variant when it is false.
		boolean isShowHearder = isShowNavigationHeaderView();

		switch (resName) {
			case RESOURCE_NAME_APP_COLOR:
				if (isShowHearder) {
					resId = R.color.swann_one_green_color;
				} else {
					resId = R.color.other_client_blue_color;
				}
				break;
			case RESOURCE_NAME_MAIN_MENU_UNDER_BUTTON_BG:
				if (isShowHearder) {
					resId = R.drawable.base_menu_button_swann_selector;
				} else {
					resId = R.drawable.base_menu_button_selector;
				}
				break;
			case RESOURCE_NAME_ADD_BUTTON_BG:
				// With the header shown, cases 3 and 4 both resolve to
				// device_startlive_swann_selector; without it, they give different drawables.
				if (isShowHearder) {
					resId = R.drawable.device_startlive_swann_selector;
				} else {
					resId = R.drawable.devicemanager_add_selector;
				}
				break;
			case RESOURCE_NAME_START_PREVIEW_BG:
				if (isShowHearder) {
					resId = R.drawable.device_startlive_swann_selector;
				} else {
					resId = R.drawable.device_startlive_ellipse_selector;
				}
				break;
			case RESOURCE_NAME_PREVIEW_STREAM_TEXT_COLOR:
				if (isShowHearder) {
					resId = R.color.swann_one_green_color;
				} else {
					resId = R.color.light_blue;
				}
				break;
			case RESOURCE_NAME_PREVIEW_STREAM_BG:
				if (isShowHearder) {
					resId = R.drawable.toolbar_stream_swann_bg_selector;
				} else {
					resId = R.drawable.toolbar_stream_bg_selctor;
				}
				break;
			case RESOURCE_NAME_PLAYBACK_TOOL_ITEM_BG:
				if (isShowHearder) {
					resId = R.drawable.toolbar_item_bg_swann_one_bg_selector;
				} else {
					resId = R.drawable.toolbar_item_bg_selector;
				}
				break;
			default:
				Log.e(TAG, "(getResIdDependOnApp) --- error resName");
				break;
		}

		return resId;
	}
}
