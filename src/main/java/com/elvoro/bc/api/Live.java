/*
 * Declares the Java side of a native device library: the static block loads four shared libraries
 * when the class is first initialized, and every method except nativeStartLive is a static native
 * binding into them. Callers pass integer device and channel ids, plus callback or result objects
 * typed as Object, to these bindings. The class holds no Java fields, so any state tied to those
 * ids lives on the native side. nativeStartLive is the only method with a Java body, and it
 * forwards to nativeStartLiveWithType.
 */
package com.elvoro.bc.api;

import com.elvoro.bc.realplay.PreviewCustomManager;

public class Live {
	static {
	    // Runs once, on first use of Live, loading the libraries in this order. If one is missing,
	    // UnsatisfiedLinkError escapes the initializer, and later uses of the class fail with
	    // NoClassDefFoundError.
	    System.loadLibrary("BCP2P_API");
	    System.loadLibrary("IOTCAPIs");
	    System.loadLibrary("RDTAPIs");
	    System.loadLibrary("live");
	}

	/**
	 * Each native method links to a JNI symbol built from the package, class and method name.
	 * Renaming or moving a method breaks that link, and the break shows up as an
	 * UnsatisfiedLinkError at the first call.
	 */
	public native static void nativeInit();
	public native static void nativeRelease();
	/**
	 * objSearch is handed to native code as a plain Object, so its expected type is checked only
	 * on the native side, not by the compiler.
	 */
	public native static int nativeDeviceSearchOpen(Object objSearch);
	public native static int nativeDeviceSearchStart();
	public native static int nativeDeviceSearchStop();
	public native static int nativeDeviceSearchClose();
	public native static int nativeIsSearchOpen(int ser_id);
	/**
	 * The device is opened from a uId, credentials, a forward address and port, and a channel. The
	 * int result is whatever the native code returns.
	 */
	public native static int nativeOpenDevice(Object objOpen,String uId,String user,String pwd,String fwd_sr,int fwd_port,int channel);
	public native static int nativeCloseDevice(int deviceId);
	public native static byte[] nativeEncodeUDPPacket(String uId);
	public native static byte[] nativeDecodeUDPPacket(byte[] arrayData, int len);
	public native static boolean nativeGetChannelsEncode(Object objEncoding,int deviceId,int channel);
	/**
	 * The parameter types here, a mix of int, long and boolean, must match the native prototype
	 * exactly. Changing one of them, for example int to long, changes what the native side reads
	 * from its arguments.
	 */
	public native static boolean nativeSetChannelsEncode(int deviceId,int channel,boolean bMChannelState,int nMSize, long nMQuality,long nMBitrate,boolean bSChannelState,int nSSize, long nSQuality,long nSBitrate);

	/**
	 * Starts a live stream with the default stream type (1).
	 */
	public static int nativeStartLive(Object objLive,int device_id,int channel) {
		// Passes objLive through unchanged as the callback argument, with type fixed at 1. Callers
		// that need another type call nativeStartLiveWithType directly.
		return nativeStartLiveWithType(objLive, device_id, channel, 1);
	}

	public native static int nativeStartLiveRecord(String path,int deviceId, int channel, int type);
	public native static int nativeStopLive(int deviceId,int channel);
	public native static int nativeStopLiveRecord(int deviceId, int channel);
	public native static int nativeIsChannelOpen(int deviceId,int channel);
	public native static int nativeOpenConfig(int deviceId);
	public native static int nativeCloseConfig(int deviceId);
	public native static int nativeIsDeviceOpen(int deviceId);
	public native static int nativeIsOpenConfig(int deviceId);
	public native static int nativeGetDeviceAbility(int deviceId);
	/**
	 * Unlike most bindings, which take an untyped Object, this one declares PreviewCustomManager,
	 * so the compiler checks what callers pass in.
	 */
	public native static int nativeGetChannelStreamInfos(int deviceId,int channel,PreviewCustomManager preview);
	public native static int nativeSetCustom(int deviceId,int channel,int durition,int nvrvol,int devvol,int vlevel,int level,int flag);
	public native static boolean nativeSetDeviceReboot(int device);
	public native static boolean nativeSetDeviceReStore(int device);
	public native static int nativeSetOutArm(int device);
	public native static int nativeSetHomeArm(int device);
	public native static int nativeSetDisarm(int device,int category);
	public native static int nativeSetUpdate(int device);
	public native static int nativeCloseAllLive();
	public native static int nativeGetDeviceType(int device_id);
	public native static boolean nativeGetDeviceSystemInfos(int deviceId);
	public native static boolean nativeGetDeviceUIDInfos(int deviceId);
	public native static boolean nativeGetDeviceHDDInfos(int deviceId);
	public native static boolean nativeGetDeviceEmailInfos(int deviceId);
	public native static boolean nativeGetDeviceWifiInfos(int deviceId);
	public native static int nativeGetBitrate();
	public native static String nativeGetPushUIDKey(int deviceId);
	public native static String nativeGetPushUID(int deviceId);
	public native static int nativeAddPushTokenToServer(int deviceId, String token);
	public native static int nativeRemovePushTokenFromServer(int deviceId, String token);
	public native static int nativeGetPushHandle(int deviceId);
	public native static int nativeGetArmTypeFromServer(int deviceId);
	public native static int nativeGetChannelOSDInfos(Object obj,int deviceId,int channelId);
	/**
	 * The channel name goes in as a byte array rather than a String, so the caller chooses the
	 * character encoding before the call.
	 */
	public native static int nativeSetChannelOSD(int deviceId,int channelId,byte[] name,boolean showNameChecked,int dataStyleInt,boolean showTimeChecked,int SupportDataStyle);
	public native static boolean nativeGetChannelMdInfos(Object obj,int deviceId,int channelId);
	public native static boolean nativeSupportExtenStream(int deviceId,int channel);
	public native static int nativeDeviceIsSupIframe(int deviceId);
	public native static int nativeSupportIFrameReplay(int deviceId);
	public native static int nativeSetDeviceIFramePreview(int deviceId, int enable);
	public native static int nativeSetDeviceIFramePlayback(int deviceId, int enable);
	/**
	 * The motion-detection regions arrive as five parallel int arrays.
	 */
	public native static boolean nativeSetChannelMd(int deviceId,int channelId,boolean aMChecked,int[] WValueMT,int[] HValueMT,int[] XValueMT,int[] YValueMT,int[] HSenValueMT,boolean bWriteEn);
	public native static boolean nativeSetDevicePassword(int deviceId,String newPassword,String oldPassword);
	public native static boolean nativeGetDeviceRecordInfos(int deviceId);
	public native static boolean nativeSetDeviceRecordInfos(int deviceId,boolean recordState,int perRecord,int nextRecord,boolean AudioRecord);
	public native static  boolean nativeSetDeviceEmailInfos(int deviceId,boolean enable,String smtpServer,int smtpPort,String senderName,String senderEmail,String senPassword,String recvAccount,String recvEmail,boolean encryType,int tlsVersion);
	public native static  int nativeToDefaultParam(int nDeviceId,int nParamType);
	public native static  boolean nativeSetWifiInfos(int deviceId,int wifiState,String wifiSSID,int wifiSecurity,int wifiCHL,int wifiEncry,String wifiPassword);
	public native static  int nativeStartPlaybackRecord(String path,int deviceId, int channel, int type);
	public native static  int nativeStopPlaybackRecord(int deviceId,int channel);
	public native static  int nativePlayBackSearchOpen(int dev_id);
	public native static  void nativePlayBackSearchClose(int deviceId);
	/**
	 * Start and end times are split into separate year, month, day, hour, minute and second ints
	 * instead of a single date value.
	 */
	public native static  int nativeRFSSearchStart(Object obj, int deviceId, int channel, int startYear, int startMonth, int startDay, int startHour, int startMin,
														int startSecond, int endYear, int endMonth, int endDay,int endHour, int endMin, int endSecond);
	public native static  void nativeRFSSearchStop(int deviceId);
	//************PTZ Interface*********//
	public native static  int nativePTZOpen(int deviceId);
	public native static  int nativePTZClose(int deviceId);
	public native static  int nativePTZLeft(int deviceId, int channel,int speed);
	public native static  int nativePTZRight(int deviceId, int channel,int speed);
	public native static  int nativePTZUp(int deviceId, int channel,int speed);
	public native static  int nativePTZDown(int deviceId, int channel,int speed);
	public native static  int nativePTZStop(int deviceId, int channel,int instruct);
	public native static  int nativePTZPresetSet(int memPreset, int deviceId, int channel);
	public native static  int nativePTZPresetDel(int intPreSet, int deviceId, int channel);
	public native static  int nativePTZPresetInvoke(int memPreset, int deviceId, int channel);
	public native static  int nativePTZScanStart(int memPreset, int deviceId, int channel);
	public native static  int nativePTZScanStop(int memPreset, int deviceId, int channel);
	public native static  int nativePTZDownRight(int deviceId, int channel,int instruct);
	public native static  int nativePTZDownLeft(int deviceId, int channel,int instruct);
	public native static  int nativePTZUpRight(int deviceId, int channel, int instruct);
	public native static  int nativePTZUpLeft(int deviceId, int channel, int instruct);
	public native static  int nativePTZZoomOut(int deviceId, int channel, int instruct);
	public native static  int nativePTZZoomIn(int deviceId, int channel, int instruct);
	public native static  int nativePTZIrisClose(int deviceId, int channel, int instruct);
	public native static  int nativePTZIrisOpen(int deviceId, int channel, int instruct);
	public native static  int nativePTZFocusFar(int deviceId, int channel, int instruct);
	public native static  int nativePTZFocusNear(int deviceId, int channel, int instruct);
	/**
	 * This is the native method that nativeStartLive forwards to with type 1.
	 */
	public native static  int nativeStartLiveWithType(Object callback,int dev_id, int chn,int type);
	public native static  int nativePlayBackOpen(String mark,String deviceName,int userID,int devType,int startYear,int startMonth,int startDay,int startHour,int endYear,int endMonth,int endDay);
	/**
	 * Writing "static native" instead of "native static" makes no difference to the declaration.
	 * This binding links the same way as the others.
	 */
	public static native int nativePlayBackStart(Object playback, int dev_id, int chn);
	public native static  int nativePlayBackPause(int devId);
	public native static  int nativePlayBackSeek(int devId,int year, int month,int day, int hour, int min, int sec);
	public native static void nativePlayBackStop(int devId,int chn);
	public native static  void nativePlayBackClose(int devId,int chn);
	public native static int  nativeIsPlaybackOpen(int dev_id,int chn);

}
