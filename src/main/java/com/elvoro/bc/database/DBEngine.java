/*
 * Owns the app's SQLite connection and passes device and channel storage calls on to a
 * DeviceInfoAdapter built on it. openDB creates a DatabaseHelper, takes its writable database,
 * wraps it in the adapter, and only then sets the opened flag. closeDB closes the helper and
 * clears the flag. getDeviceInfoList and addDevice open the database on demand, but the other
 * forwarding methods use mDeviceInfoAdapter directly. openDB, or one of those two methods, must
 * therefore have run first, because the adapter is assigned only in openDB.
 */
package com.elvoro.bc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.DeviceInfo;

import java.util.ArrayList;

public class DBEngine {
    public static final String TAG = "DBEngine";
    private SQLiteDatabase mDB;
    private Context mContext;
    private DeviceInfoAdapter mDeviceInfoAdapter;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Set true only once the helper, database and adapter all exist; openDB checks it to avoid
     * building a second helper, and closeDB checks it to avoid closing twice.
     */
    private boolean mIsDbOpened = false;

    public DBEngine(Context context) {
        mContext = context;
    }

    public boolean isDBOpened() {
        return mIsDbOpened;
    }

    public void setDBOpened(boolean b) {
        mIsDbOpened = b;
    }

    public ArrayList<DeviceInfo> getDeviceInfoList() {
        if (!isDBOpened()) {
            openDB();
        }
        return mDeviceInfoAdapter.getDeviceInfoList();
    }

    /**
     * Returns true also when the database is already open, since ret starts true and the opening
     * branch is skipped; false means a step in the chain came back null.
     */
    public boolean openDB() {
        boolean ret = true;
        Log.i(TAG, "openDB()---------->>>>>>>>>>>>>>>>>>>");
        if (!isDBOpened()) {
            mDatabaseHelper = new DatabaseHelper(mContext);
            if (null == mDatabaseHelper) {
                ret = false;
            } else {
                mDB = mDatabaseHelper.getWritableDatabase();
                if (null == mDB) {
                    ret = false;
                } else {
                    mDeviceInfoAdapter = new DeviceInfoAdapter(mDB);
                    if (null == mDeviceInfoAdapter) {
                        mDatabaseHelper.close();
                        ret = false;
                    } else {
                        setDBOpened(true);
                    }
                }
            }
        }
        return ret;
    }

    public void closeDB() {
        Log.i(TAG, "closeDB()---------->>>>>>>>>>>>>>>>>>>");
        if (isDBOpened()) {
            mDatabaseHelper.close();
            setDBOpened(false);
        }
    }

    /**
     * Returns the new row id, or -1 for a null device or a failed insert. On success the id is
     * written back into the given DeviceInfo, so an insert returning 7 leaves both the return
     * value and getDeviceID() at 7.
     */
    public int addDevice(DeviceInfo mDeviceInfo) {
        if (!isDBOpened()) {
            openDB();
        }
        int ret = 0;
        if (null == mDeviceInfo) {
            ret = -1;
            Log.e(TAG, "addDevice mDeviceInfo is null !!!");
        } else {
            ret = mDeviceInfoAdapter.addDevice(mDeviceInfo);
            Log.e(TAG, "add ID  " + ret);
            if (-1 == ret) {
                Log.e(TAG, "mDeviceInfoAdapter.addDevice fail !!!");
            } else {
                mDeviceInfo.setDeviceID(ret);
            }
        }
        return ret;
    }

    /**
     * The adapter deletes the device row and its channel rows; the return value is true whatever
     * the adapter reports.
     */
    public boolean removeDevice(int deviceID) {
        mDeviceInfoAdapter.removeDevice(deviceID);
        return true;
    }

    public boolean updateDevice(DeviceInfo mDeviceInfo) {
        boolean ret = false;
        if (null == mDeviceInfo) {
            ret = false;
        } else {
            ret = mDeviceInfoAdapter.updateDevice(mDeviceInfo);
            Log.e(TAG, "mdevice update " + ret);
        }
        return ret;
    }

    public boolean updatechannelInfo(Channel mChannel) {
        boolean ret = false;
        if (null == mChannel) {
            ret = false;
        } else {
            ret = mDeviceInfoAdapter.updatechannelInfo(mChannel);
            Log.e(TAG, "channel update " + ret);
        }
        return ret;
    }

    public void updateChannelsSel() {
        mDeviceInfoAdapter.updateChannelsSelInfo();
    }

    public ArrayList<Channel> getSelChannels() {
        return mDeviceInfoAdapter.getSelChannels();
    }

    public Channel getDBChannelInfo(int deviceID, int channelID) {
        return mDeviceInfoAdapter.getDBChannelInfo(deviceID, channelID);
    }

    public ArrayList<Channel> getAlarmSelChannels() {
        return mDeviceInfoAdapter.getAlarmSelChannels();
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }
}
