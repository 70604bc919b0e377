/*
 * Pairs a Context with one NotifyInfo: the first constructor creates a default NotifyInfo, and the
 * second keeps the given instance as is, null included.
 */
package com.elvoro.bc.notifymanager;

import android.content.Context;

public class NotifyManager {

	private static final String TAG = "NotifyManager";
	
	private Context mContext;
	private NotifyInfo mNotifyInfo;
	
	public NotifyManager(Context context)
	{
		mContext = context;
		mNotifyInfo = new NotifyInfo();
	}
	
	public NotifyManager(Context context, NotifyInfo notifyInfo)
	{
		mContext = context;
		mNotifyInfo = notifyInfo;
	}
	
	public NotifyInfo getNotifyInfo()
	{
		return mNotifyInfo;
	}
}
