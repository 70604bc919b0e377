/*
 * Holds a flat, mutable record of values about one device: a serial number and a device-type
 * string, three Boolean flags, a channel-type array, a PTZ mode and many int counts and ability
 * values. An instance is filled in one of three ways: the all-zero default constructor, the long
 * constructor, or the setDeviceCallbackInfo bulk setter, which alone derives the PTZ flag from the
 * PTZ mode. cloneDeviceCallback overwrites an existing instance from another one through the
 * getter/setter pairs. No method validates input or locks, so callers own any checking and any
 * cross-thread ordering.
 */
package com.elvoro.bc.devicemanager;

public class DeviceCallbackInfo {
    private static final String TAG = "DeviceCallbackInfo";
    private String mSerialNumberString;
    /**
     * The Boolean fields are boxed, so they can hold null if a caller passes null; a caller that
     * unboxes such a value, for example in an if test, gets a NullPointerException.
     */
    private Boolean mCanPush;
    private int mAlarmOutPortNum;
    private int mDiskNum;
    private int mChannelNum;
    private int mStartChannel;
    private int mAudioChannelNum;
    private int mIPChannelNum;
    private Boolean mBSDCard;//SD Card
    private Boolean mBPTZ;//PTZ
    /**
     * Neither constructor assigns this, so it starts at the int default 0. It is set only by
     * setDeviceCallbackInfo, setPTZMode, and cloneDeviceCallback through setPTZMode.
     */
    private int mPTZMode;
    /**
     * The array reference is stored as given and never copied. The default constructor makes four
     * zero slots, and every other path keeps whatever length the caller passed, null included.
     */
    private int[] mChannelTypes;
    private int mNorm;
    private int m485;
    private int mIframePreview;
    private int mIframeReplay;
    private int mFDAbaility;
    private int mVTAbaility;
    private int mIDAbaility;
    private int mEmailTestAbality;
    private int mRecFileScheduleAbility;
    private int mDownloadCutAbility;
    private int mNotransFrame;
    private String mDeviceType;

    /**
     * Produces an empty record: empty strings, false flags, zero counts and a four-slot zero
     * channel-type array. Every object-typed getter therefore returns a non-null value until a
     * setter changes it.
     */
    public DeviceCallbackInfo() {
        mSerialNumberString = "";
        mCanPush = false;
        mAlarmOutPortNum = 0;
        mDiskNum = 0;
        mChannelNum = 0;
        mStartChannel = 0;
        mAudioChannelNum = 0;
        mIPChannelNum = 0;
        mBSDCard = false;
        mBPTZ = false;
        mChannelTypes = new int[4];
        mNorm = 0;
        m485 = 0;
        mIframePreview = 0;
        mIframeReplay = 0;
        mFDAbaility = 0;
        mVTAbaility = 0;
        mIDAbaility = 0;
        mEmailTestAbality = 0;
        mRecFileScheduleAbility = 0;
        mDownloadCutAbility = 0;
        mNotransFrame = 0;
        mDeviceType = "";
    }
    
    /**
     * Assigns each argument straight to its field with no checks. bPTZ is taken as given and
     * mPTZMode stays 0, whereas setDeviceCallbackInfo derives the flag from a mode.
     */
    public DeviceCallbackInfo(
            String cSerialNumber, 
            Boolean bSDCard,
            Boolean bPTZ,
            Boolean canPush, 
            Boolean hasPBSubStream, 
            int[] channelTypes, 
            int iAlarmOutPortNum, 
            int iDiskNum, 
            int iChannelNum, 
            int iStartChannel,
            int iAudioChannelNum, 
            int iIPChannelNum, 
            int iNorm, 
            int i485, 
            int iIframePreview, 
            int iIframeReplay, 
            int iFDAbaility, 
            int iVTAbaility, 
            int iIDAbaility,
            int iEmailTestAbality, 
            int iRecFileScheduleAbility, 
            int iDownloadCutAbility, 
            int iNotransFrame, 
            String deviceType) {
        mSerialNumberString = cSerialNumber;
        mCanPush = canPush;
        mAlarmOutPortNum = iAlarmOutPortNum;
        mDiskNum = iDiskNum;
        mChannelNum = iChannelNum;
        mStartChannel = iStartChannel;
        mAudioChannelNum = iAudioChannelNum;
        mIPChannelNum = iIPChannelNum;
        mBSDCard = bSDCard;
        mBPTZ = bPTZ;
        // This shares the caller's array. Later writes to channelTypes by the caller show up
        // through getChannelTypes, and the reverse is also true.
        mChannelTypes = channelTypes;
        mNorm = iNorm;
        m485 = i485;
        mIframePreview = iIframePreview;
        mIframeReplay = iIframeReplay;
        mFDAbaility = iFDAbaility;
        mVTAbaility = iVTAbaility;
        mIDAbaility = iIDAbaility;
        mEmailTestAbality = iEmailTestAbality;
        mRecFileScheduleAbility = iRecFileScheduleAbility;
        mDownloadCutAbility = iDownloadCutAbility;
        mNotransFrame = iNotransFrame;
        mDeviceType = deviceType;
    }

    /**
     * Overwrites all 24 instance fields with the argument's values, so the argument must be
     * non-null. Strings and Booleans are immutable, but the channel-type array is shared. For
     * example, after a.cloneDeviceCallback(b), writing a.getChannelTypes()[0] = 5 makes
     * b.getChannelTypes()[0] read 5 as well.
     */
    public void cloneDeviceCallback(DeviceCallbackInfo deviceCallbackInfo) {
        setSerialNumberString(deviceCallbackInfo.getSerialNumberString());
        setCanPush(deviceCallbackInfo.getCanPush());
        setAlarmOutPortNum(deviceCallbackInfo.getAlarmOutPortNum());
        setDiskNum(deviceCallbackInfo.getDiskNum());
        setChannelNum(deviceCallbackInfo.getChannelNum());
        setStartChannel(deviceCallbackInfo.getStartChannel());
        setAudioChannelNum(deviceCallbackInfo.getAudioChannelNum());
        setIPChannelNum(deviceCallbackInfo.getIPChannelNum());
        setBSDCard(deviceCallbackInfo.getBSDCard());
        setBPTZ(deviceCallbackInfo.getBPTZ());
        // Only the reference is copied here, so both objects point at one array.
        setChannelTypes(deviceCallbackInfo.getChannelTypes());
        setNorm(deviceCallbackInfo.getNorm());
        set485(deviceCallbackInfo.get485());
        setIframePreview(deviceCallbackInfo.getIframePreview());
        setIframeReplay(deviceCallbackInfo.getIframeReplay());
        setFDAbaility(deviceCallbackInfo.getFDAbaility());
        setVTAbaility(deviceCallbackInfo.getVTAbaility());
        setIDAbaility(deviceCallbackInfo.getIDAbaility());
        setEmailTestAbality(deviceCallbackInfo.getEmailTestAbality());
        setRecFileScheduleAbility(deviceCallbackInfo.getRecFileScheduleAbility());
        setDownloadCutAbility(deviceCallbackInfo.getDownloadCutAbility());
        setNotransFrame(deviceCallbackInfo.getNotransFrame());
        setDeviceType(deviceCallbackInfo.getDeviceType());
        // The mode is copied as a separate value, not re-derived. The PTZ flag and mode therefore
        // match the source exactly, even when the source set them independently.
        setPTZMode(deviceCallbackInfo.getPTZMode());
    }

    /**
     * Bulk overwrite of every field except the static tag. It takes a PTZ mode instead of a PTZ
     * flag and, unlike the constructor, has no substream argument.
     */
    public void setDeviceCallbackInfo(
            String cSerialNumber, 
            Boolean bSDCard,
            int  ptzMode,
            Boolean canPush,
            int[] channelTypes, 
            int iAlarmOutPortNum, 
            int iDiskNum, 
            int iChannelNum, 
            int iStartChannel,
            int iAudioChannelNum, 
            int iIPChannelNum, 
            int iNorm, 
            int i485, 
            int iIframePreview, 
            int iIframeReplay, 
            int iFDAbaility, 
            int iVTAbaility, 
            int iIDAbaility,
            int iEmailTestAbality, 
            int iRecFileScheduleAbility, 
            int iDownloadCutAbility, 
            int iNotransFrame, 
            String deviceType) {
        mSerialNumberString = cSerialNumber;
        mCanPush = canPush;
        mAlarmOutPortNum = iAlarmOutPortNum;
        mDiskNum = iDiskNum;
        mChannelNum = iChannelNum;
        mStartChannel = iStartChannel;
        mAudioChannelNum = iAudioChannelNum;
        mIPChannelNum = iIPChannelNum;
        mBSDCard = bSDCard;
        // The flag is true only for a positive mode. For example, ptzMode 3 gives true, while 0 or
        // -1 gives false, so the flag and the mode agree after this call.
        mBPTZ = ptzMode>0;
        mPTZMode = ptzMode;
        mChannelTypes = channelTypes;
        mNorm = iNorm;
        m485 = i485;
        mIframePreview = iIframePreview;
        mIframeReplay = iIframeReplay;
        mFDAbaility = iFDAbaility;
        mVTAbaility = iVTAbaility;
        mIDAbaility = iIDAbaility;
        mEmailTestAbality = iEmailTestAbality;
        mRecFileScheduleAbility = iRecFileScheduleAbility;
        mDownloadCutAbility = iDownloadCutAbility;
        mNotransFrame = iNotransFrame;
        mDeviceType = deviceType;
    }

    public String getSerialNumberString() {
        return mSerialNumberString;
    }

    public void setSerialNumberString(String serialNumberString) {
        mSerialNumberString = serialNumberString;
    }

    public Boolean getCanPush() {
        return mCanPush;
    }

    public void setCanPush(Boolean canPush) {
        mCanPush = canPush;
    }

    public int getAlarmOutPortNum() {
        return mAlarmOutPortNum;
    }

    public void setAlarmOutPortNum(int iAlarmOutPortNum) {
        mAlarmOutPortNum = iAlarmOutPortNum;
    }

    public int getDiskNum() {
        return mDiskNum;
    }

    public void setDiskNum(int iDiskNum) {
        mDiskNum = iDiskNum;
    }

    public int getChannelNum() {
        return mChannelNum;
    }

    public void setChannelNum(int iChannelNum) {
        mChannelNum = iChannelNum;
    }

    public int getStartChannel() {
        return mStartChannel;
    }

    public void setStartChannel(int iStartChannel) {
        mStartChannel = iStartChannel;
    }

    public int getAudioChannelNum() {
        return mAudioChannelNum;
    }

    public void setAudioChannelNum(int iAudioChannelNum) {
        mAudioChannelNum = iAudioChannelNum;
    }

    public int getIPChannelNum() {
        return mIPChannelNum;
    }

    public void setIPChannelNum(int iIPChannelNum) {
        mIPChannelNum = iIPChannelNum;
    }

    public Boolean getBSDCard() {
        return mBSDCard;
    }

    public void setBSDCard(Boolean BSDCard) {
        mBSDCard = BSDCard;
    }

    public Boolean getBPTZ() {
        return mBPTZ;
    }

    /**
     * Changing the flag here does not touch mPTZMode, and setPTZMode does not touch the flag.
     * After either setter alone, the pair can disagree.
     */
    public void setBPTZ(Boolean bPTZ) {
        mBPTZ = bPTZ;
    }
    
    public int getPTZMode() {
        return mPTZMode;
    }
    
    public void setPTZMode(int pTZMode) {
        mPTZMode=pTZMode;
    }

    /**
     * Returns the internal array itself, so element writes by the caller change this object's
     * state.
     */
    public int[] getChannelTypes() {
        return mChannelTypes;
    }

    /**
     * Stores the reference without copying, with the same sharing as the constructor.
     */
    public void setChannelTypes(int[] channelTypes) {
        mChannelTypes = channelTypes;
    }

    public int getNorm() {
        return mNorm;
    }

    public void setNorm(int iNorm) {
        mNorm = iNorm;
    }

    public int get485() {
        return m485;
    }

    public void set485(int i485) {
        m485 = i485;
    }

    public int getIframePreview() {
        return mIframePreview;
    }

    public void setIframePreview(int iIframePreview) {
        mIframePreview = iIframePreview;
    }

    public int getIframeReplay() {
        return mIframeReplay;
    }

    public void setIframeReplay(int iIframeReplay) {
        mIframeReplay = iIframeReplay;
    }

    public int getFDAbaility() {
        return mFDAbaility;
    }

    public void setFDAbaility(int iFDAbaility) {
        mFDAbaility = iFDAbaility;
    }

    public int getVTAbaility() {
        return mVTAbaility;
    }

    public void setVTAbaility(int iVTAbaility) {
        mVTAbaility = iVTAbaility;
    }

    public int getIDAbaility() {
        return mIDAbaility;
    }

    public void setIDAbaility(int iIDAbaility) {
        mIDAbaility = iIDAbaility;
    }

    public int getEmailTestAbality() {
        return mEmailTestAbality;
    }

    public void setEmailTestAbality(int iEmailTestAbality) {
        mEmailTestAbality = iEmailTestAbality;
    }

    public int getRecFileScheduleAbility() {
        return mRecFileScheduleAbility;
    }

    public void setRecFileScheduleAbility(int iRecFileScheduleAbility) {
        mRecFileScheduleAbility = iRecFileScheduleAbility;
    }

    public int getDownloadCutAbility() {
        return mDownloadCutAbility;
    }

    public void setDownloadCutAbility(int iDownloadCutAbility) {
        mDownloadCutAbility = iDownloadCutAbility;
    }

    public int getNotransFrame() {
        return mNotransFrame;
    }

    public void setNotransFrame(int iNotransFrame) {
        mNotransFrame = iNotransFrame;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

}
