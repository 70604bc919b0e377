package com.elvoro.bc.devicemanager;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.deviceconfig.DeviceConfigMainFragment;
import com.elvoro.bc.deviceconfig.DeviceConfigRemoteDeviceFragment;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.playback.PlaybackSelFragment;
import com.elvoro.bc.playback.PlayerPlaybackFragment;
import com.elvoro.bc.realplay.PlayerPreviewFragment;
import com.elvoro.bc.util.Utility;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.io.IOException;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parcelable writes only the device id (see writeToParcel), so a Device can travel in a Bundle to
 * the handler thread and come back as the instance GlobalAppManager returns for that id.
 */
public class Device implements Parcelable{
	private static final String TAG = "Device";
	/**
	 * Login states kept in mLoginStatus; getLoginStatusString maps each to a string resource and
	 * treats any other value as failed.
	 */
	public static final int DEVICE_LOGINING = 0;
	public static final int DEVICE_LOGIN_FAIL = 1;
	public static final int DEVICE_LOGIN_PASSWORD_ERROR = 2;
	public static final int DEVICE_LOGIN_SUCCESS = 3;	
	
	/**
	 * Registration modes read by openDevice to pick which address it hands to the native open: the
	 * IP address, the UID or the email UID.
	 */
	public static final int REMODE_IP = 0;
	public static final int REMODE_UID =1;
	public static final int REMODE_EMAIL =2;
	/**
	 * Native open results: openDevice treats any negative value as failure, and -2 specifically as
	 * a wrong password.
	 */
	public static final int DEVICE_LOGIN_RET_FAILED = -1;
	public static final int DEVICE_LOGIN_RET_NOMATCH_PSW = -2; 
	/**
	 * Compared case-insensitively by getIsUnsafePassword for the admin user.
	 */
	public static final String DEVICE_DEAFULT_PASSWORD = "12345";
	
	/**
	 * Values returned by getNativeDeviceType; every native result other than 1 maps to
	 * DEVICE_NO_ARM.
	 */
	public static final int DEVICE_NO_ARM = 0;
	public static final int DEVICE_HAS_ARM = 1;
	/**
	 * Bundle key under which every command string travels; sendCtrlChannelsMes writes it and
	 * DeviceHandlerThread.handleMessage reads it.
	 */
	public static final String DEVICE_COMMAND = "Command";
	/**
	 * Command names posted to the device thread. canOpenDeviceByCommand sets the open and close
	 * flags for each one, and handleMessage chooses the receiver by comparing against these
	 * constants.
	 */
	public static final String COMMAND_DEVICE_UPDATE = "COMMAND_DEVICE_UPDATE";
	public static final String COMMAND_CLOSE_CURDEVICE = "COMMAND_CLOSE_CURDEVICE";
	public static final String COMMAND_CLOSE_DEVICES = "COMMAND_CLOSE_DEVICES";
	public static final String COMMAND_DEVICE_RECONNECT = "COMMAND_DEVICE_RECONNECT";
	public static final String COMMAND_PREVIEW_START_CHANNLES = "COMMAND_PREVIEW_START_CHANNLES";
	public static final String COMMAND_PREVIEW_STOP_CHANNLES = "COMMAND_PREVIEW_STOP_CHANNLES";
	public static final String COMMAND_PTZ_ACTION = "COMMAND_PTZ_ACTION";	
	public static final String COMMAND_PREVIEW_SET_CUSTOM = "COMMAND_PREVIEW_SET_CUSTOM";
	/**
	 * The value, not the constant's name, is what travels in the Bundle, so senders must use the
	 * constant for handleMessage to match it.
	 */
	public static final String COMMAND_STREAM_REFRESH = "COMMAND_STREAM_GET_INFO";
	public static final String COMMAND_EDIT_SAVE_DEVICE = "COMMAND_EDIT_SAVE_DEVICE";
	public static final String COMMAND_DEVICE_REMOVE_DEVICE = "COMMAND_DEVICE_REMOVE_DEVICE";
	public static final String COMMAND_DEVICE_LIST_SAVE_DEVICE = "COMMAND_DEVICE_LIST_SAVE_DEVICE";
	public static final String COMMAND_CONFIG_SAVE_DEVICE = "COMMAND_CONFIG_SAVE_DEVICE";
	public static final String COMMAND_CONFIG_WIFI_DEVICE = "COMMAND_CONFIG_WIFI_DEVICE";
	public static final String COMMAND_CONFIG_ALARM_DEVICE= "COMMAND_CONFIG_ALARM_DEVICE";
	
	public static final String COMMAND_DEVICE_REFRESH_ARM_TYPE = "COMMAND_DEVICE_REFRESH_ARM_TYPE";
	public static final String COMMAND_DEVICE_SET_ARM = "COMMAND_DEVICE_SET_ARM";
	
	public static final String COMMAND_EDIT_START_PREVIEW = "COMMAND_EDIT_START_PREVIEW";
	public static final String COMMAND_EDIT_CHANGE_PASSWORD = "COMMAND_EDIT_CHANGE_PASSWORD";
	public static final String COMMAND_DEVICE_CHANGE_PASSWORD = "COMMAND_DEVICE_CHANGE_PASSWORD";
	public static final String COMMAND_DEVICE_PUSH = "COMMAND_DEVICE_PUSH";	
	public static final String COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE = "COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE";
	
	public static final String COMMAND_PLAYBACK_SEARCH_FILES = "COMMAND_PLAYBACK_SEARCH_FILES";
	public static final String COMMAND_PLAYBACK_START_CHANNEL = "COMMAND_PLAYBACK_START_CHANNEL";
	public static final String COMMAND_PLAYBACK_SEEK_CHANNEL = "COMMAND_PLAYBACK_SEEK_CHANNEL";
	public static final String COMMAND_PLAYBACK_NEXT_FILE = "COMMAND_PLAYBACK_NEXT_FILE";
	public static final String COMMAND_PLAYBACK_PAUSE_CHANNEL = "COMMAND_PLAYBACK_PAUSE_CHANNEL";
	public static final String COMMAND_PLAYBACK_RESTART_CHANNEL = "COMMAND_PLAYBACK_RESTART_CHANNEL";
	public static final String COMMAND_PLAYBACK_STOP_CHANNEL = "COMMAND_PLAYBACK_STOP_CHANNEL";
	public static final String COMMAND_PLAYBACK_CLOSE_CHANNEL = "COMMAND_PLAYBACK_CLOSE_CHANNEL";
	
	public static final String COMMAND_REMOTE_CHANNEL_GET = "COMMAND_REMOTE_CHANNEL_GET";
	public static final String COMMAND_REMOTE_CHANNEL_SET = "COMMAND_REMOTE_CHANNEL_SET"; 
	public static final String COMMAND_REMOTE_ENCODE_GET = "COMMAND_REMOTE_ENCODE_GET";
	public static final String COMMAND_REMOTE_ENCODE_SET = "COMMAND_REMOTE_ENCODE_SET";
	public static final String COMMAND_REMOTE_RECORD_GET = "COMMAND_REMOTE_RECORD_GET";
	public static final String COMMAND_REMOTE_RECORD_SET = "COMMAND_REMOTE_RECORD_SET";
	public static final String COMMAND_REMOTE_MD_GET = "COMMAND_REMOTE_MD_GET";
	public static final String COMMAND_REMOTE_MD_SET = "COMMAND_REMOTE_MD_SET";	
	public static final String COMMAND_REMOTE_EMAIL_GET = "COMMAND_REMOTE_EMAIL_GET";
	public static final String COMMAND_REMOTE_EMAIL_SET = "COMMAND_REMOTE_EMAIL_SET";
	public static final String COMMAND_REMOTE_DEVICE_GET = "COMMAND_REMOTE_DEVICE_GET";
	public static final String COMMAND_REMOTE_SYSTEM_GET = "COMMAND_REMOTE_SYSTEM_GET";
	public static final String COMMAND_REMOTE_WIFI_GET = "COMMAND_REMOTE_WIFI_GET";
	public static final String COMMAND_REMOTE_WIFI_SET = "COMMAND_REMOTE_WIFI_SET";
	public static final String COMMAND_REMOTE_SHUT_DOWN_SET = "COMMAND_REMOTE_SHUT_DOWN_SET";
	
	public static final String COMMAND_REMOTE_REBOOT = "COMMAND_REMOTE_REBOOT";
	public static final String COMMAND_REMOTE_RESTORE = "COMMAND_REMOTE_RESTORE";

	/**
	 * Device type strings compared with getDeviceStyle() by getIsWifiDevice and getIsIPCDevice; a
	 * wifi IPC counts as both a wifi device and an IPC device.
	 */
	public static final String DEVICE_TYPE_DVR ="E_BC_DEVICE_TYPE_DVR";
	public static final String DEVICE_TYPE_IPC = "E_BC_DEVICE_TYPE_IPC";
	public static final String DEVICE_TYPE_NVR = "E_BC_DEVICE_TYPE_NVR";
	public static final String DEVICE_TYPE_NXP_IPC = "E_BC_DEVICE_TYPE_NXP_IPC";	
	public static final String DEVICE_TYPE_BUTT = "E_BC_DEVICE_TYPE_BUTT";
	public static final String DEVICE_TYPE_WIFI_IPC = "E_BC_DEVICE_TYPE_WIFI_IPC";
	public static final String DEVICE_TYPE_WIFI_NVR = "E_BC_DEVICE_TYPE_WIFI_NVR";
	
	/**
	 * Used in two roles: as errCode values reported by the native layer in deviceStatusCallback,
	 * and as the status stored on each Channel. BC_CAMERA_STATE_MISS is stored only when a waiting
	 * channel times out.
	 */
	public static final int BC_EVENT_STATE_NONE = 0;
    public static final int BC_EVENT_STATE_WAITING = 1;
    public static final int BC_EVENT_STATE_SUCCESS = 2;
    public static final int BC_EVENT_STATE_FAIL = 3;
    public static final int BC_EVENT_STATE_TIMEOUT = 4;
    public static final int BC_CAMERA_STATE_MISS = 5;
	    /**
	     * Receive timeout in milliseconds for UDP replies. Each timeout resends the packet and the
	     * third one gives up, so a silent server costs about 9 seconds (three waits of 3 s) and
	     * four sends in total.
	     */
	    public static final long UDP_SEND_TIMEOUT = 3*1000;


		/**
		 * Stored settings; most getters and setters here only delegate to it, and the channel
		 * count lives in it rather than in mChannels.
		 */
		private DeviceInfo mDeviceInfo;
		/**
		 * List index equals channel index: the constructors and setChannelCount create
		 * Channel(deviceID, i) at position i, and the callbacks look channels up by the native
		 * channel id through getChannelAtPosition.
		 */
		private ArrayList<Channel> mChannels;
		/**
		 * Capabilities filled by deviceOpenCallback and deviceAblilityCallback.
		 */
		private DeviceCallbackInfo mDeviceCallbackInfo;
		/**
		 * Remote configuration values written by the record, email, HDD, system, wifi and UID
		 * callbacks, and read back when settings are sent to the device.
		 */
		private DeviceRemoteMagager mDeviceRemoteMagager;
		/**
		 * Cached results of the last native PTZ and config open or close calls; getIsConfigOpen
		 * refreshes the config flag from the native layer.
		 */
		private Boolean mIsPTZOpen;
		private Boolean mIsConfigOpen;
		private Boolean mShouldReconnecte = false;
		/**
		 * Created together on the first getDeviceHandler call; quitDeviceThread clears the handler
		 * so the next call starts a new thread.
		 */
		private DeviceHandlerThread mDeviceHandlerThread;
		private Handler mDeviceHandler;
		/**
		 * Last reply parsed by UDPResponse; each datagram received overwrites it.
		 */
		private ReceiveInfo mReceiveInfo;
		
		/**
		 * Whether the device may be opened or closed now; set per command by
		 * canOpenDeviceByCommand and by the reconnect status callback.
		 */
		private Boolean mCanOpen = true;
		private Boolean mCanClose = true;
		
		/**
		 * Set to true at the start of every openDevice call, whatever its outcome.
		 */
		private Boolean mHasEverLogin = false;
		/**
		 * Last native open result; openDevice returns it unchanged when the device is already
		 * open.
		 */
		private int mLoginRet = -1;
		/**
		 * Starts at DEVICE_LOGIN_FAIL and stays there until openDevice succeeds.
		 */
		private int mLoginStatus = DEVICE_LOGIN_FAIL;
		/**
		 * Set by hasSeekCallback from the native layer; true means seeking in playback is not
		 * supported.
		 */
		private Boolean mCanNotSupportPlaybackSeek = false;
	
		/**
		 * Deep-copies another device into this one: info, a fresh Channel per source channel,
		 * login state and remote and callback data. A null source, or this device itself, leaves
		 * this device unchanged.
		 */
		public void clone(Device device){
			// Cloning into itself is skipped because mChannels is cleared first, which would empty
			// the source list before it is copied.
			if(device == null || device == this){
				
				return;
			}
			else
			{
				// Existing channels are dropped so that the copies are not appended to them.
				mChannels.clear();
				// Copies into this device's own DeviceInfo object; the reference is not replaced,
				// so code holding mDeviceInfo sees the new values.
				mDeviceInfo.clone(device.getDeviceInfo());
				List<Channel> channels = device.getChannelList();
				// Each source channel gets a new Channel filled by clone, so the two devices do
				// not share Channel objects.
				for(int i=0;i<channels.size();i++){
					Channel channel = channels.get(i);
					Channel tmpChannel = new Channel();
					tmpChannel.clone(channel);
					mChannels.add(tmpChannel);
				}
				// Brings the list in line with the copied count. For example, 4 copied channels
				// with a count of 8 gain Channel(id, 4) to Channel(id, 7), and with a count of 2
				// lose their last two entries.
				int channelCount = this.mDeviceInfo.getChannelCount();
				this.setChannelCount(channelCount);
				this.setLoginRet(device.getLoginRet());
				this.setHasEverLogin(device.getHasEverLogin());
				this.setLoginStatus(device.getLoginStatus());
				this.setCanNotSupportPlaybackSeek(device.getCanNotSupportPlaybackSeek());
				// Remote and callback data are copied through their own clone methods into this
				// device's existing objects.
				mDeviceRemoteMagager.cloneDeviceRemoteMagager(device.getDeviceRemoteMagager());
				mDeviceCallbackInfo.cloneDeviceCallback(device.getDeviceCallbackInfo());
			
				
			}
		}

		/**
		 * Builds a device from a fresh DeviceInfo, with one Channel for each channel index that
		 * DeviceInfo reports.
		 */
		public Device(){
			mDeviceInfo = new DeviceInfo();
			int deviceID = mDeviceInfo.getDeviceID();
			
			mChannels = new ArrayList<Channel>();
			for (int i = 0; i < mDeviceInfo.getChannelCount(); i++) {
				Channel channel = new Channel(deviceID, i);
				mChannels.add(channel);
			}
			mIsPTZOpen = false;
			mIsConfigOpen = false;
			mDeviceRemoteMagager = new DeviceRemoteMagager();
			mDeviceCallbackInfo = new DeviceCallbackInfo();
		}
			
		/**
		 * Keeps the passed DeviceInfo object itself, so later changes made through either
		 * reference are seen by both.
		 */
		public Device(DeviceInfo deviceInfo) {
			this.mDeviceInfo = deviceInfo;
			int deviceID = deviceInfo.getDeviceID();
			
			mChannels = new ArrayList<Channel>();
			for ( int i = 0; i < deviceInfo.getChannelCount(); i++) {
				Channel channel = new Channel(deviceID, i);
				mChannels.add(channel);
			}
			mIsPTZOpen = false;
			mIsConfigOpen = false;
			mDeviceRemoteMagager = new DeviceRemoteMagager();
			mDeviceCallbackInfo = new DeviceCallbackInfo();
		}
		
		//initiate Mes Handler thread
		
		public Handler getDeviceHandler(){
			
			// Lazy creation: the thread is named after the device id and must be started before
			// getLooper, which waits until its looper exists. Passing the thread as the Handler's
			// callback makes handleMessage run on that thread, so this device's commands are
			// handled one at a time in posting order.
			if(mDeviceHandler == null){
				mDeviceHandlerThread = new DeviceHandlerThread("DeviceHandlerThread"+mDeviceInfo.getDeviceID());
				
				mDeviceHandlerThread.start();
				mDeviceHandler = new Handler(mDeviceHandlerThread.getLooper(),mDeviceHandlerThread);    
			}
			
			return mDeviceHandler;
			
		}
		public void quitDeviceThread(){
			
			// Quitting the looper discards messages still queued; clearing mDeviceHandler makes
			// the next getDeviceHandler start a new thread.
			if(mDeviceHandlerThread != null){
				Log.i(TAG,"quitDeviceThread");
				mDeviceHandlerThread.getLooper().quit();
				mDeviceHandler = null;
			}
			
		}
		//judge whether device has sdcard
		public Boolean getIsHasSdcard(){
			// Either an SD card flag or at least one disk counts, so a recorder that reports 2
			// disks and no SD card still returns true.
			if (getDeviceCallbackInfo().getBSDCard() || getDeviceCallbackInfo().getDiskNum() > 0){
				return true;
			} else {
				return false;
			}
		}
		//judge whether device is wifi type
		public Boolean getIsWifiDevice(){
			
			if(DEVICE_TYPE_WIFI_IPC.equals(getDeviceStyle())||DEVICE_TYPE_WIFI_NVR.equals(getDeviceStyle())){
				
				return true;
			}else{
				
				return false;
			}
			
		}
		//judge whether device is ipc type
		public Boolean getIsIPCDevice(){
			
			if(DEVICE_TYPE_WIFI_IPC.equals(getDeviceStyle())||DEVICE_TYPE_IPC.equals(getDeviceStyle())){
				
				return true;
			}else{
				
				return false;
			}
			
		}
				
		//judge whether device is using unsafe password
		public Boolean getIsUnsafePassword(){
			
			// True only for the user admin (in any case) with an empty password or the default
			// password constant, compared ignoring case.
			if("admin".equalsIgnoreCase(getUserName())&&("".equalsIgnoreCase(getPassword())||DEVICE_DEAFULT_PASSWORD.equalsIgnoreCase(getPassword()))){
				
				return true;
			}else{
				
				return false;
			}
		}
		
		public void setCanOpen(Boolean canOpen){
			mCanOpen = canOpen;
		}
		public Boolean getCanOpen(){
			
			return mCanOpen;
		}
		
		public void setCanClose(Boolean canClose){
			mCanClose = canClose;
		}
		public Boolean getCanClose(){
			
			return mCanClose;
		}
		
		public void setDeviceRemoteMagager(DeviceRemoteMagager deviceRemoteMagager){
			
			mDeviceRemoteMagager = deviceRemoteMagager;
		}
		public DeviceRemoteMagager getDeviceRemoteMagager(){
			
			return mDeviceRemoteMagager;
		}
		
		public void setDeviceCallbackInfo(DeviceCallbackInfo deviceCallbackInfo){
			
			mDeviceCallbackInfo = deviceCallbackInfo;
		}
		public DeviceCallbackInfo getDeviceCallbackInfo(){
			
			return mDeviceCallbackInfo;
		}
		
		public DeviceInfo getDeviceInfo(){
			return mDeviceInfo;
		}
		
		public void setReciveInfo(ReceiveInfo deviceInfo){
			this.mReceiveInfo = deviceInfo;
		}
		public ReceiveInfo getReceiveInfo(){
			return mReceiveInfo;
		}
		
		public  int getDeviceId(){
			return mDeviceInfo.getDeviceID();
		}
		public void setDeviceId(int deviceID){
			mDeviceInfo.setDeviceID(deviceID);
		}
		
		/**
		 * Decided from the stored channel count only, without asking the native layer; a count of
		 * 0 means unavailable.
		 */
		public Boolean getIsAvailable() {
			if (mDeviceInfo.getChannelCount() > 0) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Null entries are skipped, and the scan stops at the first open channel.
		 */
		public Boolean getIsHasChannelOpen(){
			ArrayList<Channel> channels =(ArrayList<Channel>) this.getChannelList();
			Boolean result = false;
			for(Channel channel:channels){
				if(channel != null && channel.getIsChannelOpen()){
					result = true;
					break;
				}
				
			}
			return result;
		}
		
		/**
		 * Grows the list by appending Channel(deviceID, i) from the current size up to the count,
		 * and shrinks it from the end. For example, a list of 4 set to 2 removes index 3 and then
		 * index 2; a count of 0 or less empties it.
		 */
		public void setChannelCount(int channelCount) {
			mDeviceInfo.setChannelCount(channelCount);
			for (int i = mChannels.size(); i < channelCount; i++) {
				Channel channel = new Channel(this.getDeviceId(), i);
				mChannels.add(channel);
			}
			while (mChannels.size() > channelCount) {
				mChannels.remove(mChannels.size() - 1);
			}
		}
		public int getChannelCount() {
			return mDeviceInfo.getChannelCount();
		}		
		public void setDeviceName(String deviceName) {
			mDeviceInfo.setDeviceName(deviceName);
		}			
		public String getDeviceName() {
			return mDeviceInfo.getDeviceName();
		}		
		public void setRegMode(int regMode) {
			mDeviceInfo.setRegMode(regMode);
		}			
		public int getRegMode() {
			return mDeviceInfo.getRegMode();
		}		
		public void setDeviceIpAddress(String deviceIpAddress) {
			mDeviceInfo.setDeviceIpAddress(deviceIpAddress);
		}
		public String getDeviceIpAddress() {
			return mDeviceInfo.getDeviceIpAddress();
		}

		public void setDevicePort(String devicePort) {
			mDeviceInfo.setDevicePort(devicePort);
		}
		public String getDevicePort() {
			return mDeviceInfo.getDevicePort();
		}

		public void setPassword(String password) {
			mDeviceInfo.setPassword(password);
		}
		public String getPassword() {
			return mDeviceInfo.getPassword();
		}
		
		public void setDeviceUid(String deviceUid){
			mDeviceInfo.setDeviceUid(deviceUid);
		}
		
		public String getDeviceUid(){
			return mDeviceInfo.getDeviceUid();
		}
		
		public void setDeviceEmail(String deviceEmail){
			mDeviceInfo.setDeviceEmail(deviceEmail);
		}
		
		public String getDeviceEmail(){
			return mDeviceInfo.getDeviceEmail();
		}
		
		public void setDeviceEmailUID(String deviceEmailUID){
			mDeviceInfo.setDeviceEmailUID(deviceEmailUID);
		}
		
		public String getDeviceEmailUID(){
			return mDeviceInfo.getDeviceEmailUID();
		}
		
		public void setIsPushOn(Boolean isPushOn){
			mDeviceInfo.setIsPushOn(isPushOn);
		}		
		public Boolean getIsPushOn(){
			return mDeviceInfo.getIsPushOn();
		}		
		
		public Boolean getIsPBHasSubStream(){
			return mDeviceInfo.getIsPBHasSubStream();
		}
		public void setIsPBHasSubStream(Boolean isPBhasSubStream){
			mDeviceInfo.setIsPBHasSubStream(isPBhasSubStream);
		}
		public Boolean getIsPBUseSubStream(){
			return mDeviceInfo.getIsPBUseSubStream();
		}
		public void setIsPBUseSubStream(Boolean isPBUseSubStream){
			mDeviceInfo.setIsPBUseSubStream(isPBUseSubStream);
		}
		
		public void setDeviceInfoType(int deviceType){
			mDeviceInfo.setDeviceType(deviceType);
		}
		public int getDeviceInfoType(){
			return mDeviceInfo.getDeviceType();
		}		
		public String getDeviceStyle(){
			return mDeviceInfo.getDeviceStyle();
		}		
		public void setDeviceStyle(String deviceStyel){
			mDeviceInfo.setDeviceStyle(deviceStyel);
		}		
		/**
		 * Replaces the list without touching the stored channel count, so the two can differ until
		 * setChannelCount runs.
		 */
		public void setChannelList(ArrayList<Channel> channels) {		
			mChannels = channels;
		}

		public List<Channel> getChannelList() {
			return mChannels;
		}
		
		/**
		 * Out-of-range indexes return null; the native callbacks rely on this to ignore unknown
		 * channel ids.
		 */
		public Channel getChannelAtPosition(int index) {
			if (index >= 0 && index < mChannels.size()) {
				return mChannels.get(index);
			}
			return null;
		}
			
		public void setShouldReconnecte(Boolean isReconnecting) {
			this.mShouldReconnecte = isReconnecting;
		}
		public Boolean getShouldReconnecte() {
			return this.mShouldReconnecte;
		}
		

		public void setIsPTZOpen(Boolean isPTZOpen) {
			this.mIsPTZOpen = isPTZOpen;
		}
		public Boolean getIsPTZOpen() {
			return mIsPTZOpen;
		}
	

		public void setUserName(String userName) {
			mDeviceInfo.setUserName(userName);
		}

		public String getUserName() {
			return mDeviceInfo.getUserName();
		}


		
		/**
		 * Asks the native layer on each call; -1 means not open and any other value counts as
		 * open.
		 */
		public Boolean getIsDeviceOpen() {
			Boolean tmpIsDeviceOpen = false;
			int ret = Live.nativeIsDeviceOpen(mDeviceInfo.getDeviceID());
			
			if (ret != -1) {
				tmpIsDeviceOpen = true;
			} 
			
			return tmpIsDeviceOpen;
		}	
		
		
		/**
		 * Returns false only when the native call returns -1.
		 */
		public Boolean openPlayBackSearch() {
			Boolean retBoolean = true;
			int iret = Live.nativePlayBackSearchOpen(mDeviceInfo.getDeviceID());

			if (iret != -1) {
				retBoolean = true;
			} else {
				retBoolean = false;
			}

			return retBoolean;
		}
		
		public void closePlayBackSearch() {
			
			Live.nativePlayBackSearchClose(mDeviceInfo.getDeviceID());
		}
		
		/**
		 * Same -1 convention as getIsDeviceOpen, with a log line for each outcome.
		 */
		public Boolean getIsPlayBackSearchOpen(){
			Boolean isPlayBackSearchOpen = false;
			int  iRet =	Live.nativeIsSearchOpen(mDeviceInfo.getDeviceID());
			if(iRet != -1){
				isPlayBackSearchOpen = true;
				Log.i(TAG,"search open sucess!!");
			}else{
				isPlayBackSearchOpen = false;
				Log.e(TAG,"search open fail!!");
			}
			
			
			
			return isPlayBackSearchOpen;			
		}
		/**
		 * Counts channels whose open flag is set, for example 2 out of 4 when channels 0 and 2 are
		 * open.
		 */
		public int getOpenedChannelCount(){
			
			int i = 0;
			for(Channel tmpStreamViewChannel:this.mChannels){
				if(tmpStreamViewChannel.getIsChannelOpen()){
					i++;
					
				}
			}
			
	
			return i;
			
		}
		
		/**
		 * A channel counts as selected when getIsSelected() returns 1; a new list is built on each
		 * call.
		 */
		public ArrayList<Channel> getSelectedChannels(){
			
			ArrayList<Channel> list = new ArrayList<Channel>();
			for(Channel tmpChannel:mChannels){
				if(tmpChannel != null&&tmpChannel.getIsSelected() == 1){
					list.add(tmpChannel);
				}			
			}
			
			return list;
			
		}	
		
		public int getSelectedChannelCount(){
			int retInt = 0;
			ArrayList<Channel> channels =  getSelectedChannels();
			if(channels == null){
				retInt = 0;
			}else{
				retInt = channels.size();
			}
			
			return retInt;
			
		}
		
		/**
		 * Only a native result of 1 means the device has arming. A result of 0, -1 or any other
		 * value gives DEVICE_NO_ARM, so a failed query looks the same as a device without arming.
		 */
		public int getNativeDeviceType(){
			int deviceType = DEVICE_NO_ARM;
			int iret =  Live.nativeGetDeviceType(mDeviceInfo.getDeviceID());
			if(iret == 0){
				deviceType = DEVICE_NO_ARM;
				Log.e(TAG,"getDeviceType no arm!!");
			}else if(iret == 1){
				deviceType = DEVICE_HAS_ARM;
				Log.i(TAG,"getDeviceType has arm!!");
			}else if(iret == -1){
				deviceType = DEVICE_NO_ARM;
				Log.i(TAG,"getDeviceType failed!!");
			}else{
				deviceType = DEVICE_NO_ARM;
				Log.e(TAG,"getDeviceType failed!!");
			}
			
			return deviceType;
			
		}
		
		/**
		 * The native layer reports support as 0; any other value, including an error, gives false.
		 */
		public boolean getIsSupIFrame(){
			boolean isSuported = false;
			int iSupIframe = 1;
			
			iSupIframe = Live.nativeDeviceIsSupIframe(mDeviceInfo.getDeviceID());
			if(iSupIframe ==0)
			{
				isSuported = true;
			}
			return isSuported;
		}
	
		/**
		 * The Boolean is sent as mode 1 or 0, and a native result of 0 counts as success.
		 */
		public Boolean setIFramePreview(Boolean isIframe){
			int iFrameMode = (isIframe? 1:0);
			int iret = Live.nativeSetDeviceIFramePreview(mDeviceInfo.getDeviceID(), iFrameMode);
			if(iret ==0){
				Log.i(TAG,"setIFramePreview success!!");
			}else{
				Log.e(TAG,"setIFramePreview failed!!");
			}
			Boolean isSetIsFrameSuccess = (iret ==0) ? true :false;	
			return isSetIsFrameSuccess;
		}
		
		/**
		 * The flag only reports the native request; the record values themselves are stored in
		 * mDeviceRemoteMagager by recordGetCallback.
		 */
		public Boolean getRecordOptonInfoSDK() {
			Boolean isGetInfoSuccess = Live.nativeGetDeviceRecordInfos(mDeviceInfo.getDeviceID());
			return isGetInfoSuccess;
		}
		
		public boolean setRecordInfoSDK(boolean overBool, int packTime, int postTime, boolean preBool) {
			boolean isSetInfoSuccess = Live.nativeSetDeviceRecordInfos(mDeviceInfo.getDeviceID(), overBool, packTime, postTime, preBool);
			return isSetInfoSuccess;
		}
		
		public Boolean getEmailInfoSDK() {
			Boolean isGetInfoSuccess = Live.nativeGetDeviceEmailInfos(mDeviceInfo.getDeviceID());
			return isGetInfoSuccess;
		}
		
		/**
		 * Logs the current network data and the SMTP server, then sends every mail setting,
		 * including the password, to the native layer.
		 */
		public boolean setEmailInfoSDK(boolean isSSL, String SMTPServer, int SMTPPort, String sendAddr,
				String password, String recAddr1, String recAddr2, String recAddr3, boolean isAddPic, int interval) {
			
			Log.e(TAG, this.mDeviceRemoteMagager.getNetWork().toString());
			Log.e(TAG, "set SMTPServer" + SMTPServer);
			
			boolean isSetInfoSuccess = Live.nativeSetDeviceEmailInfos(mDeviceInfo.getDeviceID(), isSSL, SMTPServer,
					SMTPPort, sendAddr, password, recAddr1, recAddr2, recAddr3, isAddPic, interval);
			
			if(isSetInfoSuccess){
				Log.i(TAG, "setEmailInfoSDK success!");
			}else{
				Log.e(TAG, "setEmailInfoSDK fail!");
			}
			return isSetInfoSuccess;
		}
		
		/**
		 * The flag only reports the native request; each disk is added to the HDD list by
		 * hddCallback, and handleGetHDDInfo clears that list first.
		 */
		public Boolean getHDDInfoSDK() {
			Boolean isGetInfoSuccess = Live.nativeGetDeviceHDDInfos(mDeviceInfo.getDeviceID());
			return isGetInfoSuccess;
		}
		
		public Boolean getSystemInfoSDK() {
			Boolean isGetInfoSuccess = Live.nativeGetDeviceSystemInfos(mDeviceInfo.getDeviceID());
			return isGetInfoSuccess;
		}
		
		/**
		 * The UID arrives through getUIDInfoCallback into mDeviceRemoteMagager, where openDevice
		 * reads it right after this call.
		 */
		public Boolean getUIDInfoRemote(){
			
			Boolean retBoolean = Live.nativeGetDeviceUIDInfos(mDeviceInfo.getDeviceID());
			if(retBoolean){
				Log.i(TAG,"getUIDInfoRemote is success!");
			}
			else{
				Log.e(TAG,"getUIDInfoRemote is failed!");
			}
			
			return retBoolean;
		}

		public Boolean getWifiInfo(){
			
			Boolean retBoolean = Live.nativeGetDeviceWifiInfos(mDeviceInfo.getDeviceID());
			if(retBoolean){
				Log.i(TAG,"getWifiInfo is success!");
			}
			else{
				Log.e(TAG,"getWifiInfo is failed!");
			}
			
			return retBoolean;
		}
		
		/**
		 * Only the ssid and password come from the caller. Mode, auth mode, channel index and
		 * encryption type are the values last stored by getWifiInfoCallback, so the wifi info is
		 * normally fetched before this is called.
		 */
		public Boolean setWifiInfo(String ssid, String password){
			DeviceRemoteMagager.BCWifiInfo wifiInfo = getDeviceRemoteMagager().getWifiInfo(); 
			Boolean retBoolean = Live.nativeSetWifiInfos(mDeviceInfo.getDeviceID(), wifiInfo.getMode(),ssid, wifiInfo.getAuthmod(),
					wifiInfo.getChannelIndex(), wifiInfo.getEnccrypttype(), password);
			return retBoolean;	
		}
		
		/**
		 * Returns the native result as it is; both outcomes are only logged.
		 */
		public Boolean setDeviceReboot(){
			Boolean retBoolean = Live.nativeSetDeviceReboot(mDeviceInfo.getDeviceID());
			if(retBoolean){
				Log.i(TAG,"setDeviceReboot is success!");
			}else{
				Log.e(TAG, "setDeviceReboot is failed!");
			}
			return retBoolean;
			
		}
		
		public Boolean setDeviceRestroe(){
			
			Boolean retBoolean = Live.nativeSetDeviceReStore(mDeviceInfo.getDeviceID());
			if(retBoolean){
				Log.i(TAG,"setDeviceRestroe is success!");
			}else{
				Log.e(TAG,"setDeviceRestroe is failed!");
			}
			return retBoolean;
		}


		
/*
  -------------------------------------------------------
 |   
 |                                  callback for sdk
 | 
  -------------------------------------------------------
 */
		
		public void deviceOpenCallback(String cSerialNumber, boolean bSDCard,
				int ptzMode, boolean canPush, int[] channelTypes, int iAlarmOutPortNum,
				int iDiskNum, int iChannelNum, int iStartChannel, int iAudioChannelNum,
				int iIPChannelNum, int iNorm, int i485, int iIframePreview, 
				int iIframeReplay, int iFDAbaility,int iVTAbaility, int iIDAbaility, 
				int iEmailTestAbality, int iRecFileScheduleAbility, int iDownloadCutAbility, 
				int iNotransFrame, String deviceType) {
			
			
			// Called back with the capabilities found at open; all values are handed to
			// mDeviceCallbackInfo in one call, and getIsHasSdcard and deviceAblilityCallback read
			// them later.
			mDeviceCallbackInfo.setDeviceCallbackInfo(cSerialNumber,
					bSDCard,ptzMode, canPush, channelTypes, iAlarmOutPortNum, iDiskNum, iChannelNum,
					iStartChannel, iAudioChannelNum, iIPChannelNum, iNorm, i485, iIframePreview,
					iIframeReplay,iFDAbaility,iVTAbaility,iIDAbaility, iEmailTestAbality, 
					iRecFileScheduleAbility,iDownloadCutAbility, iNotransFrame, deviceType);
			
			
		}

		public void	recordGetCallback(boolean isOver,int packTime, int postTime, boolean isPre){
			// Creates the manager when it is null, since setDeviceRemoteMagager can replace it
			// with any value.
			if(mDeviceRemoteMagager == null){
				mDeviceRemoteMagager = new DeviceRemoteMagager();
			}
			mDeviceRemoteMagager.setIsOverWrite(isOver);
			mDeviceRemoteMagager.setIsPreRecord(isPre);
			// Raw post-record and pack times are turned into selection indexes by
			// DeviceRemoteMagager's static mappers before they are stored.
			int postSel = DeviceRemoteMagager.getPostRecorSelInt(postTime);
			mDeviceRemoteMagager.setPostRecordSel(postSel);
			int durSel = DeviceRemoteMagager.getRecordDurSelInt(packTime);
			mDeviceRemoteMagager.setRecordDurSel(durSel);
			Log.e(TAG, "isOver: "+isOver +" packTime: " +packTime +" postTime " +postTime + "postSel"+ postSel + "durSel" + durSel + " isPre " + isPre );
			
		}
		
		/**
		 * Stores the mail settings reported by the device; the port is kept as text and the
		 * interval as a selection index from getIntervalSelInt.
		 */
		public void emailGetCallback(String adrrAccount,String adrrPssw,String recAddr1,String recAddr2,
				String recAddr3,String bySmtpServer,int port,boolean isSSL,boolean isAttach, int interval){
			mDeviceRemoteMagager.setSenderAddr(adrrAccount);
			mDeviceRemoteMagager.setPassword(adrrPssw);
			mDeviceRemoteMagager.setRecAdd1(recAddr1);
			mDeviceRemoteMagager.setRecAdd2(recAddr2);
			mDeviceRemoteMagager.setRecAdd3(recAddr3);
			mDeviceRemoteMagager.setSMTPServer(bySmtpServer);
			String portString = String.valueOf(port);
			mDeviceRemoteMagager.setSMTPPort(portString);
			mDeviceRemoteMagager.setIsEnableSSl(isSSL);
			mDeviceRemoteMagager.setIsAttachPictrue(isAttach);
			int intervalSel  = DeviceRemoteMagager.getIntervalSelInt(interval);
			mDeviceRemoteMagager.setInterval(intervalSel);
			Log.e(TAG, mDeviceRemoteMagager.getNetWork().toString());
			
		}
		
		public void hasSeekCallback(boolean isNotSupportSeek){
			
			mCanNotSupportPlaybackSeek = isNotSupportSeek;
		}
		
		/**
		 * Called once per disk. The work is posted to the main activity's handler, so the HDD list
		 * and its adapter are changed on that thread; when there is no activity, the report is
		 * dropped.
		 */
		public void hddCallback(final int iNumber, final int iCapacity, final boolean bFormat, final boolean bMount, final int iRemainSize){
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
			if(activity != null){
				activity.getHandler().post(new Runnable(){
					@Override
					public void run() {
						DeviceRemoteMagager.DeviceHDD deviceHDD = new DeviceRemoteMagager.DeviceHDD();
						String lableString;
						// Disk numbers above 100 are labelled eSATA and others by their number, so
						// 3 gives "3" and 101 gives "eSATA".
						if(iNumber >100){
							lableString = "eSATA";
						}else{
							lableString = String.valueOf(iNumber);
						}
						deviceHDD.setHDDLable(lableString);
						deviceHDD.setHDDCapacity(iCapacity);
						deviceHDD.setHDDFomat(bFormat);
						deviceHDD.setHDDMout(bMount);
						deviceHDD.setHDDFreespace(iRemainSize);
						mDeviceRemoteMagager.getDeviceHDDs().add(deviceHDD);
						
						// The config screen is refreshed only when its fragment is found by tag;
						// otherwise the new entry waits in the list.
						FragmentManager fragmentManager = GlobalApplication.getInstance().getMainActivity().getFragmentManager();
						DeviceConfigRemoteDeviceFragment playerPlaybackFragment = (DeviceConfigRemoteDeviceFragment)fragmentManager.findFragmentByTag(DeviceConfigRemoteDeviceFragment.getClassName());
						if (playerPlaybackFragment == null) {
							Log.e(TAG, "playerPreviewFragment is null!");
							
						}else{
							
							playerPlaybackFragment.getAdapter().notifyDataSetChanged();
						}
						
					}
				});
				
			}

		}
		
		/**
		 * Stores the system details. The name is decoded from GBK bytes and stays empty if
		 * decoding fails, and the serial number is not stored.
		 */
		public void systemCallback(byte [] cName, String cType, String cSerialNo, String cBuildDay, 
				String cHardwareVer, String cCfgVer,String cFirmwareVer, String cDetail){
			
			 String name = "";
			try {
				name = new String(cName, "GBK");
			} catch (Exception e) {
			}
			mDeviceRemoteMagager.setDeviceName(name);
			mDeviceRemoteMagager.setModel(cType);
			mDeviceRemoteMagager.setBuildNo(cBuildDay);
			mDeviceRemoteMagager.setHwNo(cHardwareVer);
			mDeviceRemoteMagager.setCfgVer(cCfgVer);
			mDeviceRemoteMagager.setFwVer(cFirmwareVer);
			mDeviceRemoteMagager.setDetails(cDetail);
			
		}
		
		/**
		 * The SSID is decoded from GBK bytes and is empty on failure; the values are written only
		 * when the manager has a wifi info object.
		 */
		public void getWifiInfoCallback(int mode, byte  [] cSsid, int channelIndex, int authMode, int type, String password){
			
			String ssid = "";
			try {
	             ssid = new String(cSsid, "GBK");
	         } catch (Exception e) {
	         }
			DeviceRemoteMagager.BCWifiInfo wifiInfo = this.mDeviceRemoteMagager.getWifiInfo();
			if( wifiInfo!= null){
				wifiInfo.setMode(mode);
				wifiInfo.setSSid(ssid);
				wifiInfo.setChannelIndex(channelIndex);
				wifiInfo.setAuthmod(authMode);
				wifiInfo.setEnccrypttype(type);
				wifiInfo.setPassword(password);
				
			}
			
		}
		
		public void getUIDInfoCallback(String UID){
			
			if(UID != null){
				// The reported UID is filtered by Utility.flitUID; a null result is logged and the
				// stored UID is left unchanged.
				String flitUid = Utility.flitUID(UID);
				
				if(flitUid == null ){
					
					Log.e(TAG,"flitUid error ");
				
				}else{
					Log.e(TAG,"flitUid uid  " + flitUid);
					
					mDeviceRemoteMagager.setDeviceUID(flitUid);
					
				}

				
			}
			
		}
		
		/**
		 * channelID is used as the list index. A lost camera marks the channel camera-lost and
		 * blocks both open and close; a present camera allows open, blocks close and leaves the
		 * status as it was.
		 */
		public void deviceCameraCallback(int channelID, boolean isVidioLost){
			
			Channel channel = getChannelAtPosition(channelID);
			if(channel == null){
				Log.e("deviceCameraCallback", "channel is null!");
				
			}else{
				if(isVidioLost){
					channel.setStatus(Channel.CHANNEL_STATE_CAMERA_LOST);
					channel.setIsHasCamera(false);
					channel.setCanOpen(false);
					channel.setCanClose(false);
					
				}else{
					
					channel.setIsHasCamera(true);
					channel.setCanOpen(true);
					channel.setCanClose(false);
				}
			}

			
		}
		
		/**
		 * The device info type becomes 1 when push is supported and 0 otherwise, and the playback
		 * sub-stream flag is stored with it.
		 */
		public void deviceAblilityCallback(boolean canPush, boolean hasSubStream){
			
			mDeviceCallbackInfo.setCanPush(canPush);
			this.setIsPBHasSubStream(hasSubStream);
			this.setDeviceInfoType(getDeviceCallbackInfo().getCanPush() ? 1 : 0);
			
		}
		
		/**
		 * command is a native event code and errCode one of the BC_EVENT_STATE values; unknown
		 * channels and unknown codes are ignored.
		 */
		public void deviceStatusCallback(int command, int channelID, int errCode){
			Channel channel = getChannelAtPosition(channelID);
			if(channel == null){
				Log.e("deviceStatusCallback", "channel is null!");	
			}
			else
			{
				switch(command){
					
				// monitor state changed
				case 2089:
					
					switch(errCode){
					
					// The channel is marked open, but its status moves to SUCCESS only from
					// WAITING, so a status set elsewhere in the meantime is kept.
					case BC_EVENT_STATE_SUCCESS:
						channel.setIsChannelOpen(true);
						Log.d(TAG, "deviceStatusCallback"+channel.getStatus());
						if(BC_EVENT_STATE_WAITING== channel.getStatus()){
							channel.setStatus(BC_EVENT_STATE_SUCCESS);
						}
						break;

					// Failure is recorded as the status only when the channel was waiting or had
					// timed out.
					case BC_EVENT_STATE_FAIL:
						channel.setIsChannelOpen(false);
						if(BC_EVENT_STATE_WAITING== channel.getStatus()||
								BC_EVENT_STATE_TIMEOUT== channel.getStatus()){
							channel.setStatus(BC_EVENT_STATE_FAIL);
						}		
						break;
					// A timeout while waiting marks the camera missing, makes the channel closable
					// but not openable, and posts a stop command for this channel alone through
					// the device thread. That stop command also sets the device's own flags to
					// canOpen false and canClose true.
					case BC_EVENT_STATE_TIMEOUT:
						channel.setIsChannelOpen(false);
						if(BC_EVENT_STATE_WAITING== channel.getStatus()){
							channel.setStatus(BC_CAMERA_STATE_MISS);
							ArrayList<Channel>stopChannels = new ArrayList<Channel>();
							channel.setCanClose(true);
							channel.setCanOpen(false);
							stopChannels.add(channel);
							sendCtrlChannelsMes(Device.COMMAND_PREVIEW_STOP_CHANNLES, stopChannels);
						}
						break;	
		             
					default:
						break;
					}
					
					break;	
				// device asks for reconnection
				case 2115:
					Log.e(TAG, "reconnecte!!!!!!!!!!!!!!!!!!!!!!!!!");
					this.setCanOpen(true);
					this.setCanClose(true);
					
		        	
					Message msg = new Message();
	        		Bundle bundle = new Bundle();
		        	bundle.putString(Device.DEVICE_COMMAND, Device.COMMAND_DEVICE_RECONNECT);
	        		bundle.putInt("DeviceID", mDeviceInfo.getDeviceID());
	        		msg.setData(bundle);
	        		this.getDeviceHandler().sendMessage(msg);				
		            break;
        
				default:
					break;
				}
			}
		}
		
		/**
		 * ret stays 0 when the device is already open, so the update is sent; when an open attempt
		 * returns a negative value, the update is skipped.
		 */
		public void updateDevice(){
			int ret = 0;
			if (!getIsDeviceOpen()) {
				ret = openDevice();
			}
			if (ret < 0) {
				Log.e(TAG, "update open device fail" + ret);
			} else {
				Live.nativeSetUpdate(mDeviceInfo.getDeviceID());
			}
		}
		
		
		/**
		 * The ability request is made only on an open device; otherwise it is logged and nothing
		 * is sent.
		 */
		public void getDeviceAbility(){
			
			if(getIsDeviceOpen()){
				Live.nativeGetDeviceAbility(mDeviceInfo.getDeviceID());
			}else{
				Log.e(TAG, "getDeviceAbility faile");
			}
			
		}
		
		public void setLoginRet(int loginRet){
			
			mLoginRet = loginRet;
		}
		public int getLoginRet(){
			
			return mLoginRet;
		}
		
		public void setHasEverLogin(Boolean hasEverLogin){
			
			mHasEverLogin = hasEverLogin;
		}
		public Boolean getHasEverLogin(){
			
			return mHasEverLogin;
		}
		
		public void setLoginStatus(int loginStatus){
			
			mLoginStatus = loginStatus;
		}
		public int getLoginStatus(){
			
			return mLoginStatus;
		}
		
		public void setCanNotSupportPlaybackSeek(Boolean canNotSupportPlaybackSeek){
			
			mCanNotSupportPlaybackSeek = canNotSupportPlaybackSeek;
			
		}
		public Boolean getCanNotSupportPlaybackSeek(){
			
			return mCanNotSupportPlaybackSeek;
			
		}
		
		/**
		 * Maps the login state to a string resource; any value outside the four states shows as
		 * failed.
		 */
		public String getLoginStatusString(){
			Resources resources = GlobalApplication.getInstance().getResources();
			String deviceStatus ;
			
			switch(mLoginStatus){
			case Device.DEVICE_LOGINING:
				deviceStatus = resources.getString(R.string.device_list_device_status_logining);
				break;
			case Device.DEVICE_LOGIN_FAIL:
				deviceStatus = resources.getString(R.string.device_list_device_status_failed);
				break;
			case Device.DEVICE_LOGIN_PASSWORD_ERROR:
				deviceStatus = resources.getString(R.string.device_list_device_status_pass_error);
				break;
			case Device.DEVICE_LOGIN_SUCCESS:
				deviceStatus = resources.getString(R.string.device_list_device_status_success);
				break;
			default:
				deviceStatus =  resources.getString(R.string.device_list_device_status_failed);
				break;
			}
			
			return deviceStatus;
		}

		/**
		 * Returns the native open result, which is negative on failure. On success it also opens
		 * config, requests abilities, may register push, opens PTZ, may enable I-frame playback
		 * and may switch an IP device to UID mode, and it sets the login status last.
		 */
		public int openDevice() {		
			int ret = -1;
			
			// Set before trying, so a failed attempt still counts as having tried to log in.
			mHasEverLogin = true;
			
			// An already open device is not reopened; the status is set to success and the result
			// of the earlier open is returned.
			if(getIsDeviceOpen()){
				this.setLoginStatus(DEVICE_LOGIN_SUCCESS);
				ret =  getLoginRet();
			}else{
				
				
			// The address depends on the reg mode. A mode other than the three leaves ret at -1,
			// which the failure branch below handles like any other failed open.
			if(mDeviceInfo.getRegMode() == Device.REMODE_IP){
					
			ret = Live.nativeOpenDevice(this,mDeviceInfo.getDeviceIpAddress(),
					mDeviceInfo.getDevicePort(),
					mDeviceInfo.getUserName(),
					mDeviceInfo.getPassword(), 
					mDeviceInfo.getDeviceID(),REMODE_IP);
			}
			else if(mDeviceInfo.getRegMode() == Device.REMODE_UID){
			
				ret = Live.nativeOpenDevice(this,
					mDeviceInfo.getDeviceUid(),
					mDeviceInfo.getDevicePort(),
					mDeviceInfo.getUserName(),
					mDeviceInfo.getPassword(), 
					mDeviceInfo.getDeviceID(),REMODE_UID);
			
			}
			else if(mDeviceInfo.getRegMode() == Device.REMODE_EMAIL){
				// Email mode passes the email UID as the address, with REMODE_UID as the mode.
				ret = Live.nativeOpenDevice(this,
						mDeviceInfo.getDeviceEmailUID(),
						mDeviceInfo.getDevicePort(),
						mDeviceInfo.getUserName(),
						mDeviceInfo.getPassword(), 
						mDeviceInfo.getDeviceID(),REMODE_UID);
				
			}
			
			// Kept so that a later call on an open device can return it.
			mLoginRet  = ret;
			if (ret < 0) {
				Log.e("open device","open device failed!!"+ ret);
				// The native handle is closed on failure. A result of -2 becomes a password error
				// and any other negative value a plain failure, overwriting the status closeDevice
				// set.
				this.closeDevice();
				if(Device.DEVICE_LOGIN_RET_NOMATCH_PSW == ret)
				{
					this.setLoginStatus(DEVICE_LOGIN_PASSWORD_ERROR);
				}else{
					this.setLoginStatus(DEVICE_LOGIN_FAIL);
				}
	
			} else {
				// Config is opened and abilities are requested before the push check, since that
				// check reads the config state and the device info type.
				this.openConfig();
				this.getDeviceAbility();
				if (this.getIsConfigOpen()) {
					int type = this.getDeviceInfoType();
					if (type == 0) {
						// Push is registered only when config is open, the type is 0 and push is
						// off; on success the device is saved through GlobalAppManager. An
						// exception from addPushToServer is printed and treated as no
						// registration.
						if(!this.getIsPushOn()){
							
							Boolean pushRet = false;
							
							try {
								pushRet = this.addPushToServer();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if(pushRet){
								
								this.setIsPushOn(true);
								GlobalAppManager.getInstance().updateDevice(this);						
							}
						}
					}
				} else {
					Log.e(TAG,"config is fail");
				}
				// PTZ is opened whether or not config opened.
				this.openPTZ();
				
				// Playback I-frame mode is switched on when the native support query returns 0,
				// the same success value getIsSupIFrame uses.
				if(Live.nativeSupportIFrameReplay(mDeviceInfo.getDeviceID()) == 0){
					
					Live.nativeSetDeviceIFramePlayback(mDeviceInfo.getDeviceID(), 1);
				}
				
				// An IP device with no stored UID asks the device for one. If a non-empty UID
				// comes back, the device switches to UID mode with that UID, so later opens go by
				// UID; this method does not save that change.
				if(mDeviceInfo.getRegMode() == Device.REMODE_IP){					
					
					if(mDeviceInfo.getDeviceUid().equals("")){
						if(getUIDInfoRemote()){							
							String getUID = mDeviceRemoteMagager.getDeviceUID();
							if(getUID != null){
								if(!mDeviceRemoteMagager.getDeviceUID().equals("")){
									this.setRegMode(Device.REMODE_UID);
									this.setDeviceUid(mDeviceRemoteMagager.getDeviceUID());		
								}
							}
						
						}		
					}
					
					
				}
				// Success is set only after all the setup above has run.
				this.setLoginStatus(DEVICE_LOGIN_SUCCESS);
				Log.i("open device","open device sucess!!");
			}
			
		}
			
			
			
			return ret;
			
		}		
		

		/**
		 * Uses the stored user name; the password kept in the device info is not changed here.
		 */
		public Boolean changePassword(String newPassword){
			
			Boolean ret = Live.nativeSetDevicePassword(getDeviceId(),getUserName(),newPassword);
			if(ret){
				Log.i(TAG, "change password sucess");				
			}else{
				Log.e(TAG, "change password fail");
			}
			
			return ret;
		}

		/**
		 * Returns true when the native close failed and false when it succeeded. Playback,
		 * channels, config and PTZ are closed only for an open device, but the native close is
		 * called in every case.
		 */
		public Boolean closeDevice() {
			
			
			if(this.getIsDeviceOpen()){

				if(mChannels != null){
					for(Channel channel:mChannels){
						if(channel != null){
							
							// Playback is closed before the channel is stopped.
							if(channel.getIsPlayBackOpen()){
								channel.closePlayBack();
							}
							channel.stopChannel();
					
						}
					}
					
				}			
				closeConfig();
				closePTZ();
				
			}
			Boolean isCanOpen = false;
			int ret = Live.nativeCloseDevice(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				// Only a successful close resets the login state to failed.
				mLoginStatus = DEVICE_LOGIN_FAIL;				
				isCanOpen = false;
				Log.i(TAG,"close device sucessed!!");
			} else {
				isCanOpen = true;
				Log.e(TAG,"close device failed!!");
			}		
			return isCanOpen;			
		}
			
		/**
		 * Sets and returns the PTZ flag, which is true when the native open does not return -1.
		 */
		public Boolean openPTZ() {		
			Log.e(TAG,"mDeviceInfo.getDeviceID()"+mDeviceInfo.getDeviceID());
			int ret = Live.nativePTZOpen(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				mIsPTZOpen = true;				
				Log.i(TAG, "open ptz sucessed!!");
			} else {
				mIsPTZOpen = false;
				Log.e(TAG, "open ptz failed!!");
			}
			
			return mIsPTZOpen;			
		}

		/**
		 * Returns the flag, so false means the close worked and true means PTZ is still considered
		 * open.
		 */
		public Boolean closePTZ() {
			int ret = Live.nativePTZClose(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				mIsPTZOpen = false;
				Log.i(TAG, "close ptz sucessed!!");
			} else {
				mIsPTZOpen = true;
				Log.e(TAG, "close ptz failed!!");
			}
		
			return mIsPTZOpen;			
		}
		
		/**
		 * The flag is true unless the native open returns -1.
		 */
		public Boolean openConfig() {
			
			int ret = Live.nativeOpenConfig(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				mIsConfigOpen = true;
				Log.i(TAG, "open config sucessed!!");
			} else {
				mIsConfigOpen = false;
				Log.e(TAG, "open config failed!!");
			}
			 return mIsConfigOpen;
		}
		/**
		 * Re-reads the state from the native layer and updates the cached flag on every call.
		 */
		public Boolean getIsConfigOpen(){
			int ret = Live.nativeIsOpenConfig(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				mIsConfigOpen = true;
				
			} else {
				mIsConfigOpen = false;

			}		 
			 return mIsConfigOpen;			
		}

		/**
		 * Like closePTZ, returns the flag, so false means config was closed.
		 */
		public Boolean closeConfig() {
			int ret = Live.nativeCloseConfig(mDeviceInfo.getDeviceID());
			if (ret != -1) {
				mIsConfigOpen = false;
				Log.i(TAG, "close config sucessed!!");
			} else {
				mIsConfigOpen = true;
				Log.e(TAG, "close config failed!!");
			}
			
			return mIsConfigOpen;
			
		}			

		/**
		 * Needs a non-empty register id from the push manager; without one it returns false and
		 * does not call the native layer. On success push is marked on, and when the native UID,
		 * handle and key are all valid (non-empty strings, handle not -1), they are stored in the
		 * device info; these are the three values UDPRemovePushFromServer takes.
		 */
		public Boolean addPushToServer() throws Exception{
			
			Boolean isAddSuccess = false;
			
			String registerID = GlobalApplication.getInstance().getPushManager().getRegisterID();
			
			if(registerID == null || "".equals(registerID)){
				Log.e(TAG,"registerID is null");
				return isAddSuccess;
			}
			
			int ret = Live.nativeAddPushTokenToServer(mDeviceInfo.getDeviceID(),registerID);
			if (ret != -1) {
				isAddSuccess = true;
				this.setIsPushOn(true);
			
				String pushUID = this.getNativePushUID();
				int pushHandle = this.getNativePushHandle();
				String UIDKey  = this.getNativePushUIDKey();
				
				if( !"".equals(pushUID) && -1 !=pushHandle && !"".equals(UIDKey)){
					
					this.mDeviceInfo.setPushUID(pushUID);
					this.mDeviceInfo.setPushHandle(pushHandle);
					this.mDeviceInfo.setPushUIDKey( UIDKey);
					
				}	
			} else {
				isAddSuccess = false;
				Log.e(TAG,"add push fail!");

			}
			
			return isAddSuccess;		
		}

		public String getPushUID() {
			return mDeviceInfo.getPushUID();
		}

		public void setPushUID(String pushUID) {
			mDeviceInfo.setPushUID(pushUID);
		}

		public int getPushHandle() {
			return mDeviceInfo.getPushHandle();
		}

		public void setPushHandle(int deviceType) {
			mDeviceInfo.setPushHandle(deviceType);
		}

		public String getPushUIDKey() {
			return mDeviceInfo.getPushUIDKey();
		}

		public void setPushUIDKey(String pushUIDKey) {
			mDeviceInfo.setPushUIDKey(pushUIDKey);
		}
		
		public String	getNativePushUID(){
			return Live.nativeGetPushUID(mDeviceInfo.getDeviceID());
			
		}
		
		public  int	getNativePushHandle(){
			
			return Live.nativeGetPushHandle(mDeviceInfo.getDeviceID());
			
		}
		
		public String getNativePushUIDKey(){
			
			return	Live.nativeGetPushUIDKey(mDeviceInfo.getDeviceID());
		}
		
		/**
		 * Cancels a push registration without an open device. It builds a cancel request in XML,
		 * encodes it natively, sends it over UDP to a fixed server and port, and waits for a
		 * reply, resending on each timeout. It returns true only when parserPushXMl finds a
		 * response code of 0; I/O errors, three timeouts or any other reply give false.
		 */
		public static Boolean UDPRemovePushFromServer(String pushUID,int pushHandle,String UIDKey){
			
			Log.e(TAG,"UDPRemovePushFromServer"); 
			Boolean queryRet = false;
			DatagramSocket UDPSocket = null;
			try {
				UDPSocket = new DatagramSocket();
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
			
			try {
				
				// A new random session id is made for each request; the reply's session is not
				// compared here, only its response code.
				UUID requreUuid = UUID.randomUUID();
			    String pushUUID = requreUuid.toString();
				StringBuilder requreBuilder = new StringBuilder();
				
				requreBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				requreBuilder.append("<pms version=\"1.0\">\n");
				requreBuilder.append("<action>cancel</action>\n");
				requreBuilder.append("<session>");requreBuilder.append(pushUUID);requreBuilder.append("</session>\n");
				requreBuilder.append("<uid>");requreBuilder.append(pushUID);requreBuilder.append("</uid>\n");
				requreBuilder.append("<uidkey>");requreBuilder.append(UIDKey);requreBuilder.append("</uidkey>\n");
				requreBuilder.append("<phone>\n");
				requreBuilder.append("<register_handle>");requreBuilder.append(pushHandle);requreBuilder.append("</register_handle>\n");
				requreBuilder.append("</phone>\n");
				requreBuilder.append("</pms>");
				
				
				String sendMessage = requreBuilder.toString();
				if(sendMessage == null){

					queryRet = false;
					return queryRet;
				}
				InetAddress serverAddress = InetAddress.getByName("push.example");
				 // The XML is encoded by the native layer before sending, and replies are decoded
				 // the same way in parserPushXMl.
				 byte[] bytePack = Live.nativeEncodeUDPPacket(sendMessage);
				 
				 DatagramPacket queryPacket = new DatagramPacket(bytePack,
		                                 bytePack.length,
		                                 serverAddress,
		                                 9504);
				 // receive blocks for at most UDP_SEND_TIMEOUT before throwing
				 // SocketTimeoutException, which drives the resend loop.
				 UDPSocket.setSoTimeout((int) Device.UDP_SEND_TIMEOUT );				//set time out
				 UDPSocket.send(queryPacket);

				 Boolean isRunning = true;
				 
				 int resendCount = 0;
				 
				 // Replies longer than 1024 bytes are cut to the buffer size by DatagramPacket.
				 byte [] byteReciveMessage = new byte[1024];
				 DatagramPacket receivePacket = new DatagramPacket(byteReciveMessage,byteReciveMessage.length);
					while(isRunning){
						
						try{														  							
								// A fresh packet for each receive resets its length to the whole
								// buffer, since a receive shrinks the length to the size of the
								// last datagram.
								receivePacket = new DatagramPacket(byteReciveMessage,byteReciveMessage.length);							
								UDPSocket.receive(receivePacket);								
								byte[] recieveByte = receivePacket.getData();
								int pakLength = receivePacket.getLength();
								
								try {
									queryRet = Device.parserPushXMl(recieveByte, pakLength);
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								}
					
							// The loop ends on the first datagram received, whether or not it
							// parsed.
							isRunning = false;
						}catch(SocketTimeoutException ex){
							// Each timeout resends; on the third the socket is closed and false is
							// returned, for example after three silent waits of 3 s each.
							resendCount++;							
							Log.e(TAG,"time is out , resendTime "+resendCount);
							UDPSocket.send(queryPacket);//resend
							if(resendCount >=3){
								UDPSocket.close();
								queryRet = false;
								return queryRet;
							}
						}
					}
				

            UDPSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				if(UDPSocket != null){
					UDPSocket.close();
				}
			} 
			
			if (queryRet) {
				Log.i(TAG,"UDP query successed!!");
			} else {

				Log.e(TAG,"UDP query failed!!");
			}

			return queryRet;
			
		}

		/**
		 * Needs the same non-empty register id as addPushToServer. On success push is marked off,
		 * while the stored push UID, handle and key are kept.
		 */
		public Boolean removePushToServer() throws Exception{
			
			Boolean isRemoveSuccess = false;
			
			String registerID = GlobalApplication.getInstance().getPushManager().getRegisterID();
			
			if(registerID == null || "".equals(registerID)){
				Log.e(TAG,"registerID is null");
				return isRemoveSuccess;
			}
			
			int ret = Live.nativeRemovePushTokenFromServer(mDeviceInfo.getDeviceID(),registerID);
			
			if (ret != -1) {
				isRemoveSuccess = true;
				this.setIsPushOn(false);
				Log.i(TAG,"remove push success!");

			} else {
				isRemoveSuccess = false;
				Log.e(TAG,"remove push fail!");
				
			}
			
			
			return isRemoveSuccess;
			
		}
		
		/**
		 * Negative native results collapse to -1, so -5 and -1 both give -1, while 0 and above
		 * pass through unchanged.
		 */
		public int getAlarmType(){
		
			int alarmType = -1;
			
			alarmType = Live.nativeGetArmTypeFromServer(mDeviceInfo.getDeviceID());
			
			if( alarmType < 0){

				alarmType = -1;//invalid

			}
		
			return alarmType;
		}
				
		/**
		 * Success is any native result other than -1; setAlarmOut below follows the same rule.
		 */
		public Boolean	setAlarmHome() throws Exception{
			Boolean setHomeBoolean  = false;

			if(Live.nativeSetHomeArm(mDeviceInfo.getDeviceID()) != -1){
				setHomeBoolean = true;
				Log.i(TAG,"set home success!");
			}else{
				setHomeBoolean = false;
				Log.e(TAG,"set home fail!");
			}

			return setHomeBoolean;
			
		}		
						
		public Boolean setAlarmOut() throws Exception{

			Boolean setOutBoolean = false;
			if(Live.nativeSetOutArm(mDeviceInfo.getDeviceID()) != -1){
				setOutBoolean = true;
				Log.i(TAG,"set out success!");
			}else{
				setOutBoolean = false;
				Log.e(TAG,"set out fail!");
			}

			return setOutBoolean;
			
		}		
		
		/**
		 * The current arm type is read from the server first and passed to the disarm call; a
		 * failed read passes its negative value through as it is.
		 */
		public Boolean setArmDis() throws Exception{
			
			Boolean setDisBoolean = false;

			int armType = Live.nativeGetArmTypeFromServer(mDeviceInfo.getDeviceID());
			
			if(Live.nativeSetDisarm(mDeviceInfo.getDeviceID(), armType) != -1){
				setDisBoolean = true;
				Log.i(TAG,"set disArm success!");
			}else{
				setDisBoolean = false;
				Log.e(TAG,"set disArm fail!");
			}

			return setDisBoolean;
			
		}

		/**
		 * Looks up devices by email. It builds a SendInfo for a fixed server and port with the
		 * email, runs the UDP query, and returns whether a matching reply arrived; I/O and XML
		 * errors are printed and give false.
		 */
		public Boolean sendQueryToServer(String deviceEmail){			
			Boolean queryRet = false;
			
			SendInfo sendInfo = new SendInfo("push.example",9100,deviceEmail);
			DatagramSocket UDPSocket = null;
			try {
				UDPSocket = new DatagramSocket();
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
			try {
				queryRet = UDPQuery(UDPSocket,sendInfo);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} 
			if(UDPSocket != null){
				UDPSocket.close();
			}
			if (queryRet) {
				Log.i(TAG,"UDP query successed!!");
			} else {

				Log.e(TAG,"UDP query failed!!");
			}

			return queryRet;
		
		}
		
		/**
		 * Returns false for a missing request or message; otherwise it resolves the server,
		 * encodes and sends the query, and leaves waiting and matching to UDPResponse.
		 */
		private Boolean UDPQuery(DatagramSocket UDPSocket,SendInfo sendInfo) 
				throws IOException, XmlPullParserException{		
				
			Boolean ret;			
			if (sendInfo == null) {
				ret = false;
				return ret;
			}
			String sendMessage = sendInfo.getQueryXml();
			if(sendMessage == null){
				ret = false;
				return ret;
			}
			 InetAddress serverAddress = InetAddress.getByName(sendInfo.getServerAdrress());
              byte[] bytePack = Live.nativeEncodeUDPPacket(sendMessage);
              
              DatagramPacket queryPacket = new DatagramPacket(bytePack,
                                                                              bytePack.length,
                                                                              serverAddress,
                                                                              sendInfo.getServerPort());
            UDPSocket.setSoTimeout((int) Device.UDP_SEND_TIMEOUT );				//set time out
            UDPSocket.send(queryPacket);

			ret = UDPResponse(UDPSocket,queryPacket,sendInfo);		
		
			return ret;
		}
		
		/**
		 * Waits for a reply whose session matches the request's UUID. Replies without devices or
		 * with another session are ignored and the wait goes on; each timeout resends, and the
		 * third returns false. For example, a foreign reply after one second followed by three
		 * silent waits gives false, since the timeout count is not reset by replies.
		 */
		private Boolean UDPResponse(DatagramSocket UDPSocket,DatagramPacket queryPacket,SendInfo sendInfo) 
				throws IOException, XmlPullParserException{
				
				Boolean ret = false;				
				
				
				 Boolean isRunning = true;
				 
				 int resendCount = 0;
				 
				 byte [] byteReciveMessage = new byte[1024];
			
					DatagramPacket receivePacket = new DatagramPacket(byteReciveMessage,byteReciveMessage.length);
					while(isRunning){
						
						try{														  							
								receivePacket = new DatagramPacket(byteReciveMessage,byteReciveMessage.length);							
								UDPSocket.receive(receivePacket);								
								byte[] recieveByte = receivePacket.getData();
								int pakLength = receivePacket.getLength();
								// The parsed reply goes into mReceiveInfo, where getReceiveInfo
								// exposes it after a match.
								mReceiveInfo = parserRecieveXMl( recieveByte,pakLength);
							
							
					}catch(SocketTimeoutException ex){
						resendCount++;							
						Log.e(TAG,"time is out , resendTime "+resendCount);
						UDPSocket.send(queryPacket);//resend
						if(resendCount >=3){
							UDPSocket.close();
							ret = false;
							return ret;
						}
					}
					if(mReceiveInfo == null){
						ret = false;
						isRunning = true;
						continue;
						
					}
				
					if(mReceiveInfo.getUUID().equals(sendInfo.getUUID())){															
						isRunning = false;
						ret = true;
							
					}
					else{
						isRunning = true;
						Log.e(TAG,"can not find uuid");
						ret = false; 
						
					}

				
			}
				
				UDPSocket.close();			
				return ret;
				
		}
			
			/**
			 * Decodes the datagram natively, reads it as UTF-8 XML, and builds a ReceiveInfo from
			 * the session tag plus one UDPDeviceInfo per item. Returns null for a null buffer or
			 * for a reply with no complete item.
			 */
			public ReceiveInfo parserRecieveXMl(byte [] recieveByte,int pakLength) throws XmlPullParserException, IOException
			{
				ReceiveInfo receiveInfo = null;
				UDPDeviceInfo udpDeviceInfo = null;
				String session = "";
				String email = "";
				String UID ="";
				String deviceName = "";
				String deviceModel = "";
				if(recieveByte == null)
				{
					return receiveInfo;
				}

				
				byte [] deocodeBuffer = Live.nativeDecodeUDPPacket(recieveByte, pakLength);
				
				String revcieveMessage = new String(deocodeBuffer, "utf-8");
				
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();		
				xmlPullParserFactory.setNamespaceAware(true);
				XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
				
				if(xmlPullParser != null)
				{
					StringReader xmlReader = new StringReader(revcieveMessage);
					xmlPullParser.setInput(xmlReader);		
					int eventType = xmlPullParser.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) 
					{
						switch (eventType) {		
						
						case XmlPullParser.START_TAG:									
							xmlPullParser.getName();
							
							String tagName = xmlPullParser.getName();
							// A session tag starts a new ReceiveInfo holding the session text as
							// its UUID, which UDPResponse compares with the request.
							if(tagName.equals("session")){
								receiveInfo = new ReceiveInfo();
								session = xmlPullParser.nextText();							
								receiveInfo.setUUID(session);
								
							}
							
							// item is matched ignoring case and the other tags exactly; each item
							// starts a new UDPDeviceInfo that the following tags fill.
							if(xmlPullParser.getName().equalsIgnoreCase("item")){
								 udpDeviceInfo = new UDPDeviceInfo();								 
							}
							if(tagName.equals("e-mail")){
								 email = xmlPullParser.nextText();
								udpDeviceInfo.setDeviceEmail(email);
							}				
							if (tagName.equals("uid")) {
							    UID = xmlPullParser.nextText();
								udpDeviceInfo.setDeviceUID(UID);
							}
							
							if (tagName.equals("device_name")) {
							    deviceName = xmlPullParser.nextText();
								udpDeviceInfo.setDeviceName(deviceName);							
							}
							// model_name closes an entry: it sets the model and appends the entry,
							// so an item without model_name is not added. For example, a session
							// followed by one item with e-mail, uid, device_name and model_name
							// yields one entry.
							if (tagName.equals("model_name")) {
							    deviceModel = xmlPullParser.nextText();
								udpDeviceInfo.setDeviceModel(deviceModel);
								receiveInfo.getUdpDeviceInfos().add(udpDeviceInfo);
							}
						
						}
						// nextText leaves the parser on the closing tag, so next moves past it to
						// the following event.
						eventType = xmlPullParser.next();
						
					}
			
					if(receiveInfo.getUdpDeviceInfos().size() == 0 ){
							
						return null;
						
					}
					else
					{
						return receiveInfo;	
					}						
				}	
				
				return receiveInfo;			
				
			}
				
		
			
			/**
			 * Decodes natively, logs the text and scans for rspcode tags. Returns true at the
			 * first one whose text is 0, and false when none is or when the buffer is null.
			 */
			public static Boolean parserPushXMl(byte [] recieveByte,int pakLength) throws XmlPullParserException, IOException
			{	
				if(recieveByte == null)
				{
					return false;
				}

				byte [] deocodeBuffer = Live.nativeDecodeUDPPacket(recieveByte, pakLength);
				
				String revcieveMessage = new String(deocodeBuffer, "utf-8");
				
				Log.e(TAG,"revcieveMessage"+revcieveMessage);
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();		
				xmlPullParserFactory.setNamespaceAware(true);
				XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
				
				if(xmlPullParser != null)
				{
					StringReader xmlReader = new StringReader(revcieveMessage);
					xmlPullParser.setInput(xmlReader);		
					int eventType = xmlPullParser.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) 
					{
						switch (eventType) {		
				
						case XmlPullParser.START_TAG:									
							xmlPullParser.getName();
							
							String tagName = xmlPullParser.getName();
							if(tagName.equals("rspcode")){
							
								String rspcodeString = xmlPullParser.nextText();
								if(Integer.valueOf(rspcodeString) == 0){
									
									return true;
								}
						
							}		
						
						}
						eventType = xmlPullParser.next();
						
					}
			
					return false; 
											
				}	
				
				return false;			
				
			}

	/**
	 * Applies the open and close flags for the bundle's command, then posts the bundle unchanged
	 * to the device thread; a null bundle posts nothing.
	 */
	public void sendCtrlChannelsMes(Bundle bundle){
		if(bundle != null){
			String command = bundle.getString(DEVICE_COMMAND);
			canOpenDeviceByCommand(command);
			Message msg = new Message();
			msg.setData(bundle);
			getDeviceHandler().sendMessage(msg);
		}
	}

	/**
	 * Posts a bundle holding only the command string.
	 */
	public void sendCtrlChannelsMes(String commandName){
		canOpenDeviceByCommand(commandName);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(DEVICE_COMMAND, commandName);
		msg.setData(bundle);
		getDeviceHandler().sendMessage(msg);
	}

	/**
	 * The channels go under the key ChannelList, so they reach the handler as Parcelables.
	 */
	public void sendCtrlChannelsMes(String commandName, ArrayList<Channel> channels){
		canOpenDeviceByCommand(commandName);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString(DEVICE_COMMAND, commandName);
		bundle.putParcelableArrayList("ChannelList", channels);
		msg.setData(bundle);
		getDeviceHandler().sendMessage(msg);
	}

	// sets whether the device may be opened or closed while the command is handled
	public void canOpenDeviceByCommand(String command){
		// A null command leaves both flags as they are.
		if(command == null){
			return;
		}
		// Stopping previews and closing the current device are the only listed commands that set
		// canOpen false. Preview start and custom, update, stream refresh, PTZ, push, arm and most
		// playback commands keep canClose false (playback close allows it), and every unlisted
		// command allows both.
		if(command.equals(COMMAND_DEVICE_RECONNECT)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_PREVIEW_START_CHANNLES)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_DEVICE_UPDATE)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PREVIEW_STOP_CHANNLES)){
			setCanOpen(false);
			setCanClose(true);
		}else if(command.equals(COMMAND_PREVIEW_SET_CUSTOM)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_EDIT_SAVE_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_DEVICE_REMOVE_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_DEVICE_LIST_SAVE_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_CONFIG_SAVE_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_CONFIG_WIFI_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_CONFIG_ALARM_DEVICE)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_DEVICE_REFRESH_ARM_TYPE)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_DEVICE_PUSH)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_DEVICE_SET_ARM)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_EDIT_START_PREVIEW)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_EDIT_CHANGE_PASSWORD)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_DEVICE_CHANGE_PASSWORD)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_CLOSE_CURDEVICE)){
			setCanOpen(false);
			setCanClose(true);
		}else if(command.equals(COMMAND_PTZ_ACTION)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_STREAM_REFRESH)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_SEARCH_FILES)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_CLOSE_CHANNEL)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_PLAYBACK_PAUSE_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_RESTART_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_SEEK_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_NEXT_FILE)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_STOP_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_START_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_PLAYBACK_START_CHANNEL)){
			setCanOpen(true);
			setCanClose(false);
		}else if(command.equals(COMMAND_REMOTE_CHANNEL_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_CHANNEL_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_ENCODE_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_ENCODE_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_RECORD_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_RECORD_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_EMAIL_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_EMAIL_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_DEVICE_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_SYSTEM_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_WIFI_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_WIFI_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_MD_SET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_MD_GET)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_REBOOT)){
			setCanOpen(true);
			setCanClose(true);
		}else if(command.equals(COMMAND_REMOTE_RESTORE)){
			setCanOpen(true);
			setCanClose(true);
		}else{
			setCanOpen(true);
			setCanClose(true);
		}
	}

	/**
	 * No special objects such as file descriptors are written, so the result is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Only the id is written; createFromParcel resolves it through GlobalAppManager, so
		// unparcelling yields whatever device is registered under that id rather than a copy of
		// this object's state.
		dest.writeInt(mDeviceInfo.getDeviceID());
	}
	
	public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
		public Device[] newArray(int size) {
			return new Device[size];
		}

		public Device createFromParcel(Parcel source) {

			int deviceID = source.readInt();
			return GlobalAppManager.getInstance().getDeviceByDeviceID(deviceID);
		}
	};

	/**
	 * Runs posted commands on the device's own looper; getDeviceHandler uses it as the Handler
	 * callback.
	 */
	private class DeviceHandlerThread extends HandlerThread implements Handler.Callback{
		
		int errorCode = -1;
		
		public DeviceHandlerThread(String name)
		{
			super(name);
		}
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();  
			// Every message must carry a command string, since it is compared without a null
			// check.
			String command = bundle.getString(DEVICE_COMMAND);
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
				
			// Update is checked on its own before the if-else chain; no later branch matches it,
			// so it only runs updateDevice.
			if(command.equals(COMMAND_DEVICE_UPDATE)){
				
				updateDevice();
				
			}
			
			if(command.equals(COMMAND_CLOSE_CURDEVICE)){
				
				closeDevice();
				
			}
			else if(command.equals(COMMAND_DEVICE_RECONNECT)){
				
				// Reconnect is passed to the main activity together with the DeviceID that
				// deviceStatusCallback put in the bundle.
				activity.mesReconnectDevice(bundle);
				
			}
			else if(command.equals(COMMAND_PREVIEW_START_CHANNLES)){
				// Preview commands go to the PlayerPreviewFragment found by tag; when it is not
				// attached, the message is logged and dropped.
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPreviewFragment.getPreviewPlayer().messageStartChannels(bundle);
				}
				
			}else if(command.equals(COMMAND_STREAM_REFRESH)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					
					playerPreviewFragment.getPreviewPlayer().getPreviewCustomSelView().mesRefreshCustomInfo(bundle);
				}
				
				
			}
			
			
			else if(command.equals(COMMAND_PREVIEW_STOP_CHANNLES)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
				
					playerPreviewFragment.getPreviewPlayer().messageStopChannels(bundle);				
				}
				
			}else if(command.equals(Device.COMMAND_PREVIEW_SET_CUSTOM)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
				
					playerPreviewFragment.getPreviewPlayer().messSetCustomParams(bundle);				
				}			
				
			}else if(command.equals("PTZCommandAction")){
				
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
				
					playerPreviewFragment.getPreviewPlayer().mesPTZCommandAction(bundle);	
				}			
				
				
			}else if(command.equals("PTZPresetAction")){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
				if (playerPreviewFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
				
					playerPreviewFragment.getPreviewPlayer().mesPTZPresetAction(bundle);	
				}
				
				
			}else if(command.equals("SendUDPQuery")){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");
					
				}else{
				
					deviceConfigMainFragment.messageUDPQuery(bundle);	
				}								
				
			}else if(command.equals(Device.COMMAND_EDIT_SAVE_DEVICE)){
				// Config, edit, password, remove, save, wifi, alarm, push, arm and reboot commands
				// go to the DeviceConfigMainFragment taken from the activity's base config
				// fragment, and are logged and dropped when it is null.
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.messageSaveDevic(bundle);	
					}				
			}	
			else if(command.equals(Device.COMMAND_EDIT_START_PREVIEW)){
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesEditViewStartPreview(bundle);	
				}				
			}else if(command.equals(Device.COMMAND_EDIT_CHANGE_PASSWORD)){
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesChangePassword(bundle);	
				}
				
			}else if(command.equals(Device.COMMAND_DEVICE_CHANGE_PASSWORD)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesDeviceListChangePassword(bundle);	
				}
				
			}else if(command.equals(Device.COMMAND_DEVICE_REMOVE_DEVICE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesRemoveDeviceByIndex(bundle);	
				}
				
			}else if(command.equals(Device.COMMAND_DEVICE_LIST_SAVE_DEVICE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesDevicListSaveDevice(bundle);	
				}
				
			}else if(command.equals(Device.COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE)){
					
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					// This one also passes the Device itself, which is the outer instance of this
					// thread.
					deviceConfigMainFragment.mesTryToOpenDevice(Device.this,bundle);	
				}			
				
			}
			else  if(command.equals(Device.COMMAND_CONFIG_SAVE_DEVICE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesConfigSaveDevice(bundle);	
				}				
				
			}else if(command.equals(Device.COMMAND_CONFIG_WIFI_DEVICE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesConfigWifiDevice(bundle);	
				}				
				
			}else  if(command.equals(Device.COMMAND_CONFIG_ALARM_DEVICE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesConfigAlarmDevice(bundle);	
				}				
				
			}else if(command.equals(Device.COMMAND_REMOTE_CHANNEL_GET)){
				
				// Remote get commands are handled inside this class by the mes* helpers, which
				// fetch on this thread and then report to the config fragment.
				Device.this.mesGetChannelInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_CHANNEL_SET)){
				
	    		DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesConfigChannel(bundle);	
				}
			
			}else if(command.equals(Device.COMMAND_REMOTE_ENCODE_GET)){
				
				Device.this.mesGetEncodeInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_ENCODE_SET)){
				
	    		DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesSetEncode(bundle);	
				}
				
			}else if(command.equals(Device.COMMAND_REMOTE_RECORD_GET)){
				
				Device.this.mesGetRecordInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_RECORD_SET)){
				
	    		DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesRecordInfoSet(bundle);	
				}		
				
			}else if(command.equals(Device.COMMAND_REMOTE_EMAIL_GET)){
				
				Device.this.mesGetEmailInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_EMAIL_SET)){
				
	    		DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesEmailInfoSet(bundle);	
				}				
				
			}else if(command.equals(Device.COMMAND_REMOTE_DEVICE_GET)){
				
				Device.this.mesGetHDDInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_SYSTEM_GET)){
				
				Device.this.mesGetSystemInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_WIFI_GET)){
				
				Device.this.mesGetWifiInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_MD_GET)){
				
				Device.this.mesGetMDInfo(bundle);
				
			}else if(command.equals(Device.COMMAND_REMOTE_WIFI_SET)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesWifiInfoSet(bundle);	
				}				
			
			}else if(command.equals(Device.COMMAND_REMOTE_MD_SET)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesMDInfoSet(bundle);	
				}				
			
			}else if(command.equals(Device.COMMAND_REMOTE_REBOOT)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesRebootDevice(bundle);	
				}				
			}else if(command.equals(Device.COMMAND_REMOTE_RESTORE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesRestroeDevice(bundle);	
				}				
				
			}else if(command.equals(Device.COMMAND_DEVICE_PUSH)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesPushAction(bundle);	
				}				
				
			
			} else if(command.equals(Device.COMMAND_DEVICE_REFRESH_ARM_TYPE)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesRefreshArmSel(bundle);	
				}
				
				
			}else if(command.equals(Device.COMMAND_DEVICE_SET_ARM)){
				
				DeviceConfigMainFragment  deviceConfigMainFragment =  activity.getBaseConfigFragment().getDeviceConfigMainFragment();
				if (deviceConfigMainFragment == null) {
					Log.e(TAG, "DeviceConfigMainFragment is null!");		
				}
				else{
					deviceConfigMainFragment.mesSetAlarmType(bundle);	
				}
								
			}else if(command.equals(Device.COMMAND_PLAYBACK_SEARCH_FILES)){
				
				FragmentManager fragmentManager = activity.getFragmentManager();
	            PlaybackSelFragment playbackSelFragment = (PlaybackSelFragment)fragmentManager.findFragmentByTag(PlaybackSelFragment.getClassName());
	                    
	            if (playbackSelFragment == null) {
	                Log.e(TAG, "playbackSelFragment is null!");
	            } else {
	            	// Playback search goes to PlaybackSelFragment without the bundle.
	            	playbackSelFragment.mesSearchPlayBackFiles();
	            }			
				
				
			}else if(command.equals(Device.COMMAND_PLAYBACK_START_CHANNEL)){
				// Playback control commands go to PlayerPlaybackFragment with the bundle, and are
				// logged and dropped when it is not attached.
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackStartChannel(bundle);
				}				
				
				
			}else if(command.equals(Device.COMMAND_PLAYBACK_SEEK_CHANNEL)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackSeekChannel(bundle);
				}					
				
			}else if(command.equals(Device.COMMAND_PLAYBACK_NEXT_FILE)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackNextFile(bundle);
				}						
				
			}else if(command.equals(Device.COMMAND_PLAYBACK_PAUSE_CHANNEL)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackPauseChannel(bundle);
				}
			}else if(command.equals(Device.COMMAND_PLAYBACK_STOP_CHANNEL)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackStopChannel(bundle);
				}				
				
			}else if(command.equals(Device.COMMAND_PLAYBACK_RESTART_CHANNEL)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackRestartChannel(bundle);
				}							
				
			}
			else if(command.equals(Device.COMMAND_PLAYBACK_CLOSE_CHANNEL)){
				FragmentManager fragmentManager = activity.getFragmentManager();
				PlayerPlaybackFragment playerPlaybackFragment = (PlayerPlaybackFragment)fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
				if (playerPlaybackFragment == null) {
					Log.e(TAG, "playerPreviewFragment is null!");
					
				}else{
					
					playerPlaybackFragment.mesPlaybackCloseChannel(bundle);
				}							
				
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}	
	}	
	

	/**
	 * Fetches the channel's OSD info on the device thread and reports the code to the config
	 * screen: 0 on success, 66 when the device could not be opened, and -1 otherwise.
	 */
	void mesGetChannelInfo(Bundle bundle){
		
		if(bundle != null){
			
			int errorcode = handleGetChannelInfo(bundle);

			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
        
			DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();

			if(deviceConfigMainFragment == null){

				Log.e(TAG,"DeviceConfigMainFragment is null!");
			}
			else
			{
				deviceConfigMainFragment.UIAfterGetOSD(errorcode);
			}
		
			}
		
	}
	
	int handleGetChannelInfo(Bundle bundle ){		
		int errorCode = -1;		
		// The channel comes from the CHANNEL key, and the work is done on that channel's own
		// device, which need not be this one.
		Channel channel =bundle.getParcelable("CHANNEL");
		
		if(channel == null){
		}else{				
			Device device = channel.getDevice();
			if(device != null){					
				// Opens only if needed, then checks again, so a failed open gives 66 instead of a
				// native call on a closed device.
				if(!device.getIsDeviceOpen()){

					device.openDevice();						
				}
				if(!device.getIsDeviceOpen()){	
					
					errorCode = 66;
					
				}else{
					
					boolean isGetInfoSuccess = channel.getOSDInfo();
					if(isGetInfoSuccess){		
						errorCode = 0;							
					}						
				}	
			}		

		}
		return errorCode;
		
	}
	
	
	/**
	 * Same flow as mesGetChannelInfo for the channel's encode info, reported to UIAfterGetEncode.
	 */
	void mesGetEncodeInfo(Bundle bundle){
		
		
		if(bundle != null){			
			int  errorcode = handleGetEncodeInfo(bundle);			
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();		
			DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();		
			if(deviceConfigMainFragment == null){
				Log.e(TAG,"DeviceConfigMainFragment is null!");
			}
			else
			{
				deviceConfigMainFragment.UIAfterGetEncode(errorcode);
			}
		
			}
		
	}
	
	int handleGetEncodeInfo(Bundle bundle ){		
		int errorCode = -1;		
		Channel channel =bundle.getParcelable("CHANNEL");
		
		if(channel == null){
		
		}else{				
			Device device = channel.getDevice();
			if(device != null){
					
				if(!device.getIsDeviceOpen()){

					device.openDevice();						
				}
				if(!device.getIsDeviceOpen()){	

					errorCode = 66;
					
				}else{
					
					boolean isGetInfoSuccess = channel.getEncodeInfoSDK();
					
					if(isGetInfoSuccess){		

						errorCode = 0;							
					}
						
				}
					
			}			

		}
		
		return errorCode;
		
	}
	
	
	
	/**
	 * Same flow for record settings, reported to UIAfterGetRecordInfo; the device comes from the
	 * DEVICE key.
	 */
	void mesGetRecordInfo(Bundle bundle){
		
		if(bundle != null){

			int errorcode  = handleGetRecordInfo(bundle);
			
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
			
			DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();
			
			if(deviceConfigMainFragment == null){
				Log.e(TAG,"DeviceConfigMainFragment is null!");
				
			}
			else
			{
				deviceConfigMainFragment.UIAfterGetRecordInfo(errorcode);
			}
		
			}
		
	}
	
	
	int handleGetRecordInfo(Bundle bundle ){		
		int errorCode = -1;		
		// The Device is unparcelled by id through CREATOR, so it is the instance registered for
		// that id.
		Device device =bundle.getParcelable("DEVICE");
		
		if(device == null){
			
		}else{					
			if(!device.getIsDeviceOpen()){
	
				device.openDevice();						
			}
			if(!device.getIsDeviceOpen()){	
				
				errorCode = 66;
				
			}else{
				   Boolean isGetInfoSuccess = device.getRecordOptonInfoSDK();
					if(isGetInfoSuccess){
						
						errorCode = 0;
						
					}				
			}			
		}
		
		return errorCode;
		
	}
	
/**
 * Same flow for mail settings, reported to UIAfterGetEmailInfo.
 */
void mesGetEmailInfo(Bundle bundle){
		
		if(bundle != null){
			
			int errorcode = handleGetEmailInfo(bundle);
			
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
			
			DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();

			if(deviceConfigMainFragment == null){
				Log.e(TAG,"DeviceConfigMainFragment is null!");
				
			}
			else
			{
				deviceConfigMainFragment.UIAfterGetEmailInfo(errorcode);
			}
		
			}
		
	}

	
	int handleGetEmailInfo(Bundle bundle ){		
		int errorCode = -1;		
		Device device =bundle.getParcelable("DEVICE");
		
		if(device == null){
			
		}else{					
			if(!device.getIsDeviceOpen()){	
				device.openDevice();						
			}
			if(!device.getIsDeviceOpen()){	
				
				errorCode = 66;
				
			}else{
				
				Boolean isGetInfoSuccess = device.getEmailInfoSDK();
				if(isGetInfoSuccess){
					errorCode = 0;
				}
			}
			
		}
		
		return errorCode;
		
	}
	


/**
 * Same flow for disk info, reported to UIAfterGetHDDInfo.
 */
void mesGetHDDInfo(Bundle bundle){
	
	if(bundle != null){
		
		int errorcode = handleGetHDDInfo(bundle);
		
		MainActivity activity = GlobalApplication.getInstance().getMainActivity();
		
		DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();

		if(deviceConfigMainFragment == null){
			Log.e(TAG,"DeviceConfigMainFragment is null!");
			
		}
		else
		{
			deviceConfigMainFragment.UIAfterGetHDDInfo(errorcode);
		}
	
		}
	
}


int handleGetHDDInfo(Bundle bundle ){		
	int errorCode = -1;		
	Device device =bundle.getParcelable("DEVICE");
	
	if(device == null){
		
	}else{					
		if(!device.getIsDeviceOpen()){
			device.openDevice();						
		}
		if(!device.getIsDeviceOpen()){	
			
			errorCode = 66;
			
		}else{
			//clear hdd infos
			final DeviceRemoteMagager remoteMagager = device.getDeviceRemoteMagager();
			MainActivity activity = GlobalApplication.getInstance().getMainActivity();
			if(activity != null){
				// The clear is posted to the same main handler as the additions from hddCallback,
				// so it runs before the disks reported for this request are added; without an
				// activity, the list is cleared at once.
				activity.getHandler().post(new Runnable(){
					@Override
					public void run() {
						remoteMagager.getDeviceHDDs().clear();
					}
				});
			}else{
				remoteMagager.getDeviceHDDs().clear();
			}
			
			Boolean isGetInfoSuccess = device.getHDDInfoSDK();
			if(isGetInfoSuccess){						
				errorCode = 0;								
			}			
		}		
	}	
	return errorCode;
	
}

/**
 * Same flow for system info, reported to UIAfterGetSystemInfo.
 */
void mesGetSystemInfo(Bundle bundle){
	
	if(bundle != null){
		
		int errorcode = handleGetSystemInfo(bundle);
		
		MainActivity activity = GlobalApplication.getInstance().getMainActivity();
		
		DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();

		if(deviceConfigMainFragment == null){
			Log.e(TAG,"DeviceConfigMainFragment is null!");
			
		}
		else
		{
			deviceConfigMainFragment.UIAfterGetSystemInfo(errorcode);
		}
	
		}
	
}


int handleGetSystemInfo(Bundle bundle){		
	int errorCode = -1;		
	Device device =bundle.getParcelable("DEVICE");
	
	if(device == null){
		
	}else{					
		if(!device.getIsDeviceOpen()){
			device.openDevice();						
		}
		if(!device.getIsDeviceOpen()){	
			
			errorCode = 66;
			
		}else{
			
			Boolean isGetInfoSuccess = device.getSystemInfoSDK();
			if(isGetInfoSuccess){						
				errorCode = 0;								
			}			
		}		
	}	
	return errorCode;
	
}

/**
 * Same flow for wifi settings, reported to UIAfterGetWifiInfo.
 */
void mesGetWifiInfo(Bundle bundle){
	
	if(bundle != null){
		
		int errorcode = handleGetWifiInfo(bundle);
		
		MainActivity activity = GlobalApplication.getInstance().getMainActivity();
		
		DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();
		
		if(deviceConfigMainFragment == null){
			Log.e(TAG,"DeviceConfigMainFragment is null!");
			
		}
		else
		{
			deviceConfigMainFragment.UIAfterGetWifiInfo(errorcode);
		}
	
		}
	
}


int handleGetWifiInfo(Bundle bundle){		
	int errorCode = -1;		
	Device device =bundle.getParcelable("DEVICE");
	
	if(device == null){
		
	}else{					
		openDevice();				
		if(!device.getIsDeviceOpen()){	
			
			errorCode = 66;
			
		}else{
			
			Boolean isGetInfoSuccess = device.getWifiInfo();
			if(isGetInfoSuccess){						
				errorCode = 0;								
			}			
		}		
	}	
	return errorCode;
	
}


/**
 * Same flow for the motion detection info of the bundled channel, reported to UIAfterGetMD.
 */
void mesGetMDInfo(Bundle bundle){
	
	if(bundle != null){
		
		int errorcode = handleGetMDInfo(bundle);
		
		MainActivity activity = GlobalApplication.getInstance().getMainActivity();
		
		DeviceConfigMainFragment deviceConfigMainFragment = activity.getBaseConfigFragment().getDeviceConfigMainFragment();
		
		if(deviceConfigMainFragment == null){
			Log.e(TAG,"DeviceConfigMainFragment is null!");
			
		}
		else
		{
			deviceConfigMainFragment.UIAfterGetMD(errorcode);
		}
	
		}
	
}


int handleGetMDInfo(Bundle bundle){		
	int errorCode = -1;		
	Channel channel = (Channel) bundle.getParcelable("CHANNEL");
	
	if(channel == null){
		
	}else{					
		Device device = channel.getDevice();
		if(device == null){
			
		}else{
			// openDevice is called without checking first; on an open device it only marks the
			// login and returns the earlier result.
			device.openDevice();								
			if(!device.getIsDeviceOpen()){		
				
				errorCode = 66;
				
			}else{			
				if(channel.getMDInfo()){	
							
					errorCode = 0;								
				}
			}			
		
		}		
	}		
	return errorCode;
	
}
}
