/*
 * Holds the e-mail, name, UID and model of one device found through a UDP query. ReceiveInfo keeps
 * a list of these objects.
 */
package com.elvoro.bc.devicemanager;

public class UDPDeviceInfo {

	private String mDeviceEmail;
	private String mDeviceName;
	private String mDeviceUID;
	private String mDeviceModel;

	/**
	 * Every field starts as an empty string.
	 */
	public UDPDeviceInfo() {
		mDeviceEmail = "";
		mDeviceName = "";
		mDeviceUID = "";
		mDeviceModel = "";
	}

	/**
	 * The device name is not assigned here, so it stays null until setDeviceName is called, unlike
	 * the empty string the no-argument constructor gives.
	 */
	public UDPDeviceInfo(String deviceEmail, String deviceUID,
			String deviceModel) {
		mDeviceEmail = deviceEmail;
		mDeviceUID = deviceUID;
		mDeviceModel = deviceModel;
	}

	public void setDeviceEmail(String deviceEmail) {
		mDeviceEmail = deviceEmail;
	}

	public String getDeviceEmail() {
		return mDeviceEmail;
	}

	public void setDeviceName(String deviceName) {
		mDeviceName = deviceName;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public void setDeviceUID(String deviceUID) {
		mDeviceUID = deviceUID;
	}

	public String getDeviceUID() {
		return mDeviceUID;
	}

	public void setDeviceModel(String deviceModel) {
		mDeviceModel = deviceModel;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

}
