/*
 * Keeps process-wide mutable state as public static fields that screens read and write directly:
 * remembered network states, preview, thread and search flags, and values handed to the
 * smart-detection screen. None of them are volatile or synchronized.
 */
package com.elvoro.bc.global;

import android.net.NetworkInfo;

public class GlobalVariable {
	/*
	 * 设备相关的变量，上次登陆设备的连接方式
	 */
	public static NetworkInfo.State oldWifiState = null;
	public static NetworkInfo.State oldMobileState = null;
	public static boolean isNotInPreview = false;
	public static boolean isSdCardusfull = true;
	public static boolean isCloseThreadRunning = false;
	public static boolean isStartThreadRunning = false;
	

	/*
	 * 最大通道数
	 */
	public static final int MAX_CHANNEL_COUNT = 16;

	/*
	 * 局域网是否搜索到设备
	 */
	public static boolean isSearchSuccess = false;

	public static boolean isFirstCalendar = true;
	
	public static int isDeviceOpen = 0;
	public static String deviceName = "MyDVR";
	
	public static String detectiveDeviceName = "";//智能检测 的 设备名
	
	public static String detectiveStartTime = "";//传到 智能检测的 开始时间
	public static String detectiveEndTime = "";//传到 智能检测的 结束时间
	
	public static int detectiveChoseChannel = 0;//智能检测里选择的通道
	
	/**
	 * Both start at 0 until assigned, so readers must allow for a zero size.
	 */
	public static int glShowImageWidth = 0;//gl展示Image宽
	public static int glShowImageHight = 0;//gl展示Image高

	public static Boolean isComeToRegFragment = false;
  
}
