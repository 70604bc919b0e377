/*
 * Reads the running app's label from resources, and its version name and code from the package
 * manager. Each getter looks its value up again on every call and caches the last value in a
 * field.
 */
package com.elvoro.bc.updatemanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elvoro.swannone.R;

public class CurrentVersion {
	private String appName = "";
	private String versionName = "";
	/**
	 * These are the fallback values. If the package lookup throws, the getters return whatever the
	 * field already holds, which starts as an empty name and code 1.
	 */
	private int versionCode = 1; 
	private Context mContext;
	
	public CurrentVersion(Context context) {
		mContext = context;
	}
	/**
	 * 当前app name
	 * @return
	 */
	public String getAppName() {
		appName = mContext.getResources().getString(R.string.app_name);
		return appName;
	}
	
	/**
	 * 当前app版本名
	 * @return
	 */
	public String getVersionName() {
		String pageNmae = mContext.getPackageName();
		try {
			versionName = mContext.getPackageManager().getPackageInfo(pageNmae, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 当前app版本号
	 * @return
	 */
	public int getVersionCode() {
		String pageNmae = mContext.getPackageName();
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(pageNmae, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
