/*
 * Handles the broadcasts sent when the download notification is tapped. On success it starts the
 * install and removes the notification; on failure it restarts the update service. Progress and
 * unknown commands do nothing.
 */
package com.elvoro.bc.updatemanager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateEventReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(UpdateManager.UPDATE_BROCAST_ACTION)) {
			// A missing extra defaults to -1, which equals DOWNLOAD_COMMAND_FAIL and so also
			// restarts the service.
			int downloadCommand = intent.getIntExtra(UpdateManager.DOWNLOAD_COMMAND, -1);
			switch (downloadCommand) {
			case UpdateManager.DOWNLOAD_COMMAND_SUCCESS:
				UpdateManager.installNewAPK(context,"swann_one.apk");
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
				notificationManager.cancel(UpdateManager.DOWNLOAD_NOTIFICATION_ID);
				break;
			case UpdateManager.DOWNLOAD_COMMAND_UPDATE:
				break;
			case UpdateManager.DOWNLOAD_COMMAND_FAIL:
				UpdateManager.startUpdateService(context);
				break;
			default:
				break;
			}
		}
	}
}
