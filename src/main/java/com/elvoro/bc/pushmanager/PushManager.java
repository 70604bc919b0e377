/*
 * Obtains, caches and drops a device registration ID for push messages through GCMRegistrar.
 * registerApp checks the device and manifest, reads any stored ID, and asks for registration when
 * that ID is empty. getRegisterID calls it when its cached value is null or empty, then rereads
 * the stored ID. The sender ID is only stored and returned, while registration uses
 * GCMIntentService.SENDERID.
 */
package com.elvoro.bc.pushmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.elvoro.swannone.GCMIntentService;

public class PushManager {
	private static final String TAG = "PushManager";
	
	private String mSenderID = "";
	private String mRegisterID = "";
	
	private Context mContext = null;
	
	/**
	 * 构造函数，仅传递系统上下文
	 * @param context
	 */
	public PushManager (Context context) {
		
		mContext = context;
		mSenderID = "";
		mRegisterID = "";
	}
	
	/**
	 * 构造函数，传递系统上下文，发送者ID和注册ID
	 * @param context
	 * @param sendID
	 * @param regID
	 */
	public PushManager(Context context, String sendID, String regID) {
		mContext = context;
		mSenderID = sendID;
		mRegisterID = regID;
	}
	
	/**
	 * 应用注册函数，提供:
	 * 1. 注册ID的获取
	 * @return
	 */
	public String registerApp(){
		GCMRegistrar.checkDevice(mContext);
		GCMRegistrar.checkManifest(mContext);
		// An empty string here means no ID is stored, which is the case that starts registration.
		mRegisterID = GCMRegistrar.getRegistrationId(mContext);
		// 注册过程
		if (mRegisterID.equals("")) {
			GCMRegistrar.register(mContext, GCMIntentService.SENDERID);
			Log.v(TAG, "是否注册: "+GCMRegistrar.isRegistered(mContext)+"注册ID : " + 
					GCMRegistrar.getRegistrationId(mContext));
			mRegisterID = GCMRegistrar.getRegistrationId(mContext);
		} else {
			Log.v(TAG, "Already registered : " + mRegisterID);
		}
		return mRegisterID;
	}
	

	/**
	 * 应用取消注册函数，提供:
	 * 1. 取消注册ID
	 * 
	 */
	public void unRegisterApp() {
		// Unregisters only when GCMRegistrar reports a registration, so calling this twice does
		// nothing the second time.
		if (GCMRegistrar.isRegistered(mContext)) {
			GCMRegistrar.unregister(mContext);
		} 
	}
	
	/**
	 * 设置注册ID
	 * 
	 * @param RegisterID
	 */
	public void setRegisterID(String RegisterID) {
		mRegisterID = RegisterID;
	}

	/**
	 * 获得注册ID
	 * 
	 * @return mRegisterID
	 */
	public String getRegisterID() {
		try {
			if (mRegisterID==null || mRegisterID.equals("")) {
				registerApp();
			}

			if(mRegisterID.equals("") || mRegisterID==null){
				Log.e(TAG,"get a empty registerID!");
			}else {
				Log.e(TAG, "RegisterID is " + mRegisterID);
			}
			// The result comes from GCMRegistrar's stored ID, so it replaces any value given
			// through setRegisterID or the constructor.
			mRegisterID = GCMRegistrar.getRegistrationId(mContext);
		} catch (Exception e){
			Log.e(TAG, "Failed to get registerID", e);
			mRegisterID = "";
		}
		return mRegisterID;
		
	}

	/**
	 * 设置发送者ID
	 * 
	 * @param sendID
	 */
	public void setSenderID(String sendID) {
		mSenderID = sendID;
	}

	/**
	 * 获得发送者ID
	 * 
	 * @return mSenderID
	 */
	public String getSenderID() {
		return mSenderID;
	}

}
