package com.elvoro.swannone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.elvoro.bc.login.WelcomeActivity;
import com.elvoro.bc.updatemanager.UpdateManager;
import com.elvoro.bc.updatemanager.UpdateService;

/**
 * The update check at the splash against a plain file server (Python's http.server on a folder
 * holding swann_one/version.json and the APK), as the README says.
 */
public class UpdateTest extends AppTestBase {

	private File served;
	private File serverLog;
	private Process server;
	private int port;

	@Before
	public void startServer() throws Exception {
		served = Files.createTempDirectory("update_server").toFile();
		new File(served, "swann_one").mkdirs();
		serverLog = new File(served, "server.log");
		// A free port, so that no other run's app on this machine finds this server.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
				"--directory", served.getPath()).redirectErrorStream(true).redirectOutput(serverLog).start();
		System.setProperty("swannone.update.url", url("version.json"));
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		throw new AssertionError("the update server did not start");
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
		Files.walk(served.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	@Test
	public void newerVersionIsDownloadedAndItsPackageChecked() throws Exception {
		// The APK on offer: the build's compiled resources, with this app's package name but not
		// signed, so the install check must refuse it.
		byte[] apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		Files.write(new File(served, "swann_one/swann_one.apk").toPath(), apk);
		offer(11, "1.0.11", "swann_one.apk");
		Application app = RuntimeEnvironment.getApplication();

		AlertDialog dialog = splashDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.10"));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.11"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent service = startedUpdateService();
		assertNotNull(service);

		// The host runs the service: it downloads with progress notifications, then shows success.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		Notification done = waitForNotification(UpdateManager.DOWNLOAD_COMMAND_SUCCESS);
		File downloaded = new File(Environment.getExternalStorageDirectory(), "swann_one.apk");
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// A tap on it reaches installNewAPK, whose check refuses the package: file deleted, no installer.
		done.contentIntent.send();
		idle(200);
		assertFalse(downloaded.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(notifications().getNotification(UpdateManager.DOWNLOAD_NOTIFICATION_ID));
	}

	@Test
	public void failedDownloadNotifiesAndATapRetries() throws Exception {
		// Newer version, but its APK is not on the server.
		offer(11, "1.0.11", "swann_one.apk");
		splashDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent service = startedUpdateService();
		assertNotNull(service);
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

		Notification failed = waitForNotification(UpdateManager.DOWNLOAD_COMMAND_FAIL);
		assertTrue((failed.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		failed.contentIntent.send();
		idle(200);
		assertNotNull(startedUpdateService());
	}

	@Test
	public void noNewerVersionGoesStraightToMainActivity() throws Exception {
		offer(10, "1.0.10", "swann_one.apk");
		startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.UTF_8).contains("GET /swann_one/version.json"));
	}

	private String url(String file) {
		return "http://127.0.0.1:" + port + "/swann_one/" + file;
	}

	/** Puts the version file on the server. */
	private void offer(int versionCode, String versionName, String apkName) throws Exception {
		String json = "{\"appName\":\"" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "\",\"apkName\":\"" + apkName
				+ "\",\"versionName\":\"" + versionName + "\",\"versionCode\":" + versionCode + ",\"appURL\":\"" + url(apkName)
				+ "\",\"updateDscEN\":\"Fixes\",\"updateDscCN\":\"Fixes\"}";
		Files.write(new File(served, "swann_one/version.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the app from its launcher and waits for the update dialog of the splash. */
	private static AlertDialog splashDialog() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull("MainActivity opened before the dialog", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The last start of UpdateService asked of the host since the last call, or null. */
	private static Intent startedUpdateService() {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(UpdateService.class.getName())) {
				found = i;
			}
		}
		return found;
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Waits for the update notification whose tap sends the given command (success or failure). */
	private static Notification waitForNotification(int command) {
		waitFor(() -> {
			Notification n = notifications().getNotification(UpdateManager.DOWNLOAD_NOTIFICATION_ID);
			return n != null && shadowOf(n.contentIntent).getSavedIntent().getIntExtra(UpdateManager.DOWNLOAD_COMMAND, 99) == command;
		});
		Notification n = notifications().getNotification(UpdateManager.DOWNLOAD_NOTIFICATION_ID);
		assertEquals(R.layout.update_downloaded_notify_view, n.contentView.getLayoutId());
		return n;
	}

	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			idle(100);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
