/*
 * Collects the result of a UDP device query as a session ID string and a list of UDPDeviceInfo
 * entries, one per device. The tag constants give the element names used for those values in the
 * reply.
 */
package com.elvoro.bc.devicemanager;

import java.util.ArrayList;

/******************************************************
 * this class is Receive information include User ID Device E-mail Device User ID Device Model
 */
public class ReceiveInfo {

	// tags of the UDP receive reply
	public static final String UDP_RECIEVE_ITEM_TAG = "item";
	public static final String UDP_RECIEVE_SESSION_TAG = "session";
	public static final String UDP_RECIEVE_EMAIL_TAG = "e-mail";
	public static final String UDP_RECIEVE_UID_TAG = "uid";
	public static final String UDP_RECIEVE_MODEL_NAME_TAG = "model_name";
	public static final String UDP_RECIEVE_DEVICE_NAME_TAG = "device_name";

	private String mUUID = "";
	private ArrayList<UDPDeviceInfo> mUdpDeviceInfos;

	public ReceiveInfo() {
		mUUID = "";
		mUdpDeviceInfos = new ArrayList<UDPDeviceInfo>();
	}

	/**
	 * Only the session ID is set. The device list starts empty, as it does in the no-argument
	 * constructor.
	 */
	public ReceiveInfo(String UUID, String deviceEmail, String deviceUID,
			String deviceModel) {
		mUUID = UUID;
		mUdpDeviceInfos = new ArrayList<UDPDeviceInfo>();
	}

	public void setUUID(String UUID) {
		mUUID = UUID;
	}

	public String getUUID() {
		return mUUID;
	}

	public void setUdpDeviceInfos(ArrayList<UDPDeviceInfo> udpDeviceInfos) {
		mUdpDeviceInfos = udpDeviceInfos;
	}

	/**
	 * Returns the live list, so callers add devices to it directly.
	 */
	public ArrayList<UDPDeviceInfo> getUdpDeviceInfos() {
		return mUdpDeviceInfos;
	}
}
