/*
 * Holds the fields of one push notification: icon resource, title, alert text, sound, alarm type
 * and channel, push handle and key, alarm and device names, and sound and vibrate flags. It has
 * plain getters and setters and no logic. The no-argument constructor fills defaults; the other
 * takes every value except vibrate.
 */
package com.elvoro.bc.notifymanager;

import com.elvoro.swannone.R;

public class NotifyInfo {
	
	private int mResIconID;
	private String mTitle;
	private String mUID;
	private String mSound;
	private String mAlmType;
	private String mAlmChn;
	private String mAlert;
	/**
	 * These are boxed Booleans, so a setter or constructor argument can leave them null.
	 */
	private Boolean mIsHaveSound;
	private Boolean mIsHaveVibrate;

	private String mPushHandle;
	private String mPushUIDKEY;
	private String mAlarmName;
	private String mDevName;
	
	public NotifyInfo() 
	{
		// Every field gets a value except mUID, which stays null; string fields start empty, and
		// sound and vibrate start on.
		mResIconID = R.drawable.notify_icon;
		mTitle = "swann_one";
		mAlert = "";
		mIsHaveSound = true;
		mIsHaveVibrate = true;
		mSound = "";
		mAlmType = "";
		mAlmChn = "";
		mPushHandle = "";
		mPushUIDKEY = "";
		mAlarmName = "";
		mDevName = "";
	}
	
	public NotifyInfo(int resID, String title, String alert, String sound, String UID, 
			String almType, String almChn, Boolean isHaveSound, String pushHandle, 
			String pushUIDKey, String alarmName, String devName) 
	{
		mResIconID = resID;
		mTitle = title;
		mAlert = alert;
		mSound = sound;
		mUID = UID;
		mAlmType = almType;
		mAlmChn = almChn;
		mIsHaveSound = isHaveSound;
		// Vibrate is always on after this constructor; only setIsHaveVibrate changes it.
		mIsHaveVibrate = true;
		mPushHandle = pushHandle;
		mPushUIDKEY = pushUIDKey;
		mAlarmName = alarmName;
		mDevName = devName;
	}
	
	public void setResIconID(int resID)
	{
		mResIconID = resID;
	}
	public int getResIconID()
	{
		return mResIconID;
	}
	
	public void setTitle(String title)
	{
		mTitle = title;
	}
	public String getTitle()
	{
		return mTitle;
	}
	
	public void setUID(String UID)
	{
		mUID = UID;
	}
	public String getUID()
	{
		return mUID;
	}
	
	public void setSound(String sound)
	{
		mSound = sound;
	}
	public String getSound()
	{
		return mSound;
	}
	
	public void setAlmType(String almType)
	{
		mAlmType = almType;
	}
	public String getAlmType()
	{
		return mAlmType;
	}
	
	public void setAlmChn(String almChn)
	{
		mAlmChn = almChn;
	}
	public String getAlmChn()
	{
		return mAlmChn;
	}
	
	public void setPushHandle(String pushHandle)
	{
		mPushHandle = pushHandle;
	}
	
	public String getPushHandle()
	{
		return mPushHandle;
	}
	
	public void setPushUIDKEY(String pushUIDKEY)
	{
		mPushUIDKEY = pushUIDKEY;
	}
	
	public String getPushUIDKEY()
	{
		return mPushUIDKEY;
	}
	
	public void setAlarmName(String alarmName)
	{
		mAlarmName = alarmName;
	}
	
	public String getAlarmName()
	{
		return mAlarmName;
	}
	
	public void setDevName(String devName)
	{
		mDevName = devName;
	}
	
	public String getDevName()
	{
		return mDevName;
	}
	
	/**
	 * The parameter is named pushContent, but it is stored as the alert text returned by getAlert.
	 */
	public void setAlert(String pushContent)
	{
		mAlert = pushContent;
	}
	
	public String getAlert()
	{
		return mAlert;
	}
	
	public void setIsHaveSound(Boolean isHaveSound)
	{
		mIsHaveSound = isHaveSound;
	}

	public Boolean getIsHaveSound()
	{
		return mIsHaveSound;
	}

	/**
	 * Returns the value just stored, so callers can set and read it in one call.
	 */
	public Boolean setIsHaveVibrate(Boolean isHaveVibrate)
	{
		mIsHaveVibrate = isHaveVibrate;
		return mIsHaveVibrate;
	}
	
	public Boolean getIsHaveVibrate()
	{
		return mIsHaveVibrate;
	}
}
