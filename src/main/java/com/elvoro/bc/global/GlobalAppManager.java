package com.elvoro.bc.global;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.database.DBEngine;
import com.elvoro.bc.deviceconfig.DeviceConfigDeviceSearchFragment;
import com.elvoro.bc.deviceconfig.DeviceConfigListFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.util.Utility;
import com.elvoro.swannone.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局资源管理类。
 */

public class GlobalAppManager {
    private String TAG = "GlobalAppManager";

    private static GlobalAppManager singleton = null;

    /**
     * 设备管理。
     */
    private DeviceManager mDeviceManager;


    private GlHandlerThread mGlHandlerThread;
    private Handler mGlHandler;


    /**
     * 数据库引擎。
     */
    private DBEngine mDBEngine;

    private GlobalAppManager() {
    }

    /**
     * Created lazily on the first call. All callers share the one instance, which holds the
     * database engine and the device list.
     */
    public static GlobalAppManager getInstance() {
        if (singleton == null) {
            singleton = new GlobalAppManager();
        }
        return singleton;
    }

    public DeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public DBEngine getDbEngine() {
        return mDBEngine;
    }

    /**
     * 初始化数据库。
     *
     * @param context
     */
    private void initDB(Context context) {
        // The engine is created and opened only once. closeDB() does not clear mDBEngine, so an
        // init() after closeDB() does not open it again.
        if (mDBEngine == null) {
            mDBEngine = new DBEngine(context);
            mDBEngine.openDB();
        }
    }

    /**
     * 关闭数据库。
     */
    public void closeDB() {
        if (mDBEngine != null) {
            mDBEngine.closeDB();
        }
    }

    /**
     * 初始化设备管理。
     *
     * @throws Exception 未初始化数据库。
     */
    private void initDeviceManager() throws Exception {
        if (mDBEngine == null) {
            throw new Exception("未初始化数据库。");
        }

        // firstUpdate runs on every init() that has a database, and always before the device list
        // is loaded.
        mDBEngine.getDatabaseHelper().firstUpdate();

        // Created only once. A later init() keeps the existing in-memory list and does not reload
        // it from the database.
        if (mDeviceManager == null) {
            mDeviceManager = new DeviceManager(mDBEngine.getDeviceInfoList());
        }
    }

    /**
     * 初始化全局资源管理。
     *
     * @param context Application Context。
     */
    public void init(Context context) {
        // The database must exist before the device manager, because initDeviceManager throws
        // without it and builds its list from the stored device infos.
        initDB(context);                // init db must before device manager.

        // A failure is only printed, which leaves mDeviceManager null. Every method that delegates
        // to it will then throw a NullPointerException.
        try {
            initDeviceManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Background worker thread. It also serves as the Handler.Callback for the handler built in
     * getHandler().
     */
    private class GlHandlerThread extends HandlerThread implements Handler.Callback {


        /**
         * Constructor, set thread name.
         *
         * @param name Thread name.
         */
        public GlHandlerThread(String name) {
            super(name);
        }

        /**
         * Runs on GlHandlerThread, not the main thread, so every fragment method called below is
         * invoked off the UI thread. The bundle must carry a "Command" string; if it is missing,
         * the equals calls throw a NullPointerException on this thread. Returning false lets
         * Handler.handleMessage run afterwards, and for a plain Handler that does nothing.
         */
        public boolean handleMessage(Message msg) {//handleMessage() is Callback interface to handle message.

            Bundle bundle = msg.getData();
            String command = bundle.getString("Command");

            MainActivity activity = GlobalApplication.getInstance().getMainActivity();

            if (command.equals(COMMAND_DEVICE_LIST_SEARCH_OPEN)) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                DeviceConfigListFragment deviceConfigListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
                if (deviceConfigListFragment == null) {
                    Log.e(TAG, "deviceConfigListFragment is null!");
                    return false;

                }

                int erroCode = handleDeviceSearchOpen(bundle);
                bundle.putInt(BUNDLE_KEY_ERROR_CODE, erroCode);
                deviceConfigListFragment.uiAfterDeviceListSearchOpen(bundle);

            }

            if (command.equals(COMMAND_DEVICE_LIST_SEARCH_CLOSE)) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                DeviceConfigListFragment deviceConfigListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
                if (deviceConfigListFragment == null) {
                    Log.e(TAG, "deviceConfigListFragment is null!");
                    return false;

                }

                handleDeviceSearchClose(bundle);
                deviceConfigListFragment.uiAfterDeviceListSearchClose(bundle);

            }

            if (command.equals(COMMAND_DEVICE_SEARCH_OPEN)) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                DeviceConfigDeviceSearchFragment playerPlaybackFragment = (DeviceConfigDeviceSearchFragment) fragmentManager.findFragmentByTag(DeviceConfigDeviceSearchFragment.getClassName());
                if (playerPlaybackFragment == null) {
                    Log.e(TAG, "playerPreviewFragment is null!");
                    return false;

                }

                playerPlaybackFragment.mesDeviceSearchOpen(bundle);
            }

            if (command.equals(COMMAND_DEVICE_SEARCH_CLOSE)) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                DeviceConfigDeviceSearchFragment playerPlaybackFragment = (DeviceConfigDeviceSearchFragment) fragmentManager.findFragmentByTag(DeviceConfigDeviceSearchFragment.getClassName());
                if (playerPlaybackFragment == null) {
                    Log.e(TAG, "playerPreviewFragment is null!");
                    return false;

                }

                playerPlaybackFragment.mesDeviceSearchClose(bundle);

            }

            return false;

        }
    }


    /**
     * Creates the thread and its handler on first use. start() must come before getLooper(),
     * because getLooper() waits for a running thread to prepare its looper. The thread itself is
     * the Handler.Callback, so messages reach handleMessage above.
     */
    public Handler getHandler() {
        if (mGlHandler == null) {
            mGlHandlerThread = new GlHandlerThread("GlHandlerThread");
            mGlHandlerThread.start();
            mGlHandler = new Handler(mGlHandlerThread.getLooper(), mGlHandlerThread);

        }
        return mGlHandler;

    }


    /**
     * Quit the handler thread.
     */
    public void quitThread() {
        // Looper.quit() drops any messages still queued. Clearing mGlHandler makes the next
        // getHandler() start a new thread.
        if (mGlHandlerThread != null) {
            Log.i(TAG, "quitDeviceThread");
            mGlHandlerThread.getLooper().quit();
            mGlHandler = null;

        }

    }


    /**
     * get all the devices list 获取所有设备列表
     *
     * @return
     */
    public List<Device> getDeviceList() {
        return mDeviceManager.getDeviceList();
    }

    /**
     * get all the devices which can be used on ui to shown 获取所有设备管理列表中可以使用的设备
     *
     * @return
     */
    public List<Device> getAlivibleDevices() {
        // A device counts as available only when its channel count is not zero. List order is
        // preserved.
        List<Device> alivibleDevices = new ArrayList<>();
        for (int i = 0; i < getDeviceList().size(); i++) {
            if (getDeviceList().get(i).getChannelCount() != 0) {
                alivibleDevices.add(getDeviceList().get(i));
            }
        }
        return alivibleDevices;
    }

    /**
     * get all the channels which can be used on ui to shown 获取所有设备管理列表中可以使用的通道
     *
     * @return
     */
    public List<Channel> getAlivibleChannels() {
        // Channels of available devices, in device order and then channel order. The first
        // getChannelCount() entries of each device's channel list are taken.
        List<Channel> alivibleChannels = new ArrayList<>();
        for (int i = 0; i < getAlivibleDevices().size(); i++) {
            for (int j = 0; j < getAlivibleDevices().get(i).getChannelCount(); j++) {
                alivibleChannels.add(getAlivibleDevices().get(i).getChannelList().get(j));
            }
        }
        return alivibleChannels;
    }

    public ArrayList<Device> getSearchDevices() {
        return mDeviceManager.getSearchDevices();
    }

    /**
     * Get device list count.
     *
     * @return Count.
     */
    public int getDevicesCount() {
        return mDeviceManager.getDevicesCount();
    }

    /**
     * Check if given device id in device list.
     *
     * @param deviceID Device id.
     * @return True if exists in device list,otherwise false.
     */
    public boolean isDeviceExist(int deviceID) {
        return mDeviceManager.isDeviceExist(deviceID);
    }

    /**
     * Check if given device in device list.
     *
     * @param device The device want to check.
     * @return True if exists in device list,otherwise false.
     */
    public boolean isDeviceExist(Device device) {
        return mDeviceManager.isDeviceExist(device);
    }

    /**
     * Check if given device in device list.
     *
     * @param deviceUID The device want to check.
     * @return True if exists in device list,otherwise false.
     */
    public boolean isDeviceExist(String deviceUID) {
        return mDeviceManager.isDeviceExist(deviceUID);
    }

    /**
     * 检查通知的设备是否创建过了
     *
     * @param devicePushHandle
     * @return
     */
    public boolean isDeviceExistByHandle(int devicePushHandle) {
        return mDeviceManager.isDeviceExistByHandle(devicePushHandle);
    }

    /**
     * Check if given device's ip/uid in device list.
     *
     * @param device The device want to check.
     * @return 0 if the ip exists, 1 if the uid exists, otherwise -1.
     */
    public int isDeviceHostExist(Device device) {
        return mDeviceManager.isDeviceHostExist(device);
    }

    /**
     * Add device to device list which saved in DB.
     *
     * @param deviceInfo DeviceInfo Object.
     */
    public void addDevice(DeviceInfo deviceInfo) {
        // The duplicate check is by device id. An existing id leaves both the database and the
        // memory list untouched. The database write happens before the list update.
        int deviceID = deviceInfo.getDeviceID();
        if (!isDeviceExist(deviceID)) {
            mDBEngine.addDevice(deviceInfo);
            mDeviceManager.addDevice(deviceInfo);

        }
    }

    /**
     * Add device to device list which saved in DB.
     *
     * @param device Device Object.
     */
    public void addDevice(Device device) {
        if (!isDeviceExist(device)) {
            mDBEngine.addDevice(device.getDeviceInfo());
            mDeviceManager.addDevice(device);

        }
    }

    /**
     * Remove device from device list which saved in DB.
     *
     * @param deviceID Device id.
     */
    public void removeDevice(int deviceID) {
        // The database row is removed even when no device with this id is in memory.
        mDBEngine.removeDevice(deviceID);
        mDeviceManager.removeDevice(deviceID);
    }

    /**
     * Remove deivce from device list by given position.
     *
     * @param index The position in device list.
     */
    public void removeDeviceAtIndex(int index) {
        // An index out of range gives a null device, so neither the database nor the list is
        // changed.
        Device device = mDeviceManager.getDeviceAtIndex(index);
        if (device != null) {
            mDBEngine.removeDevice(device.getDeviceId());
            mDeviceManager.removeDeviceAtIndex(index);

        }

    }

    /**
     * Update device info to database.
     *
     * @param device Given device.
     */
    synchronized public void updateDevice(Device device) {
        mDBEngine.updateDevice(device.getDeviceInfo());
        mDeviceManager.updateDevice(device);

    }


    /**
     * 刷新Channel警告勾选信息到MobileDB
     *
     * @param channel
     */
    synchronized public void updateChannel(Channel channel) {
        mDBEngine.updatechannelInfo(channel);

        mDeviceManager.updateChannel(channel);

    }

    public void updateChannelsSelInfo() {
        mDBEngine.updateChannelsSel();
    }


    public void setAllChannelsNotSel() {
        mDeviceManager.setAllChannelsNotSel();

    }

    public void setAllChannelsAlarmNotSel() {
        mDeviceManager.setAllChannelsAlarmNotSel();
    }

    /**
     * Get all selected(selected for multi-view preview) device.
     *
     * @return List with device object which channel is selected.
     */
    public List<Device> getSelDevices() {
        return mDeviceManager.getSelDevices();
    }

    public ArrayList<Channel> getAllChannels() {
        return mDeviceManager.getAllChannels();
    }

    /**
     * 返回分屏预览和回放选中的Channel列表。
     *
     * @return selected for multi-view preview list.
     */
    public List<Channel> getSelChannels() {
        return mDBEngine.getSelChannels();
    }

    /**
     * 查询DB中的ChanneInfo
     *
     * @param getDeviceID
     * @param getChannelId
     */
    public Channel getDBChannelInfo(int getDeviceID, int getChannelId) {
        return mDBEngine.getDBChannelInfo(getDeviceID, getChannelId);
    }

    /**
     * 返回支持报警的Channel列表
     *
     * @return
     */
    public List<Channel> getAlarmSelChannels() {
        return mDBEngine.getAlarmSelChannels();
    }

    /**
     * 获取打开的Device。
     *
     * @return Device opened list.
     */
    public List<Device> getOpenedDevices() {
        return mDeviceManager.getOpenedDevices();
    }

    /**
     * 获取打开的Channel。
     *
     * @return Channel opened list.
     */
    public List<Channel> getOpenedChannels() {
        return mDeviceManager.getOpenedChannels();
    }

    /**
     * 通过索引获取设备。
     *
     * @param index Given position for device list.
     * @return Device or null not in range of device list.
     */
    public Device getDeviceAtIndex(int index) {
        return mDeviceManager.getDeviceAtIndex(index);

    }

    /**
     * 通过设备ID获取设备对象。
     *
     * @param deviceID Device id.
     * @return Device Object or null.
     */
    public Device getDeviceByDeviceID(int deviceID) {
        return mDeviceManager.getDeviceByDeviceID(deviceID);

    }

    /**
     * 通过通道获取设备对象。
     *
     * @param channel Given channel.
     * @return Device Object or null.
     */
    public Device getDeviceByChannel(Channel channel) {
        return mDeviceManager.getDeviceByChannel(channel);

    }


    /**
     * 通过UID获取设备对象。
     *
     * @param UID Given UID.
     * @return Device Object or null.
     */
    public Device getDeviceByUID(String UID) {
        return mDeviceManager.getDeviceByUID(UID);
    }

    /**
     * 通过推送UID获取设备对象。
     *
     * @param pushUID Given UID.
     * @return
     */
    public Device getDeviceByPushUID(String pushUID) {
        return mDeviceManager.getDeviceByPushUID(pushUID);
    }

    /**
     * 通过设备IP获取设备对象。
     *
     * @param IP Given IP.
     * @return Device Object or null
     */
    public Device getDeviceByIP(String IP) {
        return mDeviceManager.getDeviceByIP(IP);
    }


    public Device getDeviceByEmail(String email) {
        return mDeviceManager.getDeviceByEmail(email);

    }


    /**
     * Get channel by device position and channel position in device channel list.
     *
     * @param devicePosition Device position in devices list.
     * @param channelID      Channel  id.
     * @return Channel Object or null.
     */
    public Channel getChannelByIndex(int devicePosition, int channelID) {
        return mDeviceManager.getChannelByIndex(devicePosition, channelID);

    }

    /**
     * Get channel by given channel.
     *
     * @param channel Given channel.
     * @return Channel or null.
     */
    public Channel getChannlByChannel(Channel channel) {
        return mDeviceManager.getChannelByChannel(channel);

    }


    /**
     * 获取设备ID到设备列表中的索引位置。
     *
     * @param deviceID Device id.
     * @return Position in device list or -1.
     */

    public int getDevicePosition(int deviceID) {
        return mDeviceManager.getDevicePosition(deviceID);

    }

    /**
     * Set editting device.
     * Default editting device is null.
     *
     * @param device Given editting device.
     */
    public void setEdittingDevice(Device device) {
        mDeviceManager.setEdittingDevice(device);

    }

    /**
     * Get editting device.
     *
     * @return Null or device.
     */
    public Device getEdittingDevice() {
        return mDeviceManager.getEdittingDevice();
    }

    /**
     * Set tmp device.
     *
     * @param device Given device.
     */
    public void setTmpDevice(Device device) {
        mDeviceManager.setTmpDevice(device);
    }

    /**
     * Get tmp device.
     *
     * @return Null or device info.
     */
    public Device getTmpDevice() {
        return mDeviceManager.getTmpDevice();
    }

    /**
     * Set editting channel.
     *
     * @param channel Given channel.
     */
    public void setEdittingChannel(Channel channel) {
        mDeviceManager.setEdittingChannel(channel);
    }


    /**
     * 获取编辑过程中的通道信息
     *
     * @return edittor channel
     */
    public Channel getEdittingChannel() {
        return mDeviceManager.getEdittingChannel();
    }

    /**
     * 设置编辑过程中的通道信息
     *
     * @param tmpChannel tmp channel
     */
    public void setTmpChannel(Channel tmpChannel) {
        mDeviceManager.setTmpChannel(tmpChannel);
    }

    /**
     * 获取编辑过程中的通道信息
     *
     * @return tmp channel
     */
    public Channel getTmpChannel() {
        return mDeviceManager.getTmpChannel();
    }


    // Device Manager class.
    private class DeviceManager {

        /**
         * List order is the position used by getDeviceAtIndex, getDevicePosition and the
         * index-based removes. Removing a device shifts the positions of all later devices.
         */
        private ArrayList<Device> mListDevices;

        private Device mEdittingDevice;
        private Channel mRemoteSelChannel;
        private Device mTmpDevice;
        private Channel mEdittingChannel;
        private Channel mTmpChannel;

        /**
         * 存储设备搜索的所有数据
         */
        private ArrayList<Device> mSearchDevices;


        /**
         * Construction function.
         *
         * @param listDeviceInfos Database device list.
         */
        public DeviceManager(List<DeviceInfo> listDeviceInfos) {
            // One Device is built per DeviceInfo, in the order the database returns them. The
            // search list starts empty.
            mListDevices = new ArrayList<Device>();

            for (DeviceInfo deviceInfo : listDeviceInfos) {
                Device device = new Device(deviceInfo);
                mListDevices.add(device);

            }

            mSearchDevices = new ArrayList<Device>();

        }

        public ArrayList<Device> getDeviceList() {
            return mListDevices;
        }

        public ArrayList<Device> getSearchDevices() {
            return mSearchDevices;
        }


        public void setSearchDevice(ArrayList<Device> mSearchDevices) {
            this.mSearchDevices = mSearchDevices;
        }

        /**
         * Get count.
         *
         * @return Device list count.
         */
        public int getDevicesCount() {
            return mListDevices.size();
        }

        /**
         * Check if given device id in device list.
         *
         * @param deviceID Device id.
         * @return True if exists in device list,otherwise false.
         */
        public boolean isDeviceExist(int deviceID) {
            boolean exist = false;
            for (Device device : mListDevices) {
                if (device.getDeviceId() == deviceID) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        /**
         * Check if given device in device list.
         *
         * @param device The device want to check.
         * @return True if exists in device list,otherwise false.
         */
        public boolean isDeviceExist(Device device) {
            boolean exist = false;
            for (Device device2 : mListDevices) {
                if (device2.getDeviceId() == device.getDeviceId()) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        /**
         * 检查设备是否已经存在设备列表中，通过推送Handle
         *
         * @param pushHandle
         * @return
         */
        public boolean isDeviceExistByHandle(int pushHandle) {
            boolean isExist = false;
            for (Device device : mListDevices) {
                if (device.getPushHandle() == pushHandle) {
                    isExist = true;
                    break;
                }
            }
            return isExist;
        }

        public boolean isDeviceExist(String deviceUID) {
            boolean exist = false;
            for (Device device2 : mListDevices) {
                // The match is case-sensitive, unlike the UID test in isDeviceHostExist.
                if (device2.getDeviceUid().equals(deviceUID)) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        /**
         * Check if given device's ip/uid in device list.
         *
         * @param device The device want to check.
         * @return 0 if the ip exists, 1 if the uid exists, otherwise -1.
         */
        public int isDeviceHostExist(Device device) {
            int isExist = -1;
            if (device != null) {
                for (Device device2 : mListDevices) {
                    if (device2.getDeviceId() == device.getDeviceId()) {
                        continue;
                    }

                    // Compared ignoring case. An empty IP or UID on the checked device never
                    // counts as a clash, so devices without an IP are matched by UID only.
                    if (device2.getDeviceIpAddress().equalsIgnoreCase(device.getDeviceIpAddress()) && !device.getDeviceIpAddress().equals("")) {
                        isExist = 0;
                        break;

                    } else if (device2.getDeviceUid().equalsIgnoreCase(device.getDeviceUid()) && !device.getDeviceUid().equals("")) {
                        isExist = 1;
                        break;
                    }

                }
                return isExist;

            } else {
                return -1;
            }
        }

        /**
         * Add device to device list.
         *
         * @param deviceInfo DeviceInfo Object.
         */
        public void addDevice(DeviceInfo deviceInfo) {
            Device device = new Device(deviceInfo);
            mListDevices.add(device);
        }

        /**
         * Add device to device list.
         *
         * @param device Device Object.
         */
        public void addDevice(Device device) {
            mListDevices.add(device);
        }

        /**
         * Remove device from device list.
         *
         * @param deviceID Device id.
         */
        public void removeDevice(int deviceID) {
            Device theDevice = null;
            for (Device device : mListDevices) {
                if (device.getDeviceId() == deviceID) {
                    theDevice = device;
                    break;
                }
            }

            // When no device matches, theDevice is null, and ArrayList.remove(null) leaves the
            // list unchanged unless it holds a null element.
            mListDevices.remove(theDevice);
        }

        /**
         * Remove deivce from device list by given position..
         *
         * @param index The position in device list.
         */
        public void removeDeviceAtIndex(int index) {
            // Out-of-range indexes are ignored silently.
            if (index >= 0 && index < mListDevices.size()) {
                mListDevices.remove(index);

            }
        }

        /**
         * Update device from device list.
         * Can update device name/uid/channel or other info.
         * Cannot add device to device list.
         *
         * @param device Given device.
         */
        public void updateDevice(Device device) {
            // The stored device with the same id is updated in place through clone rather than
            // replaced, so references already held to it stay in the list. A null device or an
            // unknown id does nothing.
            if (device != null) {
                int deviceID = device.getDeviceId();

                Device theDevice = getDeviceByDeviceID(deviceID);
                if (theDevice != null) {
                    theDevice.clone(device);
                }

            }
        }

        public void updateChannel(Channel channel) {
            if (channel != null) {
                // The stored channel is found by device id and channel position and updated in
                // place. A null or unmatched channel does nothing.
                Channel theChannel = getChannelByChannel(channel);
                if (theChannel != null) {
                    theChannel.clone(channel);
                }

            }

        }

        public void updateChannelsSelInfo(List<Device> SeldeviceList) {

            for (int i = 0; i < mListDevices.size(); i++) {

                Device keyDevice = mListDevices.get(i);

                for (int j = 0; j < SeldeviceList.size(); j++) {
                    if (keyDevice.getDeviceId() != SeldeviceList.get(j).getDeviceId()) {
                        for (int k = 0; k < keyDevice.getChannelCount(); k++) {
                            Channel selChannel = keyDevice.getChannelList().get(k);

                            selChannel.setIsSelected(0);

                        }

                    } else {
                        for (int k = 0; k < keyDevice.getChannelCount(); k++) {
                            Channel selChannel = keyDevice.getChannelList().get(k);

                            selChannel.setIsSelected(1);

                        }
                    }

                }

            }
        }

        /**
         * 查询设备列表中哪些设备的通道已经入选
         *
         * @return selected devices
         */

        public List<Device> getSelDevices() {
            // Each device is added at most once, on its first channel whose selected flag is 1.
            // Devices with no channels are never added.
            List<Device> outputSelDeviceList = new ArrayList<Device>();
            outputSelDeviceList.clear();

            for (Device inputDevice : mListDevices) {

                Boolean hasSelectedChannel = false;

                for (int i = 0; i < inputDevice.getChannelCount(); i++) {
                    if (!hasSelectedChannel) {
                        Channel channel = inputDevice.getChannelList().get(i);

                        if (channel.getIsSelected() == 1) {
                            outputSelDeviceList.add(inputDevice);

                            hasSelectedChannel = true;

                        }
                    }

                }
            }

            return outputSelDeviceList;

        }

        /**
         * Null channel entries are skipped. The result lists channels in device order, then
         * channel order.
         */
        public ArrayList<Channel> getAllChannels() {
            ArrayList<Channel> listChannels = new ArrayList<Channel>();
            for (Device keyDevice : mListDevices) {
                for (int i = 0; i < keyDevice.getChannelCount(); i++) {
                    Channel channel = keyDevice.getChannelList().get(i);
                    if (channel != null) {
                        listChannels.add(channel);
                    }
                }
            }
            return listChannels;

        }

        public void setAllChannelsNotSel() {
            for (Device keyDevice : mListDevices) {
                for (int i = 0; i < keyDevice.getChannelCount(); i++) {
                    Channel channel = keyDevice.getChannelList().get(i);
                    if (channel != null && channel.getIsSelected() == 1) {
                        channel.setIsSelected(0);
                    }
                }
            }

        }

        public void setAllChannelsAlarmNotSel() {
            for (Device keyDevice : mListDevices) {
                for (int i = 0; i < keyDevice.getChannelCount(); i++) {
                    Channel channel = keyDevice.getChannelList().get(i);
                    if (channel != null && channel.getIsAlarmSelected() == 1) {
                        channel.setIsAlarmSelected(0);
                    }
                }
            }

        }


        /**
         * Get the opened device list.
         *
         * @return List with device open.
         */
        public List<Device> getOpenedDevices() {

            List<Device> openedDeviceList = new ArrayList<Device>();

            for (Device device : mListDevices) {
                if (device.getIsDeviceOpen()) {
                    openedDeviceList.add(device);
                }
            }

            return openedDeviceList;
        }

        /**
         * 设备的通道有打开的，则算打开。
         */
        public List<Channel> getOpenedChannels() {

            List<Channel> openedChannelList = new ArrayList<Channel>();

            for (Device device : mListDevices) {
                List<Channel> listChannels = device.getChannelList();
                for (Channel channel1 : listChannels) {
                    if (channel1.getIsChannelOpen()) {
                        openedChannelList.add(channel1);
                    }

                }
            }

            return openedChannelList;

        }

        /**
         * Get device by index from device list.
         *
         * @param index Given position for device list.
         * @return Device or null not in range of device list.
         */
        public Device getDeviceAtIndex(int index) {
            Device theDevice = null;
            // Out-of-range indexes, including negative ones, give null instead of throwing.
            if (index >= 0 && index < mListDevices.size()) {
                theDevice = mListDevices.get(index);
            }

            return theDevice;
        }

        /**
         * Get device object by device id.
         *
         * @param deviceID Given device id.
         * @return Null or device.
         */
        public Device getDeviceByDeviceID(int deviceID) {
            Device theDevice = null;
            for (Device device : mListDevices) {
                if (device.getDeviceId() == deviceID) {
                    theDevice = device;
                    break;

                }

            }

            return theDevice;
        }

        /**
         * Get device by give channel.
         *
         * @param channel Given channel.
         * @return Null or device.
         */
        public Device getDeviceByChannel(Channel channel) {
            Device theDevice = null;

            for (Device device : mListDevices) {
                // The channel must not be null. The first device whose id equals the channel's
                // device id is returned.
                if (device.getDeviceId() == channel.getDeviceId()) {
                    theDevice = device;
                    break;
                }
            }

            return theDevice;
        }


        /**
         * Get device object by device uid.
         *
         * @param deviceUID Given device uid.
         * @return Null or device.
         */
        public Device getDeviceByUID(String deviceUID) {
            // Returns the first match in list order, or null. The match is case-sensitive.
            Device theDevice = null;

            for (Device device : mListDevices) {
                if (device.getDeviceUid().equals(deviceUID)) {
                    theDevice = device;
                    break;
                }
            }

            return theDevice;
        }


        /**
         * Get device object by device push uid.
         *
         * @param pushUID Given device push uid.
         * @return Null or device.
         */
        public Device getDeviceByPushUID(String pushUID) {
            Device theDevice = null;

            for (Device device : mListDevices) {
                if (device.getPushUID().equals(pushUID)) {
                    theDevice = device;
                    break;
                }
            }

            return theDevice;
        }

        /**
         * Get device object by device ip.
         *
         * @param deviceIP Given device ip.
         * @return Null or device.
         */
        public Device getDeviceByIP(String deviceIP) {
            Device theDevice = null;

            for (Device device : mListDevices) {
                if (device.getDeviceIpAddress().equals(deviceIP)) {
                    theDevice = device;
                    break;
                }
            }

            return theDevice;
        }


        public Device getDeviceByEmail(String deviceEmail) {
            Device theDevice = null;

            for (Device device : mListDevices) {
                if (device.getDeviceEmail().equals(deviceEmail)) {
                    theDevice = device;
                    break;
                }
            }

            return theDevice;
        }


        /**
         * Get channel by device position and channel position in device channel list.
         *
         * @param devicePosition Device position in devices list.
         * @param channelID      Channel  id.
         * @return Null or channel.
         */
        public Channel getChannelByIndex(int devicePosition, int channelID) {
            // Returns null when the device position is out of range. Otherwise the channel lookup
            // is left to Device.getChannelAtPosition.
            Device device = getDeviceAtIndex(devicePosition);
            if (device == null) {
                return null;
            } else {
                return device.getChannelAtPosition(channelID);
            }
        }

        /**
         * Get channel by given channel.
         *
         * @param channel Given channel.
         * @return Channel or null.
         */
        public Channel getChannelByChannel(Channel channel) {
            Channel theChannel = null;
            if (channel != null) {
                Device theDevice = getDeviceByDeviceID(channel.getDeviceId());
                if (theDevice != null) {
                    // The channel id is used as the position in the device's channel list, so this
                    // lookup only works while a channel's id equals its index.
                    theChannel = theDevice.getChannelAtPosition(channel.getChannelId());
                }

            }
            return theChannel;
        }

        /**
         * Get device position in device list by device id.
         *
         * @param deviceID Device id.
         * @return Position in device list or -1.
         */

        public int getDevicePosition(int deviceID) {
            // Returns -1 when the id is not in the list, otherwise the first matching position.
            int position = -1;
            for (int i = 0; i < mListDevices.size(); i++) {
                Device device = mListDevices.get(i);
                if (device.getDeviceId() == deviceID) {
                    position = i;
                    break;
                }
            }

            return position;
        }

        /**
         * Set editting device.
         * Default editting device is null.
         *
         * @param device Device info.
         */
        public void setEdittingDevice(Device device) {
            mEdittingDevice = device;
        }

        /**
         * Get editting device.
         *
         * @return Null or device info.
         */
        public Device getEdittingDevice() {
            return mEdittingDevice;
        }

        /**
         * Set tmp device.
         *
         * @param device Given device.
         */
        public void setTmpDevice(Device device) {
            mTmpDevice = device;
        }

        /**
         * Get tmp device.
         *
         * @return Null or device info.
         */
        public Device getTmpDevice() {
            return mTmpDevice;
        }

        /**
         * Set editor channel.
         *
         * @param edittingChannel channel
         */
        public void setEdittingChannel(Channel edittingChannel) {
            this.mEdittingChannel = edittingChannel;
        }

        /**
         * Get editolor channel.
         *
         * @return channel
         */
        public Channel getEdittingChannel() {
            return mEdittingChannel;
        }

        /**
         * Set tmp channel.
         *
         * @param tmpChannel tmp channel
         */
        public void setTmpChannel(Channel tmpChannel) {
            this.mTmpChannel = tmpChannel;
        }

        /**
         * Get tmp channel.
         *
         * @return Null or channel.
         */
        public Channel getTmpChannel() {
            return mTmpChannel;
        }

        /**
         * Mark the selected channel in device list for remote play back.
         *
         * @param deviceIndex Device position in device list.
         * @param channelID   Channel position in device channel list.
         */
        public void setRemotePlayBackChannel(int deviceIndex, int channelID) {
            // Stores null when the device index is out of range.
            Channel selChannel = getChannelByIndex(deviceIndex, channelID);
            mRemoteSelChannel = selChannel;
        }

        /**
         * Get remote play back selected channel.
         *
         * @return Null or selected channel.
         */
        public Channel getRemoteSelChannel() {
            return mRemoteSelChannel;
        }


    }


    /**
     * Clears the previous search results before the native search is opened. A native return value
     * of 0 or more counts as success.
     */
    public Boolean deviceSearchOpen() {
        mDeviceManager.getSearchDevices().clear();
        return Live.nativeDeviceSearchOpen(this) >= 0;
    }

    public Boolean deviceSearchStart() {
        Boolean retBoolean = Live.nativeDeviceSearchStart() >= 0;
        return retBoolean;
    }

    public Boolean deviceSearchStop() {
        return Live.nativeDeviceSearchStop() >= 0;
    }

    public Boolean deviceSearchClose() {
        Boolean retBoolean = Live.nativeDeviceSearchClose() >= 0;
        return retBoolean;
    }


    /**
     * Command values read from the "Command" key of a control message bundle.
     */
    public static String COMMAND_DEVICE_LIST_SEARCH_OPEN = "COMMAND_DEVICE_LIST_SEARCH_OPEN";
    public static String COMMAND_DEVICE_LIST_SEARCH_CLOSE = "COMMAND_DEVICE_LIST_SEARCH_CLOSE";
    public static String COMMAND_DEVICE_SEARCH_OPEN = "COMMAND_DEVICE_SEARCH_OPEN";
    public static String COMMAND_DEVICE_SEARCH_CLOSE = "COMMAND_DEVICE_SEARCH_CLOSE";

    /**
     * Key under which handleMessage writes the search-open result (0 or -1) before passing the
     * bundle on to the list fragment.
     */
    public static String BUNDLE_KEY_ERROR_CODE = "BUNDLE_KEY_ERROR_CODE";


    /**
     * Returns 0 only when both open and start report success. Start is not attempted if open
     * fails. Any exception, or a negative native result, gives -1.
     */
    public int handleDeviceSearchOpen(Bundle msgBunde) {

        int erroCode = -1;
        try {
            if (getInstance().deviceSearchOpen()) {
                if (getInstance().deviceSearchStart()) {
                    erroCode = 0;
                }
            }
        } catch (Exception ex) {

            erroCode = -1;
        }

        return erroCode;
    }

    /**
     * The results of stop and close are ignored, so this returns 0 unless one of them throws.
     */
    public int handleDeviceSearchClose(Bundle msgBunde) {

        int erroCode = -1;
        try {
            getInstance().deviceSearchStop();
            getInstance().deviceSearchClose();
            erroCode = 0;
        } catch (Exception ex) {

            erroCode = -1;
        }


        return erroCode;
    }


    /**
     * Called with the results of a device search. All work is posted to the main activity's
     * handler, so the search list and the fragments are only touched on that handler's thread. A
     * call with a null name, ip or uid is dropped without a trace.
     */
    public void deviceSearchCallback(final byte[] deviceName, final String ip, final String uid, final String deviceType,
                                     final int port, final int channelCount) {
        MainActivity activity = GlobalApplication.getInstance().getMainActivity();

        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {

                if (deviceName != null && ip != null && uid != null) {
                    String name = "";
                    try {
                        // The name bytes are decoded as GBK. If decoding fails, the name stays
                        // empty and the device is still added.
                        name = new String(deviceName, "GBK");
                    } catch (Exception i) {
                        // ignore
                    }

                    String portStirng = "";
                    try {
                        portStirng = String.valueOf(port);
                    } catch (Exception i) {

                    }


                    Device device = new Device();
                    device.setDeviceName(name);
                    device.setDeviceIpAddress(ip);

                    device.setDeviceStyle(deviceType);

                    // Registration mode is 0 (by IP) when the uid is empty and 1 (by UID)
                    // otherwise.
                    if (uid.equals("") || uid == null) {
                        device.setRegMode(0);  //ip
                    } else {
                        device.setRegMode(1);  //uid
                    }

                    // If flitUID returns null, the device is discarded before it reaches the
                    // search list or any fragment.
                    String flitUid = Utility.flitUID(uid);
                    if (flitUid == null) {
                        Log.e(TAG, "flitUid error ");
                        return;
                    } else {
                        Log.e(TAG, "flitUid uid  " + flitUid);
                    }

                    device.setDeviceUid(flitUid);

                    device.setDevicePort(portStirng);


                    // Results pile up in the search list until the next deviceSearchOpen() clears
                    // it. Duplicates are not filtered.
                    mDeviceManager.getSearchDevices().add(device);

                    FragmentManager fragmentManager = activity.getFragmentManager();
                    DeviceConfigListFragment deviceConfigListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
                    if (deviceConfigListFragment != null) {
                        deviceConfigListFragment.uiAfterSearchCallback(device);

                    }

                    DeviceConfigDeviceSearchFragment playerPlaybackFragment = (DeviceConfigDeviceSearchFragment) fragmentManager.findFragmentByTag(DeviceConfigDeviceSearchFragment.getClassName());
                    if (playerPlaybackFragment != null) {
                        Log.e(TAG, "playerPreviewFragment is null!");

                        playerPlaybackFragment.getAdapter().notifyDataSetChanged();


                    }


                }
            }
        });


    }


    /**
     * A null bundle is ignored. The message goes to the background handler, which is started here
     * if needed. The bundle should hold "Command" set to one of the COMMAND_ constants.
     */
    public void sendCtrlMes(Bundle bundle) {
        if (bundle != null) {
            Message msg = new Message();
            msg.setData(bundle);
            getHandler().sendMessage(msg);

        }

    }


}
