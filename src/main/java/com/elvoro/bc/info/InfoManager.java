/*
 * Gathers the project-wide constants: fixed file, database and share-file names built on the
 * swann_one token, stored keys, alarm, mode and PTZ action codes, server settings, device defaults
 * and numeric error codes. It also provides one static helper that turns an error code into a
 * localized message. The fixed names repeat what AppClient derives at runtime for the
 * APP_NAME_SWANN_ONE label, so changing the token in one class means changing it in the other.
 * Every member is static, so callers never need an instance.
 */
package com.elvoro.bc.info;

import android.content.Context;
import android.util.Log;

import com.elvoro.swannone.R;

/**
 * 
 * 项目使用的信息管理,错误码等
 * 
 */

public class InfoManager {
	
    public static final int DB_VERSION = 23;
    /**
     * Matches AppClient.getDBName() for the swann_one token, which is the token followed by ".db".
     */
    public static final String DB_NAME = "swann_one.db";
    public static final String SUB_FILE_NAME = "swann_one";
    public static final String APP_NAME = "swann_one";

    /**
     * The SHARE_FILE_KEY_ strings below are key names inside this share file, so renaming one
     * stops earlier saved values being found under it.
     */
    public static final String SHARE_FILE_NAME = "share_swann_one";
    public static final String SHARE_FILE_KEY_CHCHOOSE_MODE = "ChChoose_Mode";
    public static final String SHARE_FILE_KEY_SETTING_DATE = "SHARE_FILE_KEY_SETTING_DATE";
    public static final String SHARE_FILE_KEY_SETTING_WIFI = "SHARE_FILE_KEY_SETTING_WIFI";
    public static final String SHARE_FILE_KEY_BEFORE_CHCHOOSE_MODE = "SHARE_FILE_KEY_BEFORE_CHCHOOSE_MODE";

	// sdcard目录
	public static final String SDCARD_PATH = "/" + SUB_FILE_NAME + "/";
	
	// 报警广播action
	public static final String ALARM_BROCAST_ACTION = "com.elvoro.swann_one.alarm.action";
	
	// 报警相关保存键值
	public static final String ALARM_KEY_HIDE_LEFT = "AlarmHideLeft";
	public static final String ALARM_KEY_HIDE_LEFT_PERCENT = "AlarmHideLeftPercent";
	public static final String ALARM_KEY_HIDE_TOP = "AlarmHideTop";
	public static final String ALARM_KEY_HIDE_TOP_PERCENT = "AlarmHideTopPercent";
	public static final String ALARM_KEY_SEL_DEVICE = "AlarmDeviceSel";
	
	// 报警类型
	public static final int ALARM_TYPE_FAIL = -1;
	public static final int ALARM_TYPE_ARM = 0;
	public static final int ALARM_TYPE_HOME = 1;
	public static final int ALARM_TYPE_DIS = 2;
	
	// 当前模式
	public static final int CURENT_MODE_PREVIEW = 0;
	public static final int CURENT_MODE_PLAYBACK = 1;
	public static final int CURENT_MODE_OTHER = 2;
	
	// 预览登录类型
	public static final int PREVIEW_LOGIN_TYPE_PREVIEW = 0;
	public static final int PREVIEW_LOGIN_TYPE_ALARM = 1;
	
	// 云台控制动作
	public static final int PTZACTION_UP = 0;
	public static final int PTZACTION_DOWN = 1;
	public static final int PTZACTION_UP_LEFT = 2;
	public static final int PTZACTION_UP_RIGHT = 3;
	public static final int PTZACTION_LEFT = 4;
	public static final int PTZACTION_DOWN_LEFT = 5;
	public static final int PTZACTION_DOWN_RIGHT = 6;
	public static final int PTZACTION_RIGHT = 7;
	public static final int PTZACTION_FOCUS_ADD = 8;
	public static final int PTZACTION_FOCUS_SUBTRACT = 9;
	public static final int PTZACTION_ZOOM_ADD = 10;
	public static final int PTZACTION_ZOOM_SUBTRACT = 11;
	public static final int PTZACTION_APERTURE_ADD = 12;
	public static final int PTZACTION_APERTURE_SUBTRACT = 13;
	public static final int PTZACTION_AUTO_OPEN = 14;
	public static final int PTZACTION_AUTO_CLOSE = 15;
	public static final int PTZACTION_STOP = 16;
	public static final int PTZACTION_PRESET_SET = 17;
	public static final int PTZACTION_PRESET_INVOKE = 18;
	public static final int PTZACTION_OPEN_PTZ = 19;
	public static final int PTZACTION_CLOSE_PTZ = 20;
	
	// 推送的ＩＤ定义
	public static final String PUSH_REG_SENDER = "YOUR_PUSH_SENDER_ID";
	
	// 播放器选择码流定义     
	public static final Boolean PREVIEW_MAIN_STREAM = true; // 主码流
	public static final Boolean PREVIEW_SUB_STREAM = false; // 子码流		
	
	// 升级包名字定义
	public static final String APK_NAME = APP_NAME + ".apk";
	
	// 升级的版本文件地址定义
	public static final String UPDATE_VERSION_URL = "http://update.example:8080/swann_one/version.json";
	
	// UDP服务器地址
    public final static String UDP_SERVER_IP = "push.example";
    
    public final static String UDP_SERVER_EMAIL = "push-user@mail.example";
    
	// UDP服务器端口
 	public final static int UDP_SERVER_PORT = 9100;

    /**
     * Public and not final, so they can change at runtime; their starting values are reciprocals,
     * since 5.0 × 0.2 = 1.
     */
    public static float SHOW_SCALE = 5.0f;
    public static float HIDE_SCALE = 0.2f;
    
    // 整个项目中错误码定义    
	public static final int EVENT_SUCCESS = 0; // 正确的回调返回
    public static final int EVENT_FAIL = -1; // 错误的回调返回
    	  
    /**
     * These four low codes sit outside the blocks below, where each feature gets its own band:
     * 8000s for preview, 8010s for playback, 8020s for talk, 8030s for device info, and 10010
     * onwards for device validation.
     */
    public static final int ERROR_CHANNEL_IS_NULL = 129;
    public static final int ERROR_CHANNEL_OPEN_FAIL = 130;
    public static final int ERROR_DEVICE_IS_NULL = 65;
    public static final int ERROR_DEVICE_OPEN_FAIL = 66;
  
    // 预览
    public static final int ERROR_PLAYSDK_START_LIVE_FAIL = 8000;
    public static final int ERROR_SURFACE_INVALID = 8002;
    public static final int ERROR_DEVICE_NOT_LOGIN = 8004;
    public static final int ERROR_CLOSE_BEFORE_OPEN = 8005;

    
    // 回放
    public static final int ERROR_SEARCH_PLAYBACK_FILE_FAIL = 8010;
    public static final int ERROR_PLAYBACK_PLAYSDK_START_FAIL = 8011;
    
    // 对讲
    public static final int ERROR_TWO_WAY_TALK_EXCEPTION = 8020;
    public static final int ERROR_TWO_WAY_TALK_FAIL = 8021;
    public static final int ERROR_TWO_WAY_TALK_OCCUPY = 8022;
    public static final int ERROR_TWO_WAY_TALK_AUDIO_ERROR = 8023;
     
    // 设备信息
    public static final int ERROR_DEVICE_NAME_NULL = 8030;
    public static final int ERROR_DEVICE_ADDR_NULL = 8032;
    public static final int ERROR_SERVER_ADDR_NULL = 8033;
    public static final int ERROR_DEVICE_ALIAS_NULL = 8034;
    public static final int ERROR_DEVICE_MARK_NULL = 8035;
    public static final int ERROR_PORT_NULL = 8036;
    public static final int ERROR_USER_NAME_NULL = 8037;
    public static final int ERROR_PASSWORD_NULL = 8038;
    public static final int ERROR_PORT_INVALID = 8039;
    public static final int ERROR_DEVICE_UID_EXIST = 8040;
    public static final int ERROR_DEVICE_NUM_FULL = 8041;
    public static final int ERROR_DOMAIN_RESOLUTION_FAIL = 8042;
    
	/**
	 * Default values for a new device entry; the port is stored as a String, not an int.
	 */
	public static final String DEFAULT_DEVICE_NAME = "My Device";
	public static final String DEFAULT_DEVICE_USER_NAME = "admin";
	public static final String DEFAULT_DEVICE_PASSWORD = "12345";
	public static final String DEFAULT_DEVICE_PORT = "9000";
    
    // 收藏夹
    public static final int ERROR_SELECTED_MAX = 8070;
    
    // 书签
    public static final int ERROR_BOOKMARK_NAME_NULL = 8080;
    public static final int ERROR_BOOKMARK_NAME_EXIST = 8081;
    public static final int ERROR_BOOKMARK_NUM_FULL = 8082;
    public static final int ERROR_FAVORITE_NO_SELECTED_CHANNEL = 8083;
    
    // 应用设置
    public static final int ERROR_APPLICATION_PASSWORD_NULL = 8090;
    public static final int ERROR_APPLICATION_OLD_PASSWORD_WRONG = 8091;
    public static final int ERROR_APPLICATION_PASSWORD_WRONG = 8092;
    public static final int ERROR_APPLICATION_PASSWORD_NOT_MATCH = 8093;
    
    // 域名解析
    public static final int ERROR_RESOLVE_DOMAIN_FAIL = 8100;
    
    // 设备信息校验错误
    public static final int ERROR_DEVICE_UID_NULL = 10011;
    public static final int ERROR_DEVICE_EMAIL_NULL = 10012;
    public static final int ERROR_DEVICE_IP_EXIST = 10013;
    public static final int ERROR_DEVICE_EMAIL_EXIST = 10014;
    
    // 设备无效
    public static final int ERROR_DEVICE_INAVAILABLE = 10010;

    /**
     * The Context argument is ignored, and the class keeps no instance state.
     */
    public InfoManager(Context mContext) {
    }
	
	/**
	 * 根据错误码获取相应的string
	 * 
	 * @param context 上下文环境
	 * @param ErrorID 错误码
	 * @return 提示字符串
	 */
    public static String getErrorStringByID(Context context, int ErrorID)
    {
    	// Only fourteen codes have their own message; every other code, preview and playback codes
    	// included, goes to the default branch. Every branch calls context.getString, so context
    	// must not be null.
    	String str = "";
        switch (ErrorID)
        {
            // 播放错误
            case ERROR_CHANNEL_IS_NULL:
            	str = context.getString(R.string.error_channel_is_null);
                break;
            case ERROR_CHANNEL_OPEN_FAIL:
            	// ERROR_CHANNEL_OPEN_FAIL and ERROR_DEVICE_OPEN_FAIL resolve to the same string
            	// resource.
            	str = context.getString(R.string.error_device_open_failed);
            	break;
            case ERROR_DEVICE_IS_NULL:
            	str = context.getString(R.string.error_device_is_null);
            	break;
            case ERROR_DEVICE_OPEN_FAIL:
            	str = context.getString(R.string.error_device_open_failed);
            	break;
            
            // 设备信息
            case ERROR_DEVICE_NAME_NULL:            
            	str = context.getString(R.string.deviceconfig_deviceinfo_devicename_null);
            	break;
            case ERROR_DEVICE_ADDR_NULL:            
            	str = context.getString(R.string.deviceconfig_deviceinfo_address_null);
            	break;
            case ERROR_PORT_NULL:   
            	str = context.getString(R.string.deviceconfig_deviceinfo_port_null);         
            	break;
            case ERROR_USER_NAME_NULL:      
            	str = context.getString(R.string.deviceconfig_deviceinfo_username_null);      
            	break;
            case ERROR_PASSWORD_NULL:       
            	str = context.getString(R.string.deviceconfig_deviceinfo_password_null);      
            	break;
            case ERROR_DEVICE_UID_EXIST:    
            	str = context.getString(R.string.deviceconfig_deviceinfo_uid_exist);          
            	// Logs the resolved text before returning it; the two existence cases below do the
            	// same.
            	Log.e("", "str" + str);
            	break;
            
            case ERROR_DEVICE_UID_NULL:
            	str = context.getString(R.string.deviceconfig_deviceinfo_uid_null); 
            	break;
            case ERROR_DEVICE_EMAIL_NULL:
            	str = context.getString(R.string.deviceconfig_deviceinfo_email_null); 
            	break;
            case ERROR_DEVICE_IP_EXIST:
            	str = context.getString(R.string.deviceconfig_deviceinfo_ip_exist); 
            	Log.e("", "str" + str);
            	break;
            case ERROR_DEVICE_EMAIL_EXIST:
            	str = context.getString(R.string.deviceconfig_deviceinfo_email_exist); 
            	Log.e("", "str" + str);
            	break;
                              	
            default:
            	// Joins the generic error-code text with the number; for example, 8002 gives that
            	// text followed by ": 8002".
            	str = context.getString(R.string.deviceconfig_deviceinfo_error_code) + ": " + ErrorID;            	
                break;
        }
        return str;
    }
}
