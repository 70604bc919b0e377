/*
 * Converts DeviceInfo and Channel objects to and from rows of the deviceinfo and channelinfo
 * tables in the SQLiteDatabase it is given. Device rows are keyed by _id, which addDevice returns
 * and getDeviceInfoList loads back as the device ID; channel rows are matched on the pair of
 * deviceID and channelID. updateChannelsSelInfo rebuilds channelinfo from GlobalAppManager's
 * device list. getSelChannels and getAlarmSelChannels map stored flags back onto Channel objects
 * in that same list, so those calls rely on the list being loaded. SQLite errors are caught inside
 * the methods rather than passed to callers.
 */
package com.elvoro.bc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoAdapter {
    private static final String TAG = "DeviceInfoAdapter";
    /**
     * Handle supplied by the caller; no method here opens or closes it, so its lifetime belongs to
     * whoever created the adapter.
     */
    private SQLiteDatabase mDb;

    public DeviceInfoAdapter(SQLiteDatabase mDatabase) {
        mDb = mDatabase;
    }

    /**
     * Builds the column values for a deviceinfo row. _id is not among them, so updateDevice never
     * changes a device's key. A null device gives an empty ContentValues rather than an exception.
     */
    private ContentValues getDeviceDbValues(DeviceInfo deviceInfo) {
        ContentValues mInitialValues = new ContentValues();
        if (null != deviceInfo) {
            mInitialValues.put("nDeviceName", deviceInfo.getDeviceName());
            mInitialValues.put("nDeviceAddr", deviceInfo.getDeviceIpAddress());
            mInitialValues.put("nDevicePort", deviceInfo.getDevicePort());
            mInitialValues.put("nDeviceLoginName", deviceInfo.getUserName());
            mInitialValues.put("nDevicePassWord", deviceInfo.getPassword());
            mInitialValues.put("nChannelCount", deviceInfo.getChannelCount());
            mInitialValues.put("nDeviceUid", deviceInfo.getDeviceUid());
            mInitialValues.put("nDeviceEmail", deviceInfo.getDeviceEmail());
            mInitialValues.put("nRegMode", deviceInfo.getRegMode());
            // Stored as 1 or 0 because getDeviceInfoList turns only the value 1 back into true.
            mInitialValues.put("nIsPushOn", deviceInfo.getIsPushOn() ? 1 : 0);
            mInitialValues.put("nDeviceType", deviceInfo.getDeviceType());
            mInitialValues.put("nPushUID", deviceInfo.getPushUID());
            mInitialValues.put("nPushHandle", deviceInfo.getPushHandle());
            mInitialValues.put("nPushUIDKey", deviceInfo.getPushUIDKey());
            mInitialValues.put("nDeviceStyle", deviceInfo.getDeviceStyle());
        }

        return mInitialValues;
    }

    /**
     * No null check here: updatechannelInfo checks before calling, and updateChannelsSelInfo
     * passes entries from device channel lists. The readers below fetch all five columns with
     * getInt, so the values stored here are read back as numbers.
     */
    public ContentValues getChannelDbValues(Channel mChannel) {
        ContentValues mInitialValues = new ContentValues();
        mInitialValues.put("deviceID", mChannel.getDeviceId());
        mInitialValues.put("channelID", mChannel.getChannelId());
        mInitialValues.put("isSel", mChannel.getIsSelected());
        mInitialValues.put("isAlarmSel", mChannel.getIsAlarmSelected());
        mInitialValues.put("streamSel", mChannel.getStreamSel());
        return mInitialValues;
    }

    /**
     * Returns the new row id as an int, or -1 when insert reports failure or throws. For example,
     * if the database gives row id 7, DBEngine stores 7 as the device's ID, which updateDevice and
     * removeDevice later use as the _id key.
     */
    public int addDevice(DeviceInfo mDeviceInfo) {
        ContentValues mContentValues = getDeviceDbValues(mDeviceInfo);
        int id = -1;
        try {
            id = (int) mDb.insert("deviceinfo", null, mContentValues);
        } catch (Exception mException) {
            Log.e(TAG, "addDevice():  " + mException.toString());
        }

        return id;
    }

    /**
     * Deletes the device row, then every channelinfo row for that device, so no selection outlives
     * it; the second delete's result does not change the return value. delete returns a count of
     * zero or more, so the result is true whenever the call completes: removing an ID with no row
     * deletes 0 rows and still gives true.
     */
    public boolean removeDevice(int deviceID) {
        int ret = -1;
        boolean bool = false;

        try {
            ret = mDb.delete("deviceinfo", "_id=?", new String[]{String.valueOf(deviceID)});
            removeChannelSel(deviceID);
            if (ret > -1) {
                bool = true;
            } else {
                bool = false;
                Log.e(TAG, "removeDevice fail !!!!!!");
            }
        } catch (Exception mException) {
            Log.e(TAG, "removeDevice(): " + mException.toString());
            bool = false;
        }
        return bool;
    }

    public boolean updateDevice(DeviceInfo deviceInfo) {
        boolean ret = false;
        ContentValues contentValues = getDeviceDbValues(deviceInfo);
        try {
            // A null deviceInfo fails here with an exception that the catch turns into false.
            String deviceId = Integer.toString(deviceInfo.getDeviceID());
            int num = mDb.update("deviceinfo", contentValues, "_id=?", new String[]{deviceId});
            // True only when a row with this _id existed; an unknown ID updates 0 rows and gives
            // false.
            if (num > 0) {
                ret = true;
            }
        } catch (Exception mException) {
            Log.e(TAG, "updateDevice(): " + mException.toString());
            ret = false;
        }

        return ret;
    }

    /**
     * Updates the row matching both deviceID and channelID, and inserts nothing when none matches.
     * Rows exist only for channels written by the last updateChannelsSelInfo. So if device 3
     * channel 0 has no row, the update touches 0 rows and returns false.
     */
    public boolean updatechannelInfo(Channel channelInfo) {
        boolean ret = false;
        if (null != channelInfo) {
            ContentValues contentValues = getChannelDbValues(channelInfo);
            try {
                String deviceId = Integer.toString(channelInfo.getDeviceId());
                String channeId = Integer.toString(channelInfo.getChannelId());
                int num = mDb.update("channelinfo", contentValues, "deviceID=? and channelID=?", new String[]{deviceId, channeId});
                if (num > 0) {
                    ret = true;
                }
            } catch (Exception mException) {
                Log.e(TAG, "updatechannelInfo(): " + mException.toString());
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Every stored flag is replaced by the current in-memory Channel state, so a channel absent
     * from the device list loses its row. DROP must come before CREATE, since CREATE TABLE without
     * IF NOT EXISTS fails when the table already exists.
     */
    public void updateChannelsSelInfo() {
        try {
            // Recreate the channel table and refill it from the current device list
            mDb.execSQL("DROP TABLE IF EXISTS channelinfo;");
            // Column names here must match those used by getChannelDbValues and by the readers
            // below; all five data columns are declared as text.
            mDb.execSQL("CREATE TABLE channelinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, deviceID text not null, channelID text, isSel text, isAlarmSel text, streamSel text);");

            List<Device> deviceLst = GlobalAppManager.getInstance().getDeviceList();
            int deviceNum = deviceLst.size();
            // With no devices, the table stays empty after being recreated.
            if (0 == deviceNum) {
                return;
            } else {
                for (int i = 0; i < deviceNum; i++) {
                    Device mDevice = deviceLst.get(i);
                    int channelCount = mDevice.getChannelCount();
                    if (0 == channelCount) {
                        continue;
                    }
                    // Reads channel j from getChannelList for each j below getChannelCount, so the
                    // list must hold at least that many entries; otherwise the outer catch stops
                    // the rebuild with only the earlier channels stored.
                    for (int j = 0; j < channelCount; j++) {
                        if (j < channelCount) {
                            Channel channl = (Channel) mDevice.getChannelList().get(j);
                            ContentValues mContentValues = getChannelDbValues(channl);
                            // Each insert has its own catch, so one failing row does not stop the
                            // remaining channels.
                            try {
                                mDb.insert("channelinfo", null, mContentValues);
                            } catch (Exception mException) {
                                Log.e(TAG, "updateChannelsInfo():  " + mException.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception mException) {
            // An exception reaching here after the DROP leaves channelinfo holding only the rows
            // inserted so far.
            mException.printStackTrace();
        }

    }

    /**
     * Deletes all channelinfo rows for the device. delete returns zero or more, so the result is
     * true whenever the call completes, including when the device had no rows.
     */
    public Boolean removeChannelSel(int deviceID) {
        int ret = -1;
        boolean bool = false;
        try {
            ret = mDb.delete("channelinfo", "deviceID=?", new String[]{String.valueOf(deviceID)});
            if (ret > -1) {
                bool = true;
            } else {
                bool = false;
                Log.e(TAG, "removeDevice fail !!!!!!");
            }
        } catch (Exception mException) {
            Log.e(TAG, "removeDevice(): " + mException.toString());
            bool = false;
        }
        return bool;
    }

    /**
     * Returns the Channel objects held in GlobalAppManager's device list, not copies, after
     * writing each row's isSel and streamSel onto them, so the in-memory channels change as a side
     * effect. Only rows whose isSel reads as 1 are kept; a missing column leaves the value 0.
     */
    public ArrayList<Channel> getSelChannels() {
        ArrayList<Channel> tmpChannels = new ArrayList<Channel>();
        try {
            Cursor mCursor = mDb.query("channelinfo", null, null, null, null, null, null);
            if (null != mCursor) {
                if (mCursor.moveToFirst()) {
                    do {
                        int columnIndex = 0;
                        int getDeviceID = 0;
                        int getChannelId = 0;
                        int getIsSelected = 0;
                        int getStreamSel = 0;

                        // Each index is checked because getColumnIndex returns -1 for a missing
                        // column, in which case the value stays at 0.
                        columnIndex = mCursor.getColumnIndex("deviceID");
                        if (columnIndex != -1) {
                            getDeviceID = Integer.valueOf(mCursor.getInt(columnIndex));
                        }
                        columnIndex = mCursor.getColumnIndex("channelID");
                        if (columnIndex != -1) {
                            getChannelId = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("isSel");
                        if (columnIndex != -1) {
                            getIsSelected = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("streamSel");
                        if (columnIndex != -1) {
                            getStreamSel = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        if (1 == getIsSelected) {
                            Device mDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(getDeviceID);
                            // If a row names a device not in the list, scanning stops and only
                            // channels found before that row are returned. For rows read as (1,0
                            // selected), (5,0 selected) with device 5 unknown, then (1,2
                            // selected), only channel 0 of device 1 comes back.
                            if (null == mDevice) {
                                mCursor.close();
                                return tmpChannels;
                            }
                            // A channel ID outside 0 to getChannelCount minus 1 is skipped, which
                            // drops rows for channels a device no longer has.
                            if (getChannelId >= 0 && getChannelId < mDevice.getChannelCount()) {
                                Channel channel = (Channel) GlobalAppManager.getInstance().getDeviceByDeviceID(getDeviceID).getChannelList().get(getChannelId);
                                channel.setIsSelected(getIsSelected);
                                channel.setStreamSel(getStreamSel);
                                tmpChannels.add(channel);
                            }
                        }
                    } while (mCursor.moveToNext());
                }
            }
            // Closes the cursor on the normal path; the early return above closes it itself.
            mCursor.close();
        } catch (SQLiteException mSQLiteException) {
            Log.e(TAG, "Query device info failed: " + mSQLiteException.toString());
        }
        return tmpChannels;
    }

    /**
     * Works like getSelChannels, but keeps rows whose isAlarmSel is 1 and writes isAlarmSelected
     * and streamSel onto the shared Channel objects; the same early stop applies when a row's
     * device is not found.
     */
    public ArrayList<Channel> getAlarmSelChannels() {
        ArrayList<Channel> tmpChannels = new ArrayList<Channel>();
        try {
            Cursor mCursor = mDb.query("channelinfo", null, null, null, null, null, null);
            if (null != mCursor) {
                if (mCursor.moveToFirst()) {
                    do {
                        int columnIndex = 0;
                        int getDeviceID = 0;
                        int getChannelId = 0;
                        int getIsAlarmSelected = 0;
                        int getStreamSel = 0;

                        columnIndex = mCursor.getColumnIndex("deviceID");
                        if (columnIndex != -1) {
                            getDeviceID = Integer.valueOf(mCursor.getInt(columnIndex));
                        }
                        columnIndex = mCursor.getColumnIndex("channelID");
                        if (columnIndex != -1) {
                            getChannelId = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("isAlarmSel");
                        if (columnIndex != -1) {
                            getIsAlarmSelected = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("streamSel");
                        if (columnIndex != -1) {
                            getStreamSel = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        if (1 == getIsAlarmSelected) {
                            Device mDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(getDeviceID);
                            if (null == mDevice) {
                                mCursor.close();
                                return tmpChannels;
                            }

                            if (getChannelId >= 0 && getChannelId < mDevice.getChannelCount()) {
                                Channel channel = (Channel) GlobalAppManager.getInstance().getDeviceByDeviceID(getDeviceID).getChannelList().get(getChannelId);
                                channel.setIsAlarmSelected(getIsAlarmSelected);
                                channel.setStreamSel(getStreamSel);
                                tmpChannels.add(channel);
                            }
                        }
                    } while (mCursor.moveToNext());
                }
            }
            mCursor.close();
        } catch (SQLiteException mSQLiteException) {
            Log.e(TAG, "Query device info failed: " + mSQLiteException.toString());
        }

        return tmpChannels;
    }

    /**
     * Scans the whole table instead of querying by key, and returns a new Channel not linked to
     * the device list. Only the three flags are set; the device and channel IDs on the result stay
     * as new Channel() left them. With no matching row, the result is a fresh Channel.
     */
    public Channel getDBChannelInfo(int getDeviceID, int getChannelId) {
        Channel tmpChannel = new Channel();
        try {
            Cursor mCursor = mDb.query("channelinfo", null, null, null, null, null, null);
            if (null != mCursor) {
                if (mCursor.moveToFirst()) {
                    do {
                        int columnIndex = 0;
                        int dbDeviceID = 0;
                        int dbChannelId = 0;
                        int getIsPreviewSelected = 0;
                        int getIsAlarmSelected = 0;
                        int getStreamSel = 0;

                        columnIndex = mCursor.getColumnIndex("deviceID");
                        if (columnIndex != -1) {
                            dbDeviceID = Integer.valueOf(mCursor.getInt(columnIndex));
                        }
                        columnIndex = mCursor.getColumnIndex("channelID");
                        if (columnIndex != -1) {
                            dbChannelId = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("isSel");
                        if (columnIndex != -1) {
                            getIsPreviewSelected = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("isAlarmSel");
                        if (columnIndex != -1) {
                            getIsAlarmSelected = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        columnIndex = mCursor.getColumnIndex("streamSel");
                        if (columnIndex != -1) {
                            getStreamSel = Integer.valueOf(mCursor.getInt(columnIndex));
                        }

                        // If several rows match, the last one read wins. Example: asking for
                        // device 2 channel 1 with a row (2, 1, isSel 1, isAlarmSel 0, streamSel 1)
                        // gives flags 1, 0 and 1.
                        if (getDeviceID == dbDeviceID && getChannelId == dbChannelId) {
                            tmpChannel.setIsSelected(getIsPreviewSelected);
                            tmpChannel.setIsAlarmSelected(getIsAlarmSelected);
                            tmpChannel.setStreamSel(getStreamSel);
                        }
                    } while (mCursor.moveToNext());
                }
            }
            mCursor.close();
        } catch (SQLiteException mSQLiteException) {
            Log.e(TAG, "Query channel info failed: " + mSQLiteException.toString());
        }

        return tmpChannel;
    }

    /**
     * Builds one new DeviceInfo per deviceinfo row; a missing column leaves that field as new
     * DeviceInfo() set it. The _id column becomes the device ID, the same key addDevice returned
     * and that updateDevice and removeDevice use.
     */
    public ArrayList<DeviceInfo> getDeviceInfoList() {
        ArrayList<DeviceInfo> tmpDeviceInfoList = new ArrayList<DeviceInfo>();
        try {
            Cursor mCursor = mDb.query("deviceinfo", null, null, null, null, null, null);
            if (null != mCursor) {
                if (mCursor.moveToFirst()) {
                    do {
                        DeviceInfo mDeviceInfo = new DeviceInfo();
                        int indexRet = 0;
                        indexRet = mCursor.getColumnIndex("_id");
                        if (indexRet != -1) {
                            int id = Integer.valueOf(mCursor.getInt(indexRet));
                            mDeviceInfo.setDeviceID(id);
                        }

                        indexRet = mCursor.getColumnIndex("nDeviceName");
                        int nameIndexRet = indexRet;
                        if (indexRet != -1) {
                            String name = mCursor.getString(indexRet);
                            mDeviceInfo.setDeviceName(name);
                        }

                        // Address and port are read whenever the name column is present
                        indexRet = mCursor.getColumnIndex("nDeviceAddr");
                        if (nameIndexRet != -1) {
                            String addr = mCursor.getString(indexRet);
                            mDeviceInfo.setDeviceIpAddress(addr);
                        }

                        indexRet = mCursor.getColumnIndex("nDevicePort");
                        if (nameIndexRet != -1) {
                            String port = mCursor.getString(indexRet);
                            mDeviceInfo.setDevicePort(port);
                        }

                        indexRet = mCursor.getColumnIndex("nDeviceUid");
                        if (indexRet != -1) {
                            String uid = mCursor.getString(indexRet);
                            mDeviceInfo.setDeviceUid(uid);
                        }
                        indexRet = mCursor.getColumnIndex("nDeviceEmail");
                        if (indexRet != -1) {
                            String email = mCursor.getString(indexRet);
                            mDeviceInfo.setDeviceEmail(email);
                        }

                        indexRet = mCursor.getColumnIndex("nDeviceLoginName");
                        if (indexRet != -1) {
                            String userName = mCursor.getString(indexRet);
                            mDeviceInfo.setUserName(userName);
                        }

                        indexRet = mCursor.getColumnIndex("nDevicePassWord");
                        if (indexRet != -1) {
                            String userPass = mCursor.getString(indexRet);
                            mDeviceInfo.setPassword(userPass);
                        }

                        indexRet = mCursor.getColumnIndex("nChannelCount");
                        if (indexRet != -1) {
                            int channelCount = mCursor.getInt(indexRet);
                            mDeviceInfo.setChannelCount(channelCount);
                        }

                        indexRet = mCursor.getColumnIndex("nRegMode");
                        if (indexRet != -1) {
                            int regMode = mCursor.getInt(indexRet);
                            mDeviceInfo.setRegMode(regMode);
                        }

                        indexRet = mCursor.getColumnIndex("nIsPushOn");
                        if (indexRet != -1) {
                            int isPushOn = mCursor.getInt(indexRet);
                            // Only the stored value 1 means push is on; 0 or anything else gives
                            // false, matching the 1 or 0 written by getDeviceDbValues.
                            mDeviceInfo.setIsPushOn(1 == isPushOn ? true : false);
                        }

                        indexRet = mCursor.getColumnIndex("nDeviceType");
                        if (indexRet != -1) {
                            int deviceType = mCursor.getInt(indexRet);
                            mDeviceInfo.setDeviceType(deviceType);
                        }

                        indexRet = mCursor.getColumnIndex("nPushUID");
                        if (indexRet != -1) {
                            String pushUid = mCursor.getString(indexRet);
                            mDeviceInfo.setPushUID(pushUid);
                        }

                        indexRet = mCursor.getColumnIndex("nPushHandle");
                        if (indexRet != -1) {
                            int pushHandle = mCursor.getInt(indexRet);
                            mDeviceInfo.setPushHandle(pushHandle);
                        }

                        indexRet = mCursor.getColumnIndex("nPushUIDKey");
                        if (indexRet != -1) {
                            String uidKey = mCursor.getString(indexRet);
                            mDeviceInfo.setPushUIDKey(uidKey);
                        }

                        indexRet = mCursor.getColumnIndex("nDeviceStyle");
                        if (indexRet != -1) {
                            String datasStyle = mCursor.getString(indexRet);
                            mDeviceInfo.setDeviceStyle(datasStyle);
                        }

                        tmpDeviceInfoList.add(mDeviceInfo);

                    } while (mCursor.moveToNext());
                }
            }
            // The returned list is empty when the table has no rows or the query fails.
            mCursor.close();
        } catch (SQLiteException mSQLiteException) {
            Log.e(TAG, "Query device info failed: " + mSQLiteException.toString());
        }
        return tmpDeviceInfoList;
    }
}
