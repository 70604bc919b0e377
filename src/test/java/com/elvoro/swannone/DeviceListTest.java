package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elvoro.bc.Zxing.CaptureActivity;
import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.ReceiveInfo;
import com.elvoro.bc.devicemanager.UDPDeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The device list: add, edit, remove, scan a UID, search the LAN and log in,
 * each driven through the screens from the app's start, on the recorders of stubs/recorders.conf.
 * At start the list's own search has already added the recorders it finds that have a UID (Home
 * NVR, Porch Camera) and tried to log in to them with the default admin / 12345.
 */
public class DeviceListTest extends AppTestBase {

	@Test
	public void addDeviceByHand() {
		MainActivity main = startApp();
		row(main, "Home NVR");

		// IP / domain mode, chosen on the register-mode screen.
		openAddScreen(main);
		chooseRegMode(main, 0);
		type(main, R.id.deviceedit_devicename_editview, "Shop");
		type(main, R.id.deviceedit_ipdomain_address_editview, "127.0.0.21");
		type(main, R.id.deviceedit_ipdomain_port_editview, "9000");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		navBar(main, R.id.device_info_navigationbar).getLeftButton().performClick();
		idle(300);
		assertRowShows(main, "Shop", "IP/Domain : 127.0.0.21", "Channels : 4", "Status : Online");

		// P2P mode with a UID and the recorder's own password.
		openAddScreen(main);
		chooseRegMode(main, 1);
		type(main, R.id.deviceedit_devicename_editview, "Office");
		type(main, R.id.deviceedit_rq_code_editview, "ELV0NVR16FEDCBA9");
		type(main, R.id.deviceedit_password_editview, "office16");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		navBar(main, R.id.device_info_navigationbar).getLeftButton().performClick();
		idle(300);
		assertRowShows(main, "Office", "UID : ELV0NVR16FEDCBA9", "Channels : 16", "Status : Online");

		// An address or a UID already in the list is refused with its toast, and nothing is added.
		int count = GlobalAppManager.getInstance().getDevicesCount();
		openAddScreen(main);
		chooseRegMode(main, 0);
		type(main, R.id.deviceedit_ipdomain_address_editview, "127.0.0.21");
		type(main, R.id.deviceedit_ipdomain_port_editview, "9000");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		assertEquals(main.getString(R.string.deviceconfig_deviceinfo_ip_exist), ShadowToast.getTextOfLatestToast());
		chooseRegMode(main, 1);
		type(main, R.id.deviceedit_rq_code_editview, "ELV0NVR8A1B2C3D4");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		assertEquals(main.getString(R.string.deviceconfig_deviceinfo_uid_exist), ShadowToast.getTextOfLatestToast());
		navBar(main, R.id.device_info_navigationbar).getLeftButton().performClick();
		idle(300);
		assertEquals(count, GlobalAppManager.getInstance().getDevicesCount());
	}

	/** The form's rules stop either save path: an empty UID (P2P) or address (IP) adds nothing. */
	@Test
	public void emptyUidOrAddressIsRefused() {
		MainActivity main = startApp();
		row(main, "Home NVR");
		int count = GlobalAppManager.getInstance().getDevicesCount();
		openAddScreen(main);
		chooseRegMode(main, 1);
		type(main, R.id.deviceedit_devicename_editview, "Office");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		assertEquals(main.getString(R.string.deviceconfig_deviceinfo_uid_null), ShadowToast.getTextOfLatestToast());
		chooseRegMode(main, 0);
		type(main, R.id.deviceedit_ipdomain_port_editview, "9000");
		main.findViewById(R.id.deviceedit_startlive_button).performClick();
		assertEquals(main.getString(R.string.deviceconfig_deviceinfo_address_null), ShadowToast.getTextOfLatestToast());
		navBar(main, R.id.device_info_navigationbar).getLeftButton().performClick();
		idle(300);
		assertEquals(count, GlobalAppManager.getInstance().getDevicesCount());
	}

	@Test
	public void editAndRemoveDevice() {
		MainActivity main = startApp();
		assertRowShows(main, "Home NVR", "Status : Wrong password");

		// Edit: a new name and the recorder's password; after Save the list logs in with them.
		row(main, "Home NVR").findViewById(R.id.device_list_edit).performClick();
		idle(300);
		type(main, R.id.deviceedit_devicename_editview, "Garage NVR");
		type(main, R.id.deviceedit_password_editview, "4321");
		navBar(main, R.id.device_info_navigationbar).getRightButton().performClick();
		navBar(main, R.id.device_info_navigationbar).getLeftButton().performClick();
		idle(300);
		assertRowShows(main, "Garage NVR", "UID : ELV0NVR8A1B2C3D4", "Channels : 8", "Status : Online");

		// Remove, behind a confirm dialog: Cancel keeps the row, OK removes it.
		row(main, "Garage NVR").findViewById(R.id.device_list_remove).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.device_delete_message), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(300);
		row(main, "Garage NVR").findViewById(R.id.device_list_remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("the removed row is still listed", until(5000, () -> findRow(main, "Garage NVR") == null));
		assertNotNull(row(main, "Porch Camera"));

		// A UID picked from the e-mail query's list lands on the device being edited, a copy of the
		// stored device that the query's reply is kept on.
		row(main, "Porch Camera").findViewById(R.id.device_list_edit).performClick();
		idle(300);
		Device editing = GlobalAppManager.getInstance().getEdittingDevice();
		UDPDeviceInfo found = new UDPDeviceInfo();
		found.setDeviceUID("ELV0NVR16FEDCBA9");
		ReceiveInfo reply = new ReceiveInfo();
		reply.getUdpDeviceInfos().add(found);
		GlobalAppManager.getInstance().getDeviceByDeviceID(editing.getDeviceId()).setReciveInfo(reply);
		main.getBaseProgressBar().getProgressUIDListView().performItemClick(null, 0, 0);
		assertEquals("ELV0NVR16FEDCBA9", editing.getDeviceEmailUID());
	}

	@Test
	public void scanUidIntoEditScreen() throws Exception {
		MainActivity main = startApp();
		openAddScreen(main);
		View qr = main.findViewById(R.id.getcodeImage);
		assertEquals(View.VISIBLE, qr.getVisibility());
		qr.performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// The scanner sees a QR code in a camera frame, beeps and returns its text, as Android
		// hands a result back to MainActivity.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(240, 240);
		camera.setParameters(parameters);
		capture.onPreviewFrame(qrFrame("ELV0NVR16FEDCBA9", 240), camera);
		assertTrue("the scanner never finished", until(5000, capture::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		idle(100);

		assertEquals("ELV0NVR16FEDCBA9", ((EditText) main.findViewById(R.id.deviceedit_rq_code_editview)).getText().toString());
	}

	@Test
	public void searchLanAndAutoAdd() {
		MainActivity main = startApp();

		// The search screen lists what the LAN search finds; a tap adds that recorder.
		navBar(main, R.id.device_list_navigationbar).getRightButton().performClick();
		ListView found = searchScreen(main);
		List<String> texts = texts(found);
		assertTrue(texts.toString(), texts.contains("Home NVR") && texts.contains("Porch Camera"));
		assertFalse(texts.toString(), texts.contains("Office NVR"));
		View shop = rowWith(found, R.id.deviceconfig_list_device_name, "Shop DVR");
		found.performItemClick(shop, found.getPositionForView(shop), 0);
		idle(300);
		assertRowShows(main, "Shop DVR", "IP/Domain : 127.0.0.21", "Channels : 4", "Status : Online");

		// The list's own search, every 10 s, adds again a found recorder with a UID that is not
		// listed (here a removed one comes back as a new device), and logs in to it: Home NVR
		// refuses the default password.
		Device removed = device("Home NVR");
		row(main, "Home NVR").findViewById(R.id.device_list_remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue("not added again", until(3000, () -> {
			Device again = findDevice("Home NVR");
			return again != null && again != removed;
		}));
		assertRowShows(main, "Home NVR", "UID : ELV0NVR8A1B2C3D4", "Status : Wrong password");
	}

	@Test
	public void logIn() {
		MainActivity main = startApp();

		// A wrong password opens the re-enter dialog; its OK saves the new login and tries again,
		// and the right password goes to the live view of the recorder's channels.
		assertRowShows(main, "Home NVR", "Status : Wrong password");
		row(main, "Home NVR").performClick();
		EditText password = main.getResetLoginInfoDialogControl().getPasswordEditText();
		assertTrue("no re-enter dialog", until(5000, password::isShown));
		assertEquals("12345", password.getText().toString());
		password.setText("4321");
		main.getResetLoginInfoDialogControl().getOkButton().performClick();
		Device nvr = device("Home NVR");
		assertLiveView(main, nvr);
		assertEquals(8, nvr.getChannelCount());
		assertEquals("4321", nvr.getPassword());

		// An IP camera still on its default password is asked for a new one. A change that the
		// recorder refuses (here the link drops first) keeps the old password and says so.
		main.findViewById(R.id.player_fold_button).performClick();
		idle(1000);
		row(main, "Porch Camera").performClick();
		EditText newPassword = main.getPasswordDialogControl().getNewPassEditText();
		assertTrue("no new-password dialog", until(5000, newPassword::isShown));
		Device camera = device("Porch Camera");
		typeNewPassword(main, "porch-2024");
		camera.closeDevice();
		dialogButton(newPassword, DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(5000, () -> newPassword.isShown()
				&& main.getString(R.string.password_dialog_error_change_fail).equals(main.getPasswordDialogControl().getDescriptTextView().getText().toString())));
		assertEquals("12345", camera.getPassword());
		assertFalse(main.getBaseProgressBar().getIsProgressBarVisible());
		dialogButton(newPassword, DialogInterface.BUTTON_NEGATIVE).performClick();

		// Tried again, the new password reaches the recorder: the camera opens with it.
		row(main, "Porch Camera").performClick();
		assertTrue("no new-password dialog", until(5000, newPassword::isShown));
		typeNewPassword(main, "porch-2024");
		dialogButton(newPassword, DialogInterface.BUTTON_POSITIVE).performClick();
		assertLiveView(main, camera);
		assertEquals("porch-2024", camera.getPassword());
		assertTrue(camera.getIsDeviceOpen());
	}

	/** A save of a device from its edit screen keeps its channels and what they hold. */
	@Test
	public void startPreviewFromEditKeepsChannelState() {
		MainActivity main = startApp();
		navBar(main, R.id.device_list_navigationbar).getRightButton().performClick();
		ListView found = searchScreen(main);
		View shop = rowWith(found, R.id.deviceconfig_list_device_name, "Shop DVR");
		found.performItemClick(shop, found.getPositionForView(shop), 0);
		idle(300);
		row(main, "Shop DVR").performClick();
		Device dvr = device("Shop DVR");
		assertLiveView(main, dvr);

		// Clear quality (the main stream, 480 pixels wide here), then Start Preview from the edit
		// screen, which saves the device: its channels keep the clear stream.
		main.findViewById(R.id.preview_toolbar_stream_layout).performClick();
		idle(300);
		main.findViewById(R.id.preview_toolbar_stream_clear_layout).performClick();
		Channel first = dvr.getChannelList().get(0);
		assertTrue(until(5000, () -> first.getBitmap() != null && first.getBitmap().getWidth() == 480));
		main.findViewById(R.id.player_fold_button).performClick();
		idle(1000);
		row(main, "Shop DVR").findViewById(R.id.device_list_edit).performClick();
		idle(300);
		main.findViewById(R.id.deviceedit_startlive_button).performClick();
		assertTrue(until(5000, () -> main.findViewById(R.id.deviceedit_startlive_button) == null));
		assertLiveView(main, dvr);
		Channel after = dvr.getChannelList().get(0);
		assertEquals(2, after.getStreamSel());
		idle(1000);
		assertEquals(480, after.getBitmap().getWidth());
	}

	// ---------------------------------------------------------------------------------------------

	/** Waits (running the main looper) until the condition holds, at most ms; returns whether it did. */
	private static boolean until(long ms, BooleanSupplier condition) {
		for (long t = 0; t < ms; t += 50) {
			if (condition.getAsBoolean()) {
				return true;
			}
			idle(50);
		}
		return condition.getAsBoolean();
	}

	private static BCNavigationBar navBar(MainActivity main, int id) {
		return (BCNavigationBar) main.findViewById(id);
	}

	private static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	private static Device findDevice(String name) {
		for (Device device : GlobalAppManager.getInstance().getDeviceList()) {
			if (name.equals(device.getDeviceName())) {
				return device;
			}
		}
		return null;
	}

	private static Device device(String name) {
		Device device = findDevice(name);
		assertNotNull("no device " + name, device);
		return device;
	}

	/** The row of the device list that shows this name, scrolled into view; null when none does. */
	private static View findRow(MainActivity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.deviceconfig_list_fragment_listview);
		if (list == null || !list.isShown()) {
			return null;
		}
		View row = rowWith(list, R.id.device_listitem_container, name);
		if (row == null) {
			for (int i = 0; i < GlobalAppManager.getInstance().getDevicesCount(); i++) {
				if (name.equals(GlobalAppManager.getInstance().getDeviceAtIndex(i).getDeviceName())) {
					list.setSelection(i);
				}
			}
		}
		return row;
	}

	private static View row(MainActivity main, String name) {
		View[] row = new View[1];
		assertTrue("no row " + name, until(5000, () -> (row[0] = findRow(main, name)) != null));
		return row[0];
	}

	/** Waits until the device's row shows all these texts. */
	private static void assertRowShows(MainActivity main, String name, String... shown) {
		boolean ok = until(8000, () -> {
			View row = findRow(main, name);
			return row != null && texts(row).containsAll(List.of(shown));
		});
		View row = findRow(main, name);
		assertTrue(name + " shows " + (row == null ? null : texts(row)), ok);
	}


	/** The LAN search screen once it lists what it found. */
	private static ListView searchScreen(MainActivity main) {
		idle(300);
		ListView found = (ListView) main.findViewById(R.id.deviceconfig_search_device_list_listview);
		assertTrue("nothing found", until(5000, () -> texts(found).contains("Shop DVR")));
		return found;
	}

	private static void openAddScreen(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.deviceconfig_list_fragment_listview);
		list.setSelection(list.getCount() - 1);
		View[] add = new View[1];
		assertTrue(until(3000, () -> (add[0] = list.findViewById(R.id.devicemanager_list_add_button)) != null));
		add[0].performClick();
		idle(300);
	}

	/** The register-mode screen from the edit screen: 0 IP / domain, 1 P2P. */
	private static void chooseRegMode(MainActivity main, int mode) {
		main.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
		idle(300);
		ListView modes = (ListView) main.findViewById(R.id.deviceconfig_register_listview);
		modes.performItemClick(modes.getChildAt(mode), mode, mode);
		idle(300);
	}

	private static void typeNewPassword(MainActivity main, String password) {
		main.getPasswordDialogControl().getNewPassEditText().setText(password);
		main.getPasswordDialogControl().getConfirmPassEditText().setText(password);
	}

	private static View dialogButton(View inDialog, int which) {
		return inDialog.getRootView().findViewById(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
	}

	/** The player is up, the device is open and its first channel shows frames. */
	private static void assertLiveView(MainActivity main, Device device) {
		assertTrue("no live view of " + device.getDeviceName(), until(8000, () -> device.getIsDeviceOpen()
				&& main.findViewById(R.id.main_config_container).getVisibility() != View.VISIBLE
				&& device.getChannelCount() > 0 && device.getChannelList().get(0).getIsSelected() == 1
				&& device.getChannelList().get(0).getBitmap() != null));
	}

	/** A camera preview frame (NV21, luminance first) showing a QR code of the text. */
	private static byte[] qrFrame(String text, int size) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		Arrays.fill(frame, size * size, frame.length, (byte) 128);
		return frame;
	}
}
