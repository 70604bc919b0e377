/*
 * Drives the app under Robolectric through alarm-push scenarios while a Python push-server script
 * runs as a child process for each test. Each test starts the app with startApp and usually turns
 * push on for the device at list index PORCH through pushOn. Results are then checked in three
 * places: the device row's visible texts, the DeviceInfo kept in the app database, and the lines
 * the server printed, which a reader thread gathers into serverOut. A push is delivered by
 * broadcasting a C2DM RECEIVE intent, taking the matching service start from the shadow
 * application, and running GCMIntentService on that intent by hand. Helpers poll with idle in
 * fixed steps and assert once their bound runs out.
 */
package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.ListView;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;

/**
 * Alarm pushes: registration at launch, push on/off and arming from a device row, and pushes sent
 * as the push service sends them, with stubs/push_server.py answering as the push server.
 */
public class PushTest extends AppTestBase {
	/** Porch Camera: an IP camera that can push, found by the LAN search and logged in at start. */
	private static final int PORCH = 1;

	private Process server;
	/**
	 * Every line the server printed, in order; synchronized because the reader thread appends
	 * while the test thread calls isEmpty, get, contains and toString on it.
	 */
	private final List<String> serverOut = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startPushServer() throws Exception {
		// Merging stderr into stdout puts a Python error from startup into serverOut, so the
		// failed assertion below shows it.
		server = new ProcessBuilder("python3", "stubs/push_server.py").redirectErrorStream(true).start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
		// readLine blocks, so the server's output is drained on its own thread; the loop ends when
		// the stream ends or reading throws, as it does once the process is destroyed.
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (String line; (line = in.readLine()) != null;) {
						serverOut.add(line);
					}
				} catch (Exception e) {
				}
			}
		});
		// A daemon thread cannot keep the JVM running if the stream is never closed.
		reader.setDaemon(true);
		reader.start();
		// Waits up to 100 x 50 ms = 5 s for the first line; the server counts as ready only if
		// that first line starts with listening, so a crash message fails the test with all output
		// attached.
		for (int i = 0; i < 100 && serverOut.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue("push server did not start: " + serverOut, !serverOut.isEmpty() && serverOut.get(0).startsWith("listening"));
	}

	@After
	public void stopPushServer() throws Exception {
		// waitFor blocks until the process has ended, so two servers never run at once when the
		// next test's @Before starts a new one.
		server.destroy();
		server.waitFor();
	}

	@Test
	public void registersForPushesAtLaunch() {
		startApp();
		// The app's launch must start a service with the REGISTRATION action whose registration_id
		// extra is non-empty.
		Intent registration = nextStartedService("com.google.android.c2dm.intent.REGISTRATION");
		String id = registration.getStringExtra("registration_id");
		assertTrue(id.length() > 0);

		// The service is run by hand on that intent; after 200 ms of idling the push manager must
		// hold the same ID.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		idle(200);
		assertEquals(id, GlobalApplication.getInstance().getPushManager().getRegisterID());
	}

	@Test
	public void pushOnAndOffFromTheRow() {
		MainActivity main = startApp();
		pushOn(main);
		Device porch = GlobalAppManager.getInstance().getDeviceAtIndex(PORCH);
		// The database copy must agree with the live Device: push flag on and the same handle and
		// UID key.
		DeviceInfo stored = storedPorch();
		assertTrue(stored.getIsPushOn());
		assertEquals("ELV0IPC9F8E7D6C5", stored.getPushUID());
		assertEquals(porch.getNativePushHandle(), stored.getPushHandle());
		assertEquals(porch.getNativePushUIDKey(), stored.getPushUIDKey());

		// A second tap on the push layout turns push off; the server must then print a cancel line
		// built from the stored UID key and handle, and the stored flag turns false.
		row(main, PORCH).findViewById(R.id.device_alarm_push_layout).performClick();
		waitFor(main, PORCH, "Push Off");
		assertServerSaw("cancel uid=ELV0IPC9F8E7D6C5 uidkey=" + stored.getPushUIDKey() + " handle=" + stored.getPushHandle());
		assertFalse(storedPorch().getIsPushOn());
	}

	@Test
	public void alarmPushShowsTheAlarmAndOpensItsChannels() throws Exception {
		MainActivity main = startApp();
		// Only a sender holding the app's signature permission is heard by the alarm receiver.
		String permission = main.getPackageName() + ".permission.C2D_MESSAGE";
		// The permission must be declared with signature protection.
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, main.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
		String asked = "no receiver";
		// Looks through the receivers registered at runtime for the one filtering the alarm action
		// and keeps the permission it requires; asked stays at no receiver if none matches, so the
		// failure message names that case.
		for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
			if (receiver.intentFilter.hasAction("com.elvoro.swann_one.alarm.action")) {
				asked = receiver.broadcastPermission;
			}
		}
		assertEquals(permission, asked);
		pushOn(main);
		Device porch = GlobalAppManager.getInstance().getDeviceAtIndex(PORCH);
		Channel channel = porch.getChannelList().get(0);
		// No frame yet; a non-null bitmap later shows this channel was played after the alarm.
		assertNull(channel.getBitmap());

		// The app in front: MainActivity's alarm receiver shows the dialog.
		setAppInFront(true);
		// With MainActivity as the top task the push becomes a dialog, whose second text is
		// compared with the formatted alarm message.
		receivePush(porch, "MD", "1", "Motion");
		assertEquals(main.getString(R.string.alarm_dialog_message, "Motion", "Porch Camera"), dialogTexts().get(1));
		clickApply();
		// Waits up to 100 x 100 ms = 10 s for the channel's first frame after Apply opens the
		// preview player.
		for (int i = 0; i < 100 && channel.getBitmap() == null; i++) {
			idle(100);
		}
		assertTrue(main.getIsInPreviewPlayer());
		List<Channel> alarmChannels = GlobalAppManager.getInstance().getAlarmSelChannels();
		assertEquals(1, alarmChannels.size());
		assertEquals(porch.getDeviceId(), alarmChannels.get(0).getDeviceId());
		assertNotNull("the alarm channel plays", channel.getBitmap());

		// The app not in front: a notification whose tap opens MainActivity with the same dialog;
		// a firmware update ("CM") sends the recorder its update command. Of two pushes, the tap
		// opens the latest.
		setAppInFront(false);
		// Two pushes while the app is not in front; notification id 0 is read, and its intent is
		// expected to open the later firmware push rather than the motion one.
		receivePush(porch, "MD", "1", "Motion");
		receivePush(porch, "CM", "0", "Firmware 2.0 is ready");
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Alarm on Porch Camera", shadowOf(notification).getContentText());
		// The saved intent of the notification's PendingIntent starts a new MainActivity, as a tap
		// on the notification would.
		Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		for (int i = 0; i < 50 && shownDialog() == null; i++) {
			idle(100);
		}
		assertEquals("Firmware 2.0 is ready", dialogTexts().get(1));
		clickApply();
		// Waits up to 50 x 100 ms = 5 s for the device details to report one requested update,
		// calling getSystemInfoSDK on each pass.
		for (int i = 0; i < 50 && !porch.getDeviceRemoteMagager().getDetails().contains("1 firmware updates requested"); i++) {
			idle(100);
			porch.getSystemInfoSDK();
		}
		assertTrue(porch.getDeviceRemoteMagager().getDetails(), porch.getDeviceRemoteMagager().getDetails().contains("1 firmware updates requested"));
	}

	@Test
	public void armHomeDisarmFromTheRow() {
		MainActivity main = startApp();
		openAlarmPanel(main);
		// Porch Camera asks for a safer password first; the panel then shows the recorder's state
		// (home, from stubs/recorders.conf).
		main.getPasswordDialogControl().getNewPassEditText().setText("porch-9");
		// The same text goes into the new and confirm fields so the two match.
		main.getPasswordDialogControl().getConfirmPassEditText().setText("porch-9");
		main.getPasswordDialogControl().getOkButton().performClick();
		View row = row(main, PORCH);
		// The home layout being selected shows the panel took the recorder's state, and no dialog
		// may be left open.
		waitSelected(row, R.id.device_alarm_home_layout);
		assertNull(shownDialog());

		Device porch = GlobalAppManager.getInstance().getDeviceAtIndex(PORCH);
		// Each tap must select its own control, and getAlarmType then reads 0 for arm, 1 for home
		// and 2 for disarm.
		row.findViewById(R.id.device_alarm_arm).performClick();
		waitSelected(row, R.id.device_alarm_arm);
		assertEquals(0, porch.getAlarmType());
		row.findViewById(R.id.device_alarm_home_layout).performClick();
		waitSelected(row, R.id.device_alarm_home_layout);
		assertEquals(1, porch.getAlarmType());
		row.findViewById(R.id.device_alarm_disarm_layout).performClick();
		waitSelected(row, R.id.device_alarm_disarm_layout);
		assertEquals(2, porch.getAlarmType());
	}

	@Test
	public void pushAndArmErrors() throws Exception {
		MainActivity main = startApp();
		pushOn(main);
		Device porch = GlobalAppManager.getInstance().getDeviceAtIndex(PORCH);

		// A push whose handle matches no device is cancelled on the push server, and not shown.
		Intent push = pushIntent(porch, "MD", "1", "Motion").putExtra("handle", "4242");
		app().sendBroadcast(push);
		idle(100);
		Robolectric.buildService(GCMIntentService.class, nextStartedService(push.getAction())).create().startCommand(0, 1);
		assertServerSaw("cancel uid=ELV0IPC9F8E7D6C5 uidkey=" + porch.getPushUIDKey() + " handle=4242");
		assertNull(shownDialog());
		assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

		// The recorder's password changed elsewhere: the alarm button asks for it again, then shows
		// the state of this row's recorder.
		assertTrue(Live.nativeSetDevicePassword(porch.getDeviceId(), "admin", "other12"));
		porch.closeDevice();
		row(main, PORCH).findViewById(R.id.device_list_alarm).performClick();
		row(main, PORCH).findViewById(R.id.device_list_alarm).performClick();
		// Waits up to 5 s for the re-login dialog's password field before typing the new password.
		for (int i = 0; i < 50 && !main.getResetLoginInfoDialogControl().getPasswordEditText().isShown(); i++) {
			idle(100);
		}
		main.getResetLoginInfoDialogControl().getPasswordEditText().setText("other12");
		main.getResetLoginInfoDialogControl().getOkButton().performClick();
		waitSelected(row(main, PORCH), R.id.device_alarm_home_layout);
		assertNull(shownDialog());

		// Push off while the push server does not answer: after its resends the app says so and
		// push stays on.
		stopPushServer();
		// With the server process ended, the push-off tap gets no reply; up to 15 s is allowed for
		// the failure dialog, after which the row and the stored flag must both still show push
		// on.
		row(main, PORCH).findViewById(R.id.device_alarm_push_layout).performClick();
		for (int i = 0; i < 150 && shownDialog() == null; i++) {
			idle(100);
		}
		assertEquals(main.getString(R.string.base_alarm_close_push_failed), dialogTexts().get(1));
		assertTrue(texts(row(main, PORCH)).contains("Push On"));
		assertTrue(storedPorch().getIsPushOn());
	}

	/** Waits for the push server to print the line. */
	private void assertServerSaw(String line) {
		// Up to 50 polls of 100 ms; the failure message lists all server output so far.
		for (int i = 0; i < 50 && !serverOut.contains(line); i++) {
			idle(100);
		}
		assertTrue(serverOut.toString(), serverOut.contains(line));
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static View row(MainActivity main, int index) {
		// getChildAt counts only the list's current child views, so index is a position among the
		// rows on screen.
		return ((ListView) main.findViewById(R.id.deviceconfig_list_fragment_listview)).getChildAt(index);
	}

	private static DeviceInfo storedPorch() {
		// Matches by name on the database copy, not the live Device; returns null if no stored
		// device has that name.
		for (DeviceInfo info : GlobalAppManager.getInstance().getDbEngine().getDeviceInfoList()) {
			if ("Porch Camera".equals(info.getDeviceName())) {
				return info;
			}
		}
		return null;
	}

	private static Dialog shownDialog() {
		// The latest dialog may already be dismissed, so only one still showing counts; otherwise
		// null.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static List<String> dialogTexts() {
		assertNotNull("no dialog", shownDialog());
		// texts collects the text of the dialog's whole window.
		return texts(shownDialog().getWindow().getDecorView());
	}

	/**
	 * Treats the shown dialog as an AlertDialog and presses its positive button.
	 */
	private static void clickApply() {
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void waitFor(MainActivity main, int index, String text) {
		// Polls the row's texts up to 10 s for an exact string match.
		for (int i = 0; i < 100 && !texts(row(main, index)).contains(text); i++) {
			idle(100);
		}
		assertTrue(texts(row(main, index)).toString(), texts(row(main, index)).contains(text));
	}

	private static void waitSelected(View row, int id) {
		for (int i = 0; i < 100 && !row.findViewById(id).isSelected(); i++) {
			idle(100);
		}
		assertTrue(row.findViewById(id).isSelected());
	}

	/** Waits until Porch Camera is online, then opens its alarm panel with the row's alarm button. */
	private static void openAlarmPanel(MainActivity main) {
		// Online must appear anywhere on screen within 10 s; the later wait of up to 5 s for a
		// dialog asserts nothing, leaving that to the caller.
		for (int i = 0; i < 100 && !screenTexts(main).contains("Status : Online"); i++) {
			idle(100);
		}
		row(main, PORCH).findViewById(R.id.device_list_alarm).performClick();
		for (int i = 0; i < 50 && shownDialog() == null; i++) {
			idle(100);
		}
	}

	/** Opens the alarm panel, keeps the password, and turns push on with the row's push button. */
	private static void pushOn(MainActivity main) {
		openAlarmPanel(main);
		// Cancel on the new-password dialog keeps the old password before push is switched on.
		main.getPasswordDialogControl().getCancelButton().performClick();
		row(main, PORCH).findViewById(R.id.device_alarm_push_layout).performClick();
		waitFor(main, PORCH, "Push On");
	}

	/** Drains the services the app started until one with the action comes. */
	private static Intent nextStartedService(String action) {
		// Each getNextStartedService call removes one intent: those with other actions are
		// dropped, and null means none queued yet, so it idles 50 ms; the 100-round bound counts
		// dropped intents too.
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(app()).getNextStartedService();
			if (intent == null) {
				idle(50);
			} else if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		throw new AssertionError("no " + action + " service started");
	}

	private static void setAppInFront(boolean inFront) {
		// An empty task list makes the app look not in front; otherwise a single task has
		// MainActivity as its top activity.
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (inFront) {
			ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
			top.topActivity = new ComponentName(app(), MainActivity.class);
			tasks.add(top);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private static Intent pushIntent(Device device, String type, String channels, String alarmName) {
		// Extras carry the device's push UID, the handle as a decimal string, the UID key and the
		// alarm fields; the alert text, Alarm on plus the device name, is the notification text
		// asserted above.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName()).setPackage(app().getPackageName())
				.putExtra("alert", "Alarm on " + device.getDeviceName()).putExtra("sound", "default").putExtra("UID", device.getPushUID())
				.putExtra("ALMTYPE", type).putExtra("ALMCHN", channels).putExtra("handle", String.valueOf(device.getPushHandle()))
				.putExtra("UK", device.getPushUIDKey()).putExtra("ALMNAME", alarmName).putExtra("DEVNAME", device.getDeviceName());
	}

	/** Sends a push for the device as the push service does; GCMIntentService handles it. */
	private static void receivePush(Device device, String type, String channels, String alarmName) {
		Intent push = pushIntent(device, type, channels, alarmName);
		// The broadcast is expected to make the app start a service with the same RECEIVE action;
		// that intent is taken and GCMIntentService run on it, then 500 ms of idling lets its work
		// reach the UI.
		app().sendBroadcast(push);
		idle(100);
		Robolectric.buildService(GCMIntentService.class, nextStartedService(push.getAction())).create().startCommand(0, 1);
		idle(500);
	}
}
