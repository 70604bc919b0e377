/*
 * Receives Google Cloud Messaging pushes and turns each alarm push into either an in-app broadcast
 * or a status-bar notification. onMessage reposts the work to the main looper, reads the alarm
 * extras, and looks up the push handle among known devices. An unknown handle starts a background
 * request to remove that push from the server. For a known device the extras are written into the
 * shared NotifyInfo held by the application's notify manager, and sendAlarmBrocast or sendNotify
 * then read that same object back, so the fields must be set before either is called.
 */
package com.elvoro.swannone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.notifymanager.NotifyInfo;

public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Read once when the class is initialised, so the application singleton and its push manager
	 * must already exist at that point; the constructor hands this same sender ID to the base
	 * service.
	 */
	public static final String SENDERID = GlobalApplication.getInstance()
			.getPushManager().getSenderID();

	public GCMIntentService() {
		super(SENDERID);
	}

	@Override
	protected void onError(Context arg0, String arg1) {
		Log.v("GCMIntentService", "onError错误");

	}

	@Override
	protected void onMessage(final Context context, final Intent intent) {
		Log.e("GCMBaseIntentService", "onMessage");
		// Posting to the main looper moves the handling onto the UI thread; the Runnable captures
		// intent and context, which is why both parameters are final.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				Log.e("GCMBaseIntentService", intent.toString());
				String alert = intent.getStringExtra("alert");
				String sound = intent.getStringExtra("sound");
				String UID = intent.getStringExtra("UID");
				String ALMTYPE = intent.getStringExtra("ALMTYPE");
				String ALMCHN = intent.getStringExtra("ALMCHN");
				String pushHandle = intent.getStringExtra("handle");
				final String pushUIDKey = intent.getStringExtra("UK");
				String alarmName = intent.getStringExtra("ALMNAME");
				String devName = intent.getStringExtra("DEVNAME");

				Log.e("GCMBaseIntentService", "alert" + alert + "sound" + sound + "UID" + UID + "ALMTYPE" + ALMTYPE + "ALMCHN" + ALMCHN
						+ "alarmName" + alarmName + "devName" + devName);

				// -100 stays as the handle when the "handle" extra is missing or not a number,
				// e.g. null or "abc" makes Integer.valueOf throw, and the device lookup below then
				// runs with -100.
				int pushHandleInt = -100;
				try {
					pushHandleInt = Integer.valueOf(pushHandle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Final copies are needed because the anonymous Runnable below can only capture
				// final locals.
				final String UID2 = UID;
				final int pushHandleInt2 = pushHandleInt;

				boolean isExistDevice = GlobalAppManager.getInstance().isDeviceExistByHandle(pushHandleInt);

				if (!isExistDevice) {
					// Unknown device: unregister its push on the server in the background
					new Thread(new Runnable() {

						@Override
						public void run() {
							Device.UDPRemovePushFromServer(UID2, pushHandleInt2, pushUIDKey);
						}
					}).start();
				} else {
					// Values go into the single NotifyInfo instance that both send methods read
					// back, replacing whatever the previous push stored there.
					NotifyInfo notifyInfo = GlobalApplication.getInstance().getNotifyManager().getNotifyInfo();
					notifyInfo.setAlert(alert);
					notifyInfo.setSound(sound);
					notifyInfo.setUID(UID);
					notifyInfo.setAlmType(ALMTYPE);
					notifyInfo.setAlmChn(ALMCHN);
					notifyInfo.setPushHandle(pushHandle);
					notifyInfo.setPushUIDKEY(pushUIDKey);
					notifyInfo.setDevName(devName);
					notifyInfo.setAlarmName(alarmName);

					// When the app is reported as the top activity, a broadcast lets the running
					// UI show the alarm; otherwise a system notification is posted.
					if (GlobalApplication.getInstance().getIsTopActivity(context)) {
						Log.e("GCMBaseIntentService", "send brocast");
						sendAlarmBrocast(context);
					} else {
						Log.e("GCMBaseIntentService", "send notify");
						sendNotify(context);
					}
				}
			}
		});
	}

	@Override
	protected void onRegistered(Context arg0, String arg1) {
		Log.v("GCMIntentService", "onRegistered注册完成");
	}

	@Override
	protected void onUnregistered(Context arg0, String arg1) {
		Log.v("GCMIntentService", "onUnregistered注销注册");
	}

	private void sendAlarmBrocast(Context context) {
		NotifyInfo info = GlobalApplication.getInstance().getNotifyManager().getNotifyInfo();
		if (info != null) {
			Intent intent2 = new Intent();
			intent2.setAction("com.elvoro.swann_one.alarm.action");
			// Limiting the broadcast to this package keeps it from reaching receivers in other
			// apps.
			intent2.setPackage(context.getPackageName());
			intent2.putExtra("UID", info.getUID());
			intent2.putExtra("ALMTYPE", info.getAlmType());
			intent2.putExtra("ALMCHN", info.getAlmChn());
			intent2.putExtra("PushHandle", info.getPushHandle());
			intent2.putExtra("PushUIDKey", info.getPushUIDKEY());
			intent2.putExtra("ALMNAME", info.getAlarmName());
			intent2.putExtra("DEVNAME", info.getDevName());
			sendBroadcast(intent2);
		}
	}

	private void sendNotify(Context context) {
		NotifyInfo info = GlobalApplication.getInstance().getNotifyManager().getNotifyInfo();
		if (info == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String alert = info.getAlert();
		// A null alert becomes an empty string because it is used as both ticker and content text.
		if (alert == null) {
			alert = "";
		}

		// The 0 timestamp is replaced later when notification.when is set to the current time.
		Notification notification = new Notification(info.getResIconID(), alert, 0);
		notification.flags = notification.flags
				| Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		if (info.getIsHaveVibrate()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (info.getIsHaveSound()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// Opaque blue LED (alpha and blue channels at 0xff), lit for 5000 ms.
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;

		Intent notificationIntent = new Intent(getBaseContext(),
				MainActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// setFlags replaces any earlier flags, so the result is CLEAR_TASK | NEW_TASK | CLEAR_TOP;
		// CLEAR_TASK only takes effect together with NEW_TASK.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		long when = System.currentTimeMillis();
		notification.when = when;
		CharSequence textTitle = info.getTitle();
		notificationIntent.putExtra("IsFromNotify", true);
		notificationIntent.putExtra("UID", info.getUID());
		notificationIntent.putExtra("ALMTYPE", info.getAlmType());
		notificationIntent.putExtra("ALMCHN", info.getAlmChn());
		notificationIntent.putExtra("PushHandle", info.getPushHandle());
		notificationIntent.putExtra("PushUIDKey", info.getPushUIDKEY());
		notificationIntent.putExtra("ALMNAME", info.getAlarmName());
		notificationIntent.putExtra("DEVNAME", info.getDevName());

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so tapping opens the latest alarm.
		PendingIntent noPendingIntent = PendingIntent.getActivity(
				getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getBaseContext(), textTitle, alert, noPendingIntent);
		// The fixed id 0 makes each new alarm replace the previous notification instead of
		// stacking; cancelNotification removes it by the same id.
		nm.notify(0, notification);
		// The application-wide counter rises by one per posted notification, e.g. 2 becomes 3,
		// even though only one notification is visible.
		int count = GlobalApplication.getInstance().getCount() + 1;
		GlobalApplication.getInstance().setCount(count);
	}

	public void cancelNotification() {
		NotificationManager nm = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
