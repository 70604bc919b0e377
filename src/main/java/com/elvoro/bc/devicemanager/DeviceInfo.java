/*
 * Holds one device's connection and account settings: name, numeric ID, address, port, UID, email
 * values, login name and password, channel count, registration mode, push settings, and type and
 * style. Field initializers give baseline values, and the no-argument constructor then overrides
 * several of them with defaults. The long constructor assigns 17 fields from its arguments. clone
 * overwrites an existing instance from another one through the accessors, but the user ID and the
 * two playback substream flags keep their own values.
 */
package com.elvoro.bc.devicemanager;

public class DeviceInfo {
    private String mDeviceName = "";
    private int mDeviceID;
    private String mDeviceUid = "";
    private String mDeviceEmail = "";
    private String mDeviceEmailUID = "";
    private String mDeviceIpAddress = "";
    private String mDevicePort = "";
    private String mUserName = "";
    private String mPassword = "";
    private int mChannelCount = 0;
    private Boolean mIsPushOn = false;
    /**
     * Neither constructor nor clone assigns these two flags. They hold false and true until their
     * setters run.
     */
    private Boolean mIsPBHasSubStream = false;
    private Boolean mIsPBUseSubStream = true;
    private int mRegMode = 1;

    private int mDeviceType = 0;
    private String mPushUID = "";
    private int mPushHandle = -1;
    private String mPushUIDKey = "";
    private String mDeviceStyle = "E_BC_DEVICE_TYPE_DVR";
    /**
     * It is assigned only here, in the no-argument constructor and in initUserId, and each time to
     * -1.
     */
    private int mUserID = -1;
    
    /**
     * Overrides some field initializers with defaults: a display name, device ID -101, a port
     * string and default login credentials. The remaining assignments repeat the initializer
     * values.
     */
    public DeviceInfo() {
        mDeviceName = "My Device";
        mDeviceID = -101;
        mDeviceIpAddress = "";
        mDevicePort = "9000";
        mPassword = "12345";
        mUserID = -1;
        mUserName = "admin";
        mChannelCount = 0;
        mRegMode = 1;
        mDeviceUid = "";
        mDeviceEmail = "";//defalut
        mDeviceEmailUID = "";//defalut
        mIsPushOn = false;//default
        mDeviceType = 0;
        mDeviceStyle = "E_BC_DEVICE_TYPE_DVR";
        mPushUID = "";//default
        mPushHandle = -1;//default
        mPushUIDKey = "";//default
    }
    
    /**
     * Assigns the arguments directly with no validation, so null strings or a null Boolean are
     * stored as given. mUserID and both playback substream flags keep their initializer values of
     * -1, false and true.
     */
    public DeviceInfo(String deviceName, int deviceID, String deviceIpAddress, String devicePort, 
            String deviceUid, String deviceEmail, String userName,String password, int channelNum,
            int regMode, Boolean isPushOn, String deviceEmailUID, int deviceType, String pushUID,
            int pushHandle, String pushUIDKey, String deviceStyle) {
        mDeviceName = deviceName;
        mDeviceID = deviceID;
        mDeviceIpAddress = deviceIpAddress;
        mDevicePort = devicePort;
        mUserName = userName;
        mPassword = password;
        mChannelCount = channelNum;
        mRegMode = regMode;
        mDeviceUid = deviceUid;
        mDeviceEmail = deviceEmail;
        mDeviceEmailUID = deviceEmailUID;
        mIsPushOn = isPushOn;
        mDeviceType = deviceType;
        mDeviceStyle = deviceStyle;
        mPushUID = pushUID;
        mPushHandle = pushHandle;
        mPushUIDKey = pushUIDKey;
    }
    
    /**
     * Copies 17 fields from a non-null source through its getters. mUserID, mIsPBHasSubStream and
     * mIsPBUseSubStream are not copied, so the target keeps its own values for them. The copies
     * are shallow, but every copied field is a string, an int or a Boolean.
     */
    public void clone(DeviceInfo deviceInfo) {
        setDeviceName(deviceInfo.getDeviceName());
        setDeviceID(deviceInfo.getDeviceID());
        setRegMode(deviceInfo.getRegMode());
        setDeviceUid(deviceInfo.getDeviceUid());
        setDeviceEmail(deviceInfo.getDeviceEmail());
        setDeviceEmailUID(deviceInfo.getDeviceEmailUID());
        setDeviceIpAddress(deviceInfo.getDeviceIpAddress());
        setDevicePort(deviceInfo.getDevicePort());
        setUserName(deviceInfo.getUserName());
        setPassword(deviceInfo.getPassword());
        setChannelCount(deviceInfo.getChannelCount());
        setIsPushOn(deviceInfo.getIsPushOn());
        setDeviceType(deviceInfo.getDeviceType());
        setPushHandle(deviceInfo.getPushHandle());
        setPushUID(deviceInfo.getPushUID());
        setPushUIDKey(deviceInfo.getPushUIDKey());
        setDeviceStyle(deviceInfo.getDeviceStyle());
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getDevicePort() {
        return mDevicePort;
    }

    public int getUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }
    
    /**
     * Puts the user ID back to -1, the same value it starts with.
     */
    public void initUserId(){
        mUserID = -1;
    }

    public void setChannelCount(int channelCount) {
        this.mChannelCount = channelCount;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setDevicePort(String mDevicePort) {
        this.mDevicePort = mDevicePort;
    }



    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
    
    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getDeviceIpAddress() {
        return mDeviceIpAddress;
    }

    public void setDeviceIpAddress(String mDeviceIpAddress) {
        this.mDeviceIpAddress = mDeviceIpAddress;
    }

    public int getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(int mDeviceID) {
        this.mDeviceID = mDeviceID;
    }

    public int getRegMode() {
        return mRegMode;
    }

    public void setRegMode(int mRegMode) {
        this.mRegMode = mRegMode;
    }

    public String getDeviceUid() {
        return mDeviceUid;
    }

    public void setDeviceUid(String mDeviceUid) {
        this.mDeviceUid = mDeviceUid;
    }

    public String getDeviceEmail() {
        return mDeviceEmail;
    }

    public void setDeviceEmail(String deviceEmail) {
        mDeviceEmail = deviceEmail;
    }


    public String getDeviceEmailUID() {
        return mDeviceEmailUID;
    }

    public void setDeviceEmailUID(String deviceEmailUID) {
        mDeviceEmailUID = deviceEmailUID;
    }

    /**
     * This returns a boxed value that the long constructor or the setter may have set to null.
     * Unboxing it then throws a NullPointerException.
     */
    public Boolean getIsPushOn() {
        return mIsPushOn;
    }

    public void setIsPushOn(Boolean isPushOn) {
        mIsPushOn = isPushOn;
    }

    public Boolean getIsPBHasSubStream() {
        return mIsPBHasSubStream;
    }

    public void setIsPBHasSubStream(Boolean isPBHasSubStream) {
        mIsPBHasSubStream = isPBHasSubStream;
    }

    public Boolean getIsPBUseSubStream() {
        return mIsPBUseSubStream;
    }

    public void setIsPBUseSubStream(Boolean isPBUseSubStream) {
        mIsPBUseSubStream = isPBUseSubStream;
    }

    public String getDeviceStyle() {
        return mDeviceStyle;
    }

    public void setDeviceStyle(String deviceStyle) {
        mDeviceStyle = deviceStyle;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }
    
    public String getPushUID() {
        return mPushUID;
    }

    public void setPushUID(String pushUID) {
        mPushUID = pushUID;
    }

    /**
     * Defaults to -1 from both the initializer and the no-argument constructor. The long
     * constructor and clone replace it with whatever int they are given.
     */
    public int getPushHandle() {
        return mPushHandle;
    }

    public void setPushHandle(int pushHandle) {
        mPushHandle = pushHandle;
    }

    public String getPushUIDKey() {
        return mPushUIDKey;
    }

    public void setPushUIDKey(String pushUIDKey) {
        mPushUIDKey = pushUIDKey;
    }

}
