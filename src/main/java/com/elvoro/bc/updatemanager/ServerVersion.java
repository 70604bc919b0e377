/*
 * Holds the version record published on the update server: names, version name and code, download
 * URL and two update descriptions. UpdateManager reads the JSON keys named by the constants and
 * fills an instance through setServerVersion. The no-arg constructor gives empty strings and code
 * 1, so an unrefreshed record never looks newer than an installed build whose code is 1 or more.
 */
package com.elvoro.bc.updatemanager;

public class ServerVersion {
	/**
	 * Each constant must match a key in the server's version JSON exactly. refreshSerVersion reads
	 * them with getString or getInt, so a missing key throws JSONException.
	 */
	public static final String APP_NAME="appName";
	public static final String APK_NAME="apkName";
	public static final String VERSION_NAME="versionName";
	public static final String VERSION_CODE="versionCode";
	public static final String APP_URL="appURL";
	public static final String UPDATE_DESC_EN="updateDscEN";
	public static final String UPDATE_DESC_CN="updateDscCN";
	private String appName;
	private String apkName;
	private String versionName;
	/**
	 * Compared against the installed versionCode in UpdateManager.getIsToUpdate; only a strictly
	 * greater value leads to a download.
	 */
	private int versionCode;
	private String appURL = "";
	private String updateDscEN = "";
	private String updateDscCN = "";
	
	public ServerVersion() {
		this.appName = "";
		this.apkName = "";
		this.versionName = "";
		this.versionCode = 1;
		this.appURL = "";
		this.updateDscEN = "";
		this.updateDscCN = "";
	}
	
	public ServerVersion(String appName,String apkName,String versionName,int versionCode, String appURL,String updateDscE,String updateDscC) {
		this.appName = appName;
		this.apkName = apkName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.appURL = appURL;
		this.updateDscEN = updateDscE;
		this.updateDscCN = updateDscC;
	}
	
	/**
	 * Overwrites all seven fields at once, so one refresh replaces the whole record. Arguments are
	 * stored as given, including null.
	 */
	public void setServerVersion(String appName,String apkName,String versionName,int versionCode, String appURL,String updateDscE,String updateDscC) {
		this.appName = appName;
		this.apkName = apkName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.appURL = appURL;
		this.updateDscEN = updateDscE;
		this.updateDscCN = updateDscC;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public String getAppName() {
		return this.appName;
	}
	
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	
	public String getApkName() {
		return this.apkName;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public String getVersionName() {
		return this.versionName;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public int getVersionCode() {
		return this.versionCode;
	}
	
	public void setAppURL(String appURL) {
		this.appURL = appURL;
	}
	
	public String getAppURL() {
		return this.appURL;
	}
	
	public void setUpdateDscEN(String updateDsc) {
		this.updateDscEN = updateDsc;
	}
	
	public String getUpdateDscEN() {
		return this.updateDscEN;
	}
	
	public void setUpdateDscCN(String updateDsc) {
		this.updateDscCN = updateDsc;
	}
	
	public String getUpdateDscCN() {
		return this.updateDscCN;
	}
}
