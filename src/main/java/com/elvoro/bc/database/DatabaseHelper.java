/*
 * Moves saved device and channel records from an older database file into the current SQLite
 * database, and rebuilds the current tables. The one-argument constructor opens the current
 * database, and that step runs onCreate or onUpgrade as needed. onUpgrade, and firstUpdate through
 * upDateDb, read device rows from a separate version-1 file and pass them to updateTables.
 * updateTables merges those rows with the current device rows, drops and recreates the device and
 * channel tables, and inserts the merged results. It also builds default channels for the
 * last-used device stored in shared preferences, so those preferences must be read before the
 * migration clears them. Every read and rebuild step goes through the shared mDatabase handle.
 */
package com.elvoro.bc.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.DeviceInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public final String TAG = "DatabaseHelper";
	
	/**
	 * Handle used by all query and rebuild methods. It is set by the one-argument constructor and
	 * by onCreate, and upDateDb and onUpgrade point it at the database they are given before
	 * calling updateTables.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Only the one-argument constructor sets this. Helpers built with the three-argument
	 * constructor keep it null, so only the main helper can reach shared preferences.
	 */
	private Context mContext;
	
	// Device manager last login device infrmation save in shadpreferences
	public static String LAST_TIME_DEVICE_MANAGER="last_time_device_manager";
	/**
	 * Keys inside the preferences file named by LAST_TIME_DEVICE_MANAGER. getLastDevice reads
	 * them, and a completed migration wipes the whole file with clear().
	 */
	public static String LAST_TIME_DEVICE_NAME="last_time_device_name";
	public static String LAST_TIME_DEVICE_ID="last_time_device_id";
	public static String LAST_TIME_DEVICE_IP_ADDRESS="last_time_device_ipaddress";
	public static String LAST_TIME_DEVICE_PORT="last_time_device_port";
	public static String LAST_TIME_DEVICE_PASSWORD="last_time_device_password";
	public static String LAST_TIME_DEVICE_SUERNAME="last_time_device_username";
	public static String LAST_TIME_DEVICE_CHANNEL_NUMBER="last_time_device_channelnum";
	public static String LAST_TIME_DEVICE_CHANNEL_COUNT="last_time_device_channelcount";
	public static String LAST_TIME_DEVICE_UID="last_time_device_uid";
	public static String LAST_TIME_IS_OPENDEVICE = "last_time_open_device";
	public static String LAST_TIME_DEVICE_MODE = "last_time_device_mode";
	
	/**
	 * Raising this number makes the framework call onUpgrade the next time getWritableDatabase
	 * opens an existing file that has a lower version.
	 */
	private final static int DATABASE_VERSION = 23;
	
	private final static String DATABASE_NAME = "swann_one.db";
	
	/**
	 * Name of the older database file, which is always opened at version 1. The migration copies
	 * device rows out of it and then drops its device table.
	 */
	private final static String DATABASE_TABLE_NAME_VERSION_1 = "swann_ver1.db";
	
	/* Device info table fields */
	public static final String TABLE_DEVICE_INFO = "deviceinfo";
	
	public static final String TABLE_DEVICE_KEY_ID = "_id";
	
	public static final String TABLE_DEVICE_KEY_NAME = "nDeviceName";
	
	public static final String TABLE_DEVICE_KEY_ADDR = "nDeviceAddr";
	
	public static final String TABLE_DEVICE_KEY_PORT = "nDevicePort";
	
	public static final String TABLE_DEVICE_KEY_UID = "nDeviceUid";
	
	public static final String TABLE_DEVICE_KEY_EMAIL = "nDeviceEmail";
	
	public static final String TABLE_DEVICE_KEY_LOGIN_NAME = "nDeviceLoginName";
	
	public static final String TABLE_DEVICE_KEY_PASSWORD = "nDevicePassWord";
	
	public static final String TABLE_DEVICE_KEY_CHANNEL_COUNT = "nChannelCount";
	
	/**
	 * Read as an int. refreshNewDeviceInfos and refreshNewChannelInfos compare the address when it
	 * is 0 and the UID when it is 1.
	 */
	public static final String TABLE_DEVICE_KEY_REGMODE = "nRegMode";
	
	/**
	 * The column is declared as text but getOldDeivceData reads it with getInt, and only a stored
	 * value of 1 becomes true.
	 */
	public static final String TABLE_DEVICE_KEY_ISPUSHON = "nIsPushOn";
	
	public static final String TABLE_DEVICE_KEY_DEVICE_TYPE = "nDeviceType";
	
	public static final String TABLE_DEVICE_KEY_PUSH_UID = "nPushUID";

	public static final String TABLE_DEVICE_KEY_PUSH_HANDLE = "nPushHandle";

	public static final String TABLE_DEVICE_KEY_PUSH_UID_KEY = "nPushUIDKey";
	
	public static final String TABLE_DEVICE_KEY_DEVICE_STYLE = "nDeviceStyle";
	
	
	/* UID info table fields */
	public static final String TABLE_UID_INFO = "uidinfo";
	
	public static final String TABLE_UID_LINE_ID = "_id";
	
	public static final String TABLE_UID_DEVICE_ID = "deviceID";
	
	public static final String TABLE_UID_UID = "uid";
	
	public static final String TABLE_UID_IS_SEL = "isSel";
	
	/* Channels table fields */
	public static final String TABLE_CHANNEL_INFO = "channelinfo";
	
	public static final String TABLE_CHANNEL_LINE_ID = "_id";
	
	/**
	 * Declared as text, yet getOldChannelData reads it with getInt, so stored values are expected
	 * to be numeric strings.
	 */
	public static final String TABLE_CHANNEL_DEVICE_ID = "deviceID";
	
	public static final String TABLE_CHANNEL_CHANNEL_ID = "channelID";
	
	public static final String TABLE_CHANNEL_ISLIVE_SEL = "isSel";
	
	public static final String TABLE_CHANNEL_ISALARM_SEL = "isAlarmSel";
	
	public static final String TABLE_CHANNEL_STREAM_SEL = "streamSel";

	/**
	 * Opens the current database right away, so a missing or older file is created or upgraded
	 * while this constructor runs.
	 */
	public DatabaseHelper(Context context){
		this(context, DATABASE_NAME, DATABASE_VERSION);
		Log.e("DatabaseHelper","new helper ! db name : " + DATABASE_NAME +"db version : " + DATABASE_VERSION);

		// mContext has to be set before getWritableDatabase, because onUpgrade runs inside that
		// call and reads mContext both to open the old file and to clear preferences.
		mContext = context;
		mDatabase = getWritableDatabase();
	}
	
	/**
	 * Opens the named file at the given version without setting mContext. upDateDb and onUpgrade
	 * use it to reach the version-1 file.
	 */
	public DatabaseHelper(Context context, String dbName, int version){
		super(context, dbName, null, version);
	}

	/**
	 * The CREATE statement has no IF NOT EXISTS, so on a database that already has the table it
	 * throws. The empty catch ignores that and any other failure, leaving the table as it was.
	 */
	public void createDeviceInfoTable(SQLiteDatabase mSQLiteDatabase){
		try{
			mSQLiteDatabase.execSQL("CREATE TABLE " + TABLE_DEVICE_INFO + " ("+	TABLE_DEVICE_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
					TABLE_DEVICE_KEY_NAME + " text not null, "+
					TABLE_DEVICE_KEY_ADDR + " text, "+
					TABLE_DEVICE_KEY_PORT + " text, "+
					TABLE_DEVICE_KEY_UID + " text , "+
					TABLE_DEVICE_KEY_EMAIL +" text, "+
					TABLE_DEVICE_KEY_LOGIN_NAME +" text, "+
					TABLE_DEVICE_KEY_PASSWORD + " text, "+
					TABLE_DEVICE_KEY_CHANNEL_COUNT + " INTEGER, "+
					TABLE_DEVICE_KEY_REGMODE + " INTEGER, "+
					TABLE_DEVICE_KEY_ISPUSHON + " text, "+
					TABLE_DEVICE_KEY_DEVICE_TYPE +" INTEGER, " +
					TABLE_DEVICE_KEY_PUSH_UID+" text, "+
					TABLE_DEVICE_KEY_PUSH_HANDLE +" INTEGER, "+
					TABLE_DEVICE_KEY_PUSH_UID_KEY +" text, "+
					TABLE_DEVICE_KEY_DEVICE_STYLE +" text"+");");
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Same pattern as the device table, but a failure is logged with its stack trace instead of
	 * being silently ignored.
	 */
	public void createChannelsTable(SQLiteDatabase mSQLiteDatabase){
		try {
			Log.e(TAG, "createChannelsTable create");
			mSQLiteDatabase.execSQL("CREATE TABLE " + TABLE_CHANNEL_INFO + " ("
					+ TABLE_CHANNEL_LINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TABLE_CHANNEL_DEVICE_ID + " text not null, "
					+ TABLE_CHANNEL_CHANNEL_ID + " text, "
					+ TABLE_CHANNEL_ISLIVE_SEL + " text, "
					+ TABLE_CHANNEL_ISALARM_SEL + " text, "					
					+ TABLE_CHANNEL_STREAM_SEL  + " text"+ ");");
		} catch (Exception mException) {
			Log.e(TAG, "create channel table fialed!");
			mException.printStackTrace();
		}
	}


	/**
	 * Creates only the device and channel tables, in that order. No table built here references
	 * the other.
	 */
	private void createTables(SQLiteDatabase mSQLiteDatabase) {
		createDeviceInfoTable(mSQLiteDatabase);
		createChannelsTable(mSQLiteDatabase);
	}
	
	/**
	 * Runs inside getWritableDatabase when the file does not exist yet. Storing the handle first
	 * lets helper methods work during creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase mSQLiteDatabase) {
		Log.i(TAG, "openDb onCreate");
		mDatabase = mSQLiteDatabase;
		createTables(mSQLiteDatabase);
	}
	
	
	/**
	 * Do Database update while db version plus
	 * 
	 * 
	 */
	public void firstUpdate() {
		// getWritableDatabase may itself trigger onCreate or onUpgrade before the copy below runs
		// on the same handle.
		SQLiteDatabase oldDatabase = getWritableDatabase();
		upDateDb(oldDatabase);
	}
	
	public void upDateDb(SQLiteDatabase db){
		// If the version-1 file is absent, opening it creates it through onCreate with empty
		// tables, so the query below finds no rows and nothing is migrated.
		SQLiteDatabase oldDatabase = new DatabaseHelper(mContext,DATABASE_TABLE_NAME_VERSION_1 ,1).getWritableDatabase();
		//取出老数据
		ArrayList<DeviceInfo> tmpDeviceInfoList = new ArrayList<DeviceInfo>();
		// Each column is looked up by name, and getColumnIndex returns -1 for a missing column. An
		// older schema without some column still yields a DeviceInfo, with that field left at its
		// default.
		if (tabbleIsExist(oldDatabase,TABLE_DEVICE_INFO)){
			try {
				Cursor mCursor = oldDatabase.query(TABLE_DEVICE_INFO, null, null, null, null, null,
						null);
				// moveToFirst is false for an empty table, which skips the loop and leaves the
				// list empty.
				if (mCursor != null && mCursor.moveToFirst()) {

					do {
						DeviceInfo deviceInfo = new DeviceInfo();
						int deviceNameRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_NAME);
						if (deviceNameRet != -1) {
							String deviceName = mCursor.getString(deviceNameRet);
							deviceInfo.setDeviceName(deviceName);
						}
						int deviceAddrRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_ADDR);
						if (deviceAddrRet != -1) {
							String deviceAddr = mCursor.getString(deviceAddrRet);
							deviceInfo.setDeviceIpAddress(deviceAddr);
						}

						int devicePortRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PORT);
						if (devicePortRet != -1) {
							String devicePort = mCursor.getString(devicePortRet);
							deviceInfo.setDevicePort(devicePort);
						}

						int deviceUidRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_UID);
						if (deviceUidRet != -1) {
							String deviceUid = mCursor.getString(deviceUidRet);
							deviceInfo.setDeviceUid(deviceUid);
						}
						
						int loginNameRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_LOGIN_NAME);
						if (loginNameRet != -1) {
							String loginName = mCursor.getString(loginNameRet);
							deviceInfo.setUserName(loginName);
						}
						
						int loginPassWordRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PASSWORD);
						if (loginPassWordRet != -1) {
							String loginPassWord = mCursor.getString(loginPassWordRet);
							deviceInfo.setPassword(loginPassWord);
						}
						
						int channelCountRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_CHANNEL_COUNT);
						if (channelCountRet != -1) {
							int channelCount = mCursor.getInt(channelCountRet);
							deviceInfo.setChannelCount(channelCount);
						}
						
						int regModeRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_REGMODE);
						if (regModeRet != -1) {
							int regMode = mCursor.getInt(regModeRet);
							deviceInfo.setRegMode(regMode);
						}
						// Only the name, address, port, UID, login, password, channel count and
						// registration mode are copied from the old file. Push and style fields
						// keep the DeviceInfo defaults.
						tmpDeviceInfoList.add(deviceInfo);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			} catch (SQLiteException mSQLiteException) {
				Log.e("DeviceInfoAdapter", "Query device info failed: "+ mSQLiteException.toString());
			}
		}
		
		// Unlike onUpgrade, this path does nothing to the current tables, the old file or
		// preferences when the old file has no device rows.
		if(tmpDeviceInfoList.isEmpty()){
			oldDatabase.close();
		}else{
			//1.更新数据库
			mDatabase = db;
			// This must run before the preferences are cleared below, because updateTables calls
			// getLastDevice to build default channels.
			updateTables(tmpDeviceInfoList);
			//2.删除老数据库
			oldDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_INFO + ";");
			oldDatabase.close();
			// Clearing the whole preferences file removes every last-device key, so getLastDevice
			// returns empty strings and zeros afterwards.
			SharedPreferences mSharedPreferences = mContext.getSharedPreferences(LAST_TIME_DEVICE_MANAGER, Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.clear();
			mEditor.commit();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "onUpgrade !!!!!!");
		// Runs inside getWritableDatabase of the main helper, after mContext is assigned. The row
		// copy below matches upDateDb field for field.
		SQLiteDatabase oldDatabase = new DatabaseHelper(mContext,	DATABASE_TABLE_NAME_VERSION_1 , 1).getWritableDatabase();
		// 取出老数据
		ArrayList<DeviceInfo> tmpDeviceInfoList = new ArrayList<DeviceInfo>();
		
		if (tabbleIsExist(oldDatabase,TABLE_DEVICE_INFO)) {
			try {
				Cursor mCursor = oldDatabase.query(TABLE_DEVICE_INFO, null, null,null, null, null,	null);
				if (mCursor != null && mCursor.moveToFirst()) {
					do {
						DeviceInfo deviceInfo = new DeviceInfo();
						int deviceNameRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_NAME);
						if (deviceNameRet != -1) {
							String deviceName = mCursor.getString(deviceNameRet);
							deviceInfo.setDeviceName(deviceName);
						}
						int deviceAddrRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_ADDR);
						if (deviceAddrRet != -1) {
							String deviceAddr = mCursor.getString(deviceAddrRet);
							deviceInfo.setDeviceIpAddress(deviceAddr);
						}

						int devicePortRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_PORT);
						if (devicePortRet != -1) {
							String devicePort = mCursor.getString(devicePortRet);
							deviceInfo.setDevicePort(devicePort);
						}

						int deviceUidRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_UID);
						if (deviceUidRet != -1) {
							String deviceUid = mCursor.getString(deviceUidRet);
							deviceInfo.setDeviceUid(deviceUid);
						}
						int loginNameRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_LOGIN_NAME);
						if (loginNameRet != -1) {
							String loginName = mCursor.getString(loginNameRet);
							deviceInfo.setUserName(loginName);
						}
						int loginPassWordRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_PASSWORD);
						if (loginPassWordRet != -1) {
							String loginPassWord = mCursor.getString(loginPassWordRet);
							deviceInfo.setPassword(loginPassWord);
						}
						int channelCountRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_CHANNEL_COUNT);
						if (channelCountRet != -1) {
							int channelCount = mCursor.getInt(channelCountRet);
							deviceInfo.setChannelCount(channelCount);
						}
						int regModeRet = mCursor.getColumnIndex(TABLE_DEVICE_KEY_REGMODE);
						if (regModeRet != -1) {
							int regMode = mCursor.getInt(regModeRet);
							deviceInfo.setRegMode(regMode);
						}
						tmpDeviceInfoList.add(deviceInfo);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			} catch (SQLiteException mSQLiteException) {
				Log.e("DeviceInfoAdapter", "Query device info failed: "
						+ mSQLiteException.toString());
			}
		}

		// 1.更新数据库
		mDatabase = db;
		// Unlike upDateDb, this runs even when the old list is empty. The current tables are then
		// rebuilt from their own rows plus default channels for the last device, and preferences
		// are always cleared.
		updateTables(tmpDeviceInfoList);
		// 2.删除老数据库
		oldDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_INFO + ";");
		oldDatabase.close();
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
				LAST_TIME_DEVICE_MANAGER, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * The parameter hides the mDatabase field, so this checks whichever database it is passed. A
	 * null name, a query failure or a zero count all return false.
	 */
	public boolean tabbleIsExist(SQLiteDatabase mDatabase, String tableName) {   
		boolean result = false;   
		if (tableName == null) {   
			return false;   
		}   
		Cursor cursor = null;   
		try {   
			// sqlite_master holds one row per schema object. Matching type table and the trimmed
			// name makes the count 1 when the table exists and 0 otherwise, so "deviceinfo " with
			// a trailing space still matches.
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";   
			cursor = mDatabase.rawQuery(sql, new String[] { tableName.trim() });   
			if (cursor.moveToNext()) {   
				int count = cursor.getInt(0);   
				if (count > 0) {   
					result = true;   
				}   
			}   
		} catch (Exception e) {        } finally {   
			// The cursor is closed in finally, so it is released even when rawQuery or getInt
			// throws.
			if (cursor != null && !cursor.isClosed()) {   
				cursor.close();   
			}   
		}   
		return result;   
	}  
	
	/**
	 * Reads every row of the device table in mDatabase, including _id, e-mail, push and style
	 * fields. It returns an empty list when the table is missing or the query throws
	 * SQLiteException.
	 */
	public ArrayList<DeviceInfo> getOldDeivceData() {

		ArrayList<DeviceInfo> tmpDeviceInfoList = new ArrayList<DeviceInfo>();
		
		if(tabbleIsExist(mDatabase,TABLE_DEVICE_INFO)){
			try {
				Cursor mCursor = mDatabase.query(TABLE_DEVICE_INFO, null, null,
						null, null, null, null);
				if (mCursor != null && mCursor.moveToFirst()) {
					do {
						DeviceInfo deviceInfo = new DeviceInfo();
						int idRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_ID);
						if (idRet != -1) {
							int deviceId = Integer
									.valueOf(mCursor.getInt(idRet));
							deviceInfo.setDeviceID(deviceId);
						}
	
						int deviceNameRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_NAME);
						if (deviceNameRet != -1) {
							String deviceName = mCursor.getString(deviceNameRet);
							deviceInfo.setDeviceName(deviceName);
						}
	
						int deviceAddrRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_ADDR);
						if (deviceAddrRet != -1) {
							String deviceAddr = mCursor.getString(deviceAddrRet);
							deviceInfo.setDeviceIpAddress(deviceAddr);
						}
	
						int devicePortRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PORT);
						if (devicePortRet != -1) {
							String devicePort = mCursor.getString(devicePortRet);
							deviceInfo.setDevicePort(devicePort);
						}
	
						int deviceUidRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_UID);
						if (deviceUidRet != -1) {
							String deviceUid = mCursor.getString(deviceUidRet);
							deviceInfo.setDeviceUid(deviceUid);
						}
						
						int deviceEmailRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_EMAIL);
						if (deviceEmailRet != -1) {
							String deviceEmail = mCursor.getString(deviceEmailRet);
							deviceInfo.setDeviceEmail(deviceEmail);
						}
	
						
						int loginNameRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_LOGIN_NAME);
						if (loginNameRet != -1) {
							String loginName = mCursor.getString(loginNameRet);
							deviceInfo.setUserName(loginName);
						}
	
						
						int loginPassWordRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PASSWORD);
						if (loginPassWordRet != -1) {
							String loginPassWord = mCursor
									.getString(loginPassWordRet);
							deviceInfo.setPassword(loginPassWord);
						}
	
						
						int channelCountRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_CHANNEL_COUNT);
						if (channelCountRet != -1) {
							int channelCount = mCursor
									.getInt(channelCountRet);
							deviceInfo.setChannelCount(channelCount);
						}
	
						
						int regModeRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_REGMODE);
						if (regModeRet != -1) {
							int regMode = mCursor.getInt(regModeRet);
							deviceInfo.setRegMode(regMode);
						}
	
						
						// getInt on a text column converts numeric text. Stored "1" gives true,
						// while "0", "true" or a null value give 0 or a non-1 number and so false.
						int isPushOnRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_ISPUSHON);
						if (isPushOnRet != -1) {
							int isPushOn = mCursor.getInt(isPushOnRet);
							deviceInfo.setIsPushOn(1 == isPushOn);
						}
	
						
						int deviceTypeRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_DEVICE_TYPE);
						if (deviceTypeRet != -1) {
							int deviceType = mCursor.getInt(deviceTypeRet);
							deviceInfo.setDeviceType(deviceType);
						}
	
						int devicePushUIDRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PUSH_UID);
						if (devicePushUIDRet != -1) {
							String pushUID = mCursor.getString(devicePushUIDRet);
							deviceInfo.setPushUID(pushUID);
						}
	
						int devicePushHandle = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PUSH_HANDLE);
						if (devicePushHandle != -1) {
							int pushHandle = mCursor.getInt(devicePushHandle);
							deviceInfo.setPushHandle(pushHandle);
						}
	
						int devicePushUIDKey = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_PUSH_UID_KEY);
						if (devicePushUIDKey != -1) {
							String pushUIDKey = mCursor
									.getString(devicePushUIDKey);
							deviceInfo.setPushUIDKey(pushUIDKey);
						}
						
						int  deviceStyleRet = mCursor
								.getColumnIndex(TABLE_DEVICE_KEY_DEVICE_STYLE);
						if (deviceStyleRet != -1) {
							String deviceStyle = mCursor
									.getString(deviceStyleRet);
							deviceInfo.setDeviceStyle(deviceStyle);
						}
	
						tmpDeviceInfoList.add(deviceInfo);
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			} catch (SQLiteException mSQLiteException) {
				Log.e("DeviceInfoAdapter",
						"Query device info failed: "
								+ mSQLiteException.toString());
			}
		}
		return tmpDeviceInfoList;
	}
	
	/**
	 * Returns one Channel per row that has both deviceID and channelID columns. Rows lacking
	 * either column are skipped, and the three selection fields stay at their defaults when their
	 * columns are absent.
	 */
	public ArrayList<Channel> getOldChannelData() {
		ArrayList<Channel> tmpChannelInfoList = new ArrayList<Channel>();
		if(tabbleIsExist(mDatabase,TABLE_CHANNEL_INFO)){
			try {
				Cursor mCursor = mDatabase.query(TABLE_CHANNEL_INFO, null, null,
						null, null, null, null);
				if (mCursor != null && mCursor.moveToFirst()) {
					do {
						int deviceIdRet = mCursor
								.getColumnIndex(TABLE_CHANNEL_DEVICE_ID);
						// The Channel is only built once both ids are read, because its
						// constructor takes the device id and channel id.
						if (deviceIdRet != -1) {
							int deviceId = Integer.valueOf(mCursor
									.getInt(deviceIdRet));
							int channelIDRet = mCursor
									.getColumnIndex(TABLE_CHANNEL_CHANNEL_ID);
							if (channelIDRet != -1) {
								int channelID = Integer.valueOf(mCursor
										.getInt(channelIDRet));
								Channel channel = new Channel(deviceId,
										channelID);
	
								int isLiveSelRet = mCursor
										.getColumnIndex(TABLE_CHANNEL_ISLIVE_SEL);
								if (isLiveSelRet != -1) {
									int isLiveSel = Integer.valueOf(mCursor
											.getInt(isLiveSelRet));
									channel.setIsSelected(isLiveSel);
								}
	
								int isAlarmSelRet = mCursor
										.getColumnIndex(TABLE_CHANNEL_ISALARM_SEL);
								if (isAlarmSelRet != -1) {
									int isAlarmSel = Integer.valueOf(mCursor
											.getInt(isAlarmSelRet));
									channel.setIsAlarmSelected(isAlarmSel);
								}
	
								int streamSelRet = mCursor
										.getColumnIndex(TABLE_CHANNEL_STREAM_SEL);
								if (streamSelRet != -1) {
									int streamSel = Integer.valueOf(mCursor
											.getInt(streamSelRet));
									channel.setStreamSel(streamSel);
								}
	
								tmpChannelInfoList.add(channel);
							}
						}
					} while (mCursor.moveToNext());
				}
				mCursor.close();
			} catch (SQLiteException mSQLiteException) {
				Log.e("DeviceInfoAdapter",
						"Query device info failed: "
								+ mSQLiteException.toString());
			}
		}
		return tmpChannelInfoList;
	}
	
	/**
	 * Returns null when either argument is null. Otherwise it returns the oldChannels instance
	 * itself, possibly with new Channels appended to it.
	 */
	public ArrayList<Channel> refreshNewChannelInfos(DeviceInfo lastDevice,ArrayList<Channel> oldChannels,ArrayList<DeviceInfo> newDevices) {
		if (lastDevice == null || oldChannels == null) {
			return null;
		}
		
		// Existing channels are kept as they are; default channels are only built when none exist
		if (!oldChannels.isEmpty()) {
			return oldChannels;
		}
		
		// Match the last device against newDevices to get its current device id (0 = IP address, 1 = UID)
		Boolean find = false;
		// The first device with the same registration mode and equal address (mode 0) or UID (mode
		// 1) supplies the id. A mode other than 0 or 1 never matches, so no channels are built.
		for (int j = 0; j < newDevices.size(); j++) {
			DeviceInfo dbDeviceInfo = newDevices.get(j);
			if (lastDevice.getRegMode() == dbDeviceInfo.getRegMode()) {
				if (lastDevice.getRegMode() == 0
						&& lastDevice.getDeviceIpAddress().equals(dbDeviceInfo.getDeviceIpAddress())) {
					lastDevice.setDeviceID(dbDeviceInfo.getDeviceID());
					find = true;
					break;
				}else if (lastDevice.getRegMode() == 1
						&& lastDevice.getDeviceUid().equals(dbDeviceInfo.getDeviceUid())) {
					lastDevice.setDeviceID(dbDeviceInfo.getDeviceID());
					find = true;
					break;
				}
			}
		}
		
		// For example, a matched last device with channel count 4 and id 7 gives channels 0, 1, 2
		// and 3 for device 7, each with isSelected 1. A count of 0 or no match leaves the list
		// empty.
		if(find){
			ArrayList<Channel> channelInfoList = oldChannels;
			for (int i = 0; i < lastDevice.getChannelCount(); i++) {
				Channel channel = new Channel();
				channel.setDeviceId(lastDevice.getDeviceID());
				channel.setChannelId(i);
				channel.setIsSelected(1);
				channelInfoList.add(channel);
			}
		}
		return oldChannels;
	}

	/**
	 * Appends each entry of the first list that has no match in the second list to the second
	 * list, and returns that same mutated second list. It returns null if either list is null.
	 */
	public ArrayList<DeviceInfo> refreshNewDeviceInfos(ArrayList<DeviceInfo> oldTableDeviceInfo,ArrayList<DeviceInfo> newTableDeviceinfo){
		/* 1.取出已经添加的deviceinfo，与老数据库中的deviceinfo中不相同的添加到老数据库中的deviceinfo中 */
		if (oldTableDeviceInfo == null || newTableDeviceinfo == null) {
			return null;
		}
		// Matching follows the same rule as refreshNewChannelInfos. For example, an old UID-mode
		// entry with UID "X" is skipped if any second-list entry is also mode 1 with UID "X". An
		// old entry whose mode is neither 0 nor 1 is always appended.
		for (int i = 0; i < oldTableDeviceInfo.size(); i++) {
			DeviceInfo oldDeviceInfo = oldTableDeviceInfo.get(i);
			Boolean find = false;
			for (int j = 0; j < newTableDeviceinfo.size(); j++) {
				DeviceInfo newDeviceInfo = newTableDeviceinfo.get(j);
				// 0 = IP address mode, 1 = UID mode
				if (oldDeviceInfo.getRegMode() == newDeviceInfo.getRegMode()) {
					if (oldDeviceInfo.getRegMode() == 0
							&& oldDeviceInfo.getDeviceIpAddress().equals(newDeviceInfo.getDeviceIpAddress())) {
						find = true;
						break;
					} else if (oldDeviceInfo.getRegMode() == 1
							&& oldDeviceInfo.getDeviceUid().equals(newDeviceInfo.getDeviceUid())) {
						find = true;
						break;
					}
				}
			}
			if (!find) {
				newTableDeviceinfo.add(oldDeviceInfo);
			}
		}
		return newTableDeviceinfo;
	}
	
	/**
	 * Rebuilds both current tables from merged data. Both tables are read into memory before they
	 * are dropped, so the drop cannot lose rows that were read successfully.
	 */
	public void updateTables(ArrayList<DeviceInfo> tmpDeviceInfos) {
		ArrayList<DeviceInfo> deviceInfos = getOldDeivceData();
		// tmpDeviceInfos holds the old-file rows and deviceInfos the current rows. Current rows
		// are kept in place and old rows only fill in devices not already present, so the result
		// here is never null.
		ArrayList<DeviceInfo> diffDevices = refreshNewDeviceInfos(tmpDeviceInfos, deviceInfos);
		DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(mDatabase);
		// Dropping and recreating gives a fresh device table, filled only with the merged list
		// through the adapter.
		mDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_INFO + ";");
		createDeviceInfoTable(mDatabase);
		for (DeviceInfo deviceInfo : diffDevices) {
			deviceInfoAdapter.addDevice(deviceInfo);
		}
		// The channel step below matches the last device against this list, read back from the
		// rebuilt table, rather than against diffDevices.
		ArrayList<DeviceInfo> devices = deviceInfoAdapter.getDeviceInfoList();
		
		ArrayList<Channel> channels = getOldChannelData();
		// Last-device values come from preferences and must be read before any caller clears them.
		// A never-saved device has empty strings and mode 0.
		DeviceInfo deviceInfo = getLastDevice();
		ArrayList<Channel> oldChannles = refreshNewChannelInfos(deviceInfo,
				channels, devices);
		// getOldChannelData never returns null and getLastDevice never returns null, so
		// oldChannles is non-null and the loop below can rely on size().
		mDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL_INFO + ";");
		createChannelsTable(mDatabase);
		// A single failed insert is logged and skipped, so the remaining channels are still
		// written.
		for (int j = 0, channelCount = oldChannles.size(); j < channelCount; j++) {
			Channel channel = oldChannles.get(j);
			ContentValues mContentValues = deviceInfoAdapter
					.getChannelDbValues(channel);
			try {
				mDatabase.insert(TABLE_CHANNEL_INFO, null, mContentValues);
			} catch (Exception mException) {
				Log.e("DeviceInfoAdapter", "updateChannelsInfo():  "
						+ mException.toString());
			}
		}
	}
	
	/**
	 * Always returns a new DeviceInfo. Missing keys fall back to "" for strings and 0 for numbers,
	 * which makes an absent registration mode read as 0.
	 */
	public DeviceInfo getLastDevice() {
		DeviceInfo deviceInfo = new DeviceInfo();

		final SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences(LAST_TIME_DEVICE_MANAGER,
						Context.MODE_PRIVATE);
		
		deviceInfo.setDeviceName(mSharedPreferences.getString(
				LAST_TIME_DEVICE_NAME, ""));
		deviceInfo.setDeviceIpAddress(mSharedPreferences.getString(
				LAST_TIME_DEVICE_IP_ADDRESS, ""));
		deviceInfo.setDevicePort(mSharedPreferences.getString(
				LAST_TIME_DEVICE_PORT, ""));
		deviceInfo.setUserName(mSharedPreferences.getString(
				LAST_TIME_DEVICE_SUERNAME, ""));
		deviceInfo.setPassword(mSharedPreferences.getString(
				LAST_TIME_DEVICE_PASSWORD, ""));
		deviceInfo.setDeviceUid(mSharedPreferences.getString(
				LAST_TIME_DEVICE_UID, ""));
		deviceInfo.setChannelCount(mSharedPreferences.getInt(
				LAST_TIME_DEVICE_CHANNEL_COUNT, 0));
		deviceInfo.setDeviceID(mSharedPreferences.getInt(LAST_TIME_DEVICE_ID, 0));
		deviceInfo.setRegMode(mSharedPreferences.getInt(LAST_TIME_DEVICE_MODE, 0));


		String deviceName = deviceInfo.getDeviceName();
		String deviceAddr = deviceInfo.getDeviceIpAddress();
		String devicePort = deviceInfo.getDevicePort();
		String userName = deviceInfo.getUserName();
		String PassWord = deviceInfo.getPassword();
		String uid = deviceInfo.getDeviceUid();
		int deviceID = deviceInfo.getDeviceID();
		int deviceChannlCount = deviceInfo.getChannelCount();
		int deviceConnectMode = deviceInfo.getRegMode();
    	
		boolean open = mSharedPreferences.getBoolean(LAST_TIME_IS_OPENDEVICE, false);
		
		Log.i(TAG, "getLastDevice deviceName is : "+deviceName);
		Log.i(TAG, "getLastDevice deviceAddr is : "+deviceAddr);
		Log.i(TAG, "getLastDevice devicePort is : "+devicePort);
		Log.i(TAG, "getLastDevice userName is : "+userName);
		// Only whether the password is empty is logged; any other value is masked as asterisks.
		Log.i(TAG, "getLastDevice PassWord is : "+((PassWord == null || PassWord.isEmpty()) ? "empty" : "******"));
		Log.i(TAG, "getLastDevice deviceID is : "+deviceID);
		Log.i(TAG, "getLastDevice deviceChannlCount is : "+deviceChannlCount);
		

		return deviceInfo;
	}

}
