/*
 * A started service that, on each start command, builds a new UpdateManager. It checks for a newer
 * version on a background thread and, if one exists, starts the download thread, which stops this
 * service when it finishes.
 */
package com.elvoro.bc.updatemanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class UpdateService extends Service {
	private UpdateManager mUpdateManager;
	public static final String TAG = "UpdateService";
	
	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "onStartCommand");
		mUpdateManager = new UpdateManager(UpdateService.this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (mUpdateManager.getIsToUpdate()) {
					mUpdateManager.downLoadThread();
				}	
			}
		}).start();
		// If the process is killed, the system restarts the service with the same intent, which
		// runs the check again.
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG, "service onDestroy");
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
