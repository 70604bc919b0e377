/*
 * Drives the recorder settings screens under Robolectric: each test starts the app, logs in from a
 * device row, opens one screen from the settings grid, checks the values read from the recorder,
 * edits them, saves with the top-right button and reopens the screen to see them read back. The
 * activity sits in the main field, set by openSettings or startApp, and every instance helper
 * finds its views there. Waiting is done by polling in 50 ms steps, and a shown progress bar marks
 * a read or write in flight, so openScreen, reopen, save and confirm each wait for it to hide
 * before the next step.
 */
package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.bc.component.PasswordDialogControl;
import com.elvoro.bc.component.ResetLoginInfoDialogControl;
import com.elvoro.bc.deviceconfig.RemoteEditItemLyout;
import com.elvoro.bc.deviceconfig.RemoteItemLayout;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;

/**
 * The recorder's settings: a device row's set button opens the grid,
 * each screen reads what the recorder stand-in holds, Save writes the edit, and the screen opened
 * again shows it.
 */
public class RemoteSettingsTest extends AppTestBase {

	/**
	 * Set at the start of each test; every instance helper looks views up in this activity, so
	 * none may run before it is assigned.
	 */
	private MainActivity main;

	@Test
	public void channelOsdIsSavedAndReadBack() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_channel_setting_item, R.id.remote_channel_name_set);
		// Channel 1's name is read first; choosing Channel 02 starts a new read, which is given up
		// to 5 s to replace the field.
		assertEquals("CH01", edit(R.id.remote_channel_name_set));

		click(item(R.id.remote_display_channel_sel));
		clickItem((AdapterView<?>) waitView(R.id.remote_channel_sel_listview), "Channel 02");
		waitView(R.id.remote_channel_name_set);
		waitFor(() -> "CH02".equals(edit(R.id.remote_channel_name_set)), 5000);
		assertEquals("CH02", edit(R.id.remote_channel_name_set));
		assertTrue(item(R.id.remote_date_set).getCheckButton().isSelected());
		assertEquals("Top Right", selText(R.id.remote_date_position));

		editText(R.id.remote_channel_name_set).setText("Gate");
		// Each position chooser returns to the OSD screen once an item is tapped; waiting for the
		// name field confirms it is back before Save.
		click(item(R.id.remote_date_set).getCheckButton());
		click(item(R.id.remote_channel_name_position));
		click(waitView(R.id.remote_position_bottom_right_item));
		click(waitView(R.id.remote_date_position));
		click(waitView(R.id.remote_position_bottom_left_item));
		waitView(R.id.remote_channel_name_set);
		save();

		reopen(R.string.remote_config_channel_setting_item, R.id.remote_channel_name_set);
		assertEquals("Channel 02", selText(R.id.remote_display_channel_sel));
		assertEquals("Gate", edit(R.id.remote_channel_name_set));
		// Name display was left on, while date display was switched off and moved.
		assertTrue(item(R.id.remote_channel_name_display).getCheckButton().isSelected());
		assertEquals("Bottom Right", selText(R.id.remote_channel_name_position));
		assertFalse(item(R.id.remote_date_set).getCheckButton().isSelected());
		assertEquals("Bottom Left", selText(R.id.remote_date_position));
	}

	@Test
	public void encodeIsSavedAndReadBack() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_encode_item, R.id.remote_encode_resolution);
		// Values are kept per stream, so pickStream chooses one before any reading or editing.
		pickStream(R.id.remote_encode_stream_clear);
		assertEquals("1920x1080", selText(R.id.remote_encode_resolution));
		assertEquals("25", selText(R.id.remote_encode_frame_rate));
		assertEquals("2048", selText(R.id.remote_encode_bit_rate));
		assertTrue(item(R.id.remote_encode_audio).getCheckButton().isSelected());

		click(item(R.id.remote_encode_resolution));
		clickItem((AdapterView<?>) waitView(R.id.remote_encode_resolution_sel_listview), "704x576");
		click(waitView(R.id.remote_encode_frame_rate));
		clickItem((AdapterView<?>) waitView(R.id.remote_encode_framerate_sel_listview), "10");
		click(waitView(R.id.remote_encode_bit_rate));
		clickItem((AdapterView<?>) waitView(R.id.remote_encode_bitrate_sel_listview), "1024");
		// The audio switch is clicked through its slip button view inside the item rather than
		// through getCheckButton.
		click(waitView(R.id.remote_encode_audio).findViewById(R.id.remote_base_item_slip_button));
		save();

		reopen(R.string.remote_config_encode_item, R.id.remote_encode_resolution);
		pickStream(R.id.remote_encode_stream_clear);
		assertEquals("704x576", selText(R.id.remote_encode_resolution));
		assertEquals("10", selText(R.id.remote_encode_frame_rate));
		assertEquals("1024", selText(R.id.remote_encode_bit_rate));
		assertFalse(item(R.id.remote_encode_audio).getCheckButton().isSelected());
		// The other stream still has its own 352x288 and audio on, so the save changed only the
		// chosen stream.
		pickStream(R.id.remote_encode_stream_fluent);
		assertEquals("352x288", selText(R.id.remote_encode_resolution));
		assertTrue(item(R.id.remote_encode_audio).getCheckButton().isSelected());
	}

	@Test
	public void motionDetectionScheduleIsSavedAndReadBack() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_md_item, R.id.remote_md_enable_motion);
		assertTrue(item(R.id.remote_md_enable_motion).getCheckButton().isSelected());
		assertFalse(item(R.id.remote_md_send_email_item).getCheckButton().isSelected());

		click(item(R.id.remote_md_enable_motion).getCheckButton());
		click(item(R.id.remote_md_send_email_item).getCheckButton());
		click(item(R.id.remote_md_sensitivity_item));
		// The first period row shows start -- end as its name and sensitivity with its 1~50 range
		// as its state.
		View period1 = waitView(R.id.remote_md_sensitivity_des_time1);
		assertEquals("00:00 -- 23:59", text(period1.findViewById(R.id.channel_listitem_name)));
		assertEquals("30(1~50)", text(period1.findViewById(R.id.channel_listitem_state_descript)));
		click(period1);
		View wheels = waitView(R.id.remote_md_sensitivity_time1);
		// Moving the end-hour wheel 11 rows back takes 23 to 12, and the sensitivity wheel 5 rows
		// forward takes 30 to 35, as the next two assertions check.
		drag(wheels.findViewById(R.id.remote_md_sensitivity_end_hour), -11);
		drag(wheels.findViewById(R.id.remote_md_sensitivity_sensitivity), 5);
		assertEquals("00:00 -- 12:59", text(period1.findViewById(R.id.channel_listitem_name)));
		assertEquals("35(1~50)", text(period1.findViewById(R.id.channel_listitem_state_descript)));
		// Back leaves the period screen for the motion screen, where Save is shown.
		click(visibleBackButton());
		waitView(R.id.remote_md_enable_motion);
		save();

		reopen(R.string.remote_config_md_item, R.id.remote_md_enable_motion);
		assertFalse(item(R.id.remote_md_enable_motion).getCheckButton().isSelected());
		assertTrue(item(R.id.remote_md_send_email_item).getCheckButton().isSelected());
		click(item(R.id.remote_md_sensitivity_item));
		period1 = waitView(R.id.remote_md_sensitivity_des_time1);
		assertEquals("00:00 -- 12:59", text(period1.findViewById(R.id.channel_listitem_name)));
		assertEquals("35(1~50)", text(period1.findViewById(R.id.channel_listitem_state_descript)));
		// Read back, the second period shows 12:59 -- 12:59, starting where the shortened first
		// period ends.
		assertEquals("12:59 -- 12:59", text(findShown(R.id.remote_md_sensitivity_des_time2).findViewById(R.id.channel_listitem_name)));
	}

	@Test
	public void recordSettingsAreSavedAndReadBack() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_record_option, R.id.remote_record_over_write_item);
		assertTrue(item(R.id.remote_record_over_write_item).getCheckButton().isSelected());
		assertTrue(item(R.id.remote_record_pre_record_item).getCheckButton().isSelected());
		assertEquals("1 min", selText(R.id.remote_record_pos_record_item));
		assertEquals("60 min", selText(R.id.remote_record_pack_dua_item));

		click(item(R.id.remote_record_over_write_item).getCheckButton());
		click(item(R.id.remote_record_pos_record_item));
		// Each chooser item sets the value and returns; waiting for the over-write item confirms
		// the record screen is back before Save.
		click(waitView(R.id.remote_record_post_5_item));
		click(waitView(R.id.remote_record_pack_dua_item));
		click(waitView(R.id.remote_record_duua_30_item));
		waitView(R.id.remote_record_over_write_item);
		save();

		reopen(R.string.remote_config_record_option, R.id.remote_record_over_write_item);
		assertFalse(item(R.id.remote_record_over_write_item).getCheckButton().isSelected());
		assertTrue(item(R.id.remote_record_pre_record_item).getCheckButton().isSelected());
		assertEquals("5 min", selText(R.id.remote_record_pos_record_item));
		assertEquals("30 min", selText(R.id.remote_record_pack_dua_item));
	}

	@Test
	public void emailSettingsAreSavedAndReadBack() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_email_setting_item, R.id.remote_email_smtp_server_set);
		assertEquals("smtp.mail.example", edit(R.id.remote_email_smtp_server_set));
		assertEquals("25", edit(R.id.remote_email_smtp_port_set));
		assertEquals("recorder@mail.example", edit(R.id.remote_email_sender_addr_set));
		assertEquals("owner@mail.example", edit(R.id.remote_email_rec_addr1_set));
		assertFalse(item(R.id.remote_email_ssl_set).getCheckButton().isSelected());
		assertTrue(item(R.id.remote_email_attach_pic_set).getCheckButton().isSelected());
		assertEquals("1 min", selText(R.id.remote_email_interval_set));

		click(item(R.id.remote_email_ssl_set).getCheckButton());
		editText(R.id.remote_email_smtp_server_set).setText("smtp.shop.example");
		editText(R.id.remote_email_smtp_port_set).setText("587");
		editText(R.id.remote_email_sender_addr_set).setText("cam@shop.example");
		editText(R.id.remote_email_passwork_set).setText("mail-secret");
		editText(R.id.remote_email_rec_addr2_set).setText("guard@shop.example");
		editText(R.id.remote_email_rec_addr3_set).setText("boss@shop.example");
		click(item(R.id.remote_email_attach_pic_set).getCheckButton());
		click(item(R.id.remote_email_interval_set));
		click(waitView(R.id.remote_email_interval_10_item));
		waitView(R.id.remote_email_smtp_server_set);
		// The typed server name must still be in place after the interval chooser has come and
		// gone.
		assertEquals("smtp.shop.example", edit(R.id.remote_email_smtp_server_set));
		save();

		reopen(R.string.remote_config_email_setting_item, R.id.remote_email_smtp_server_set);
		assertTrue(item(R.id.remote_email_ssl_set).getCheckButton().isSelected());
		assertEquals("smtp.shop.example", edit(R.id.remote_email_smtp_server_set));
		assertEquals("587", edit(R.id.remote_email_smtp_port_set));
		assertEquals("cam@shop.example", edit(R.id.remote_email_sender_addr_set));
		assertEquals("mail-secret", edit(R.id.remote_email_passwork_set));
		// Receiver 1 was not edited and keeps the value read at first.
		assertEquals("owner@mail.example", edit(R.id.remote_email_rec_addr1_set));
		assertEquals("guard@shop.example", edit(R.id.remote_email_rec_addr2_set));
		assertEquals("boss@shop.example", edit(R.id.remote_email_rec_addr3_set));
		assertFalse(item(R.id.remote_email_attach_pic_set).getCheckButton().isSelected());
		assertEquals("10 min", selText(R.id.remote_email_interval_set));
	}

	@Test
	public void wifiIsSavedAndReadBackFromTheRowAndTheGrid() {
		WifiInfo phone = ShadowWifiInfo.newInstance();
		shadowOf(phone).setSSID("PhoneNet");
		main = startApp();
		// The phone's Wi-Fi connection is set on the shadow WifiManager, so use current wifi has
		// an SSID to copy.
		shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phone);
		click(waitRow("Porch Camera").findViewById(R.id.device_list_wifi));
		// The row's wifi button goes straight to the wifi screen, with login answering any
		// password dialogs on the way.
		login("porch-cam1", R.id.remote_wifi_ssid_item);
		waitFor(() -> "HomeNet".equals(edit(R.id.remote_wifi_ssid_item)), 5000);
		assertEquals("HomeNet", edit(R.id.remote_wifi_ssid_item));
		assertEquals("homenet-pass", edit(R.id.remote_wifi_password_item));
		assertFalse(item(R.id.remote_wifi_use_current_wifi_item).getCheckButton().isSelected());

		// Ticking use current wifi copies the phone's SSID into the field at once.
		click(item(R.id.remote_wifi_use_current_wifi_item).getCheckButton());
		assertEquals("PhoneNet", edit(R.id.remote_wifi_ssid_item));
		editText(R.id.remote_wifi_password_item).setText("phone-pass");
		save();

		// reopen goes back to the grid, so the read-back comes through the grid rather than the
		// row.
		reopen(R.string.remote_config_wifi_item, R.id.remote_wifi_ssid_item);
		assertEquals("PhoneNet", edit(R.id.remote_wifi_ssid_item));
		assertEquals("phone-pass", edit(R.id.remote_wifi_password_item));
		assertTrue(item(R.id.remote_wifi_use_current_wifi_item).getCheckButton().isSelected());
	}

	@Test
	public void disksAndSystemInformationAreShown() {
		// The values of Home NVR's section in stubs/recorders.conf.
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_device_setting_item, R.id.remote_config_device_listview);
		AdapterView<?> disks = (AdapterView<?>) main.findViewById(R.id.remote_config_device_listview);
		// Exactly two disk rows must appear within 5 s; the second one is checked.
		assertTrue(waitFor(() -> disks.getChildCount() == 2, 5000));
		View disk2 = disks.getChildAt(1);
		assertEquals("2", ((RemoteItemLayout) disk2.findViewById(R.id.remote_hdd_number_item)).getSelText().getText().toString());
		assertEquals("2000GB", ((RemoteItemLayout) disk2.findViewById(R.id.remote_hdd_capacity_item)).getSelText().getText().toString());
		assertEquals("1240GB", ((RemoteItemLayout) disk2.findViewById(R.id.remote_hdd_free_space_item)).getSelText().getText().toString());
		assertEquals("Yes", ((RemoteItemLayout) disk2.findViewById(R.id.remote_hdd_format_item)).getSelText().getText().toString());
		assertEquals("Yes", ((RemoteItemLayout) disk2.findViewById(R.id.remote_hdd_mount_item)).getSelText().getText().toString());

		reopen(R.string.remote_config_system_info_item, R.id.remote_system_device_name_item);
		assertEquals("Home NVR", edit(R.id.remote_system_device_name_item));
		assertEquals("NVR8-7400", edit(R.id.remote_system_mode_item));
		assertEquals("2025-01-14", edit(R.id.remote_system_build_no_item));
		assertEquals("HW 2.2", edit(R.id.remote_system_hw_no_item));
		assertEquals("CFG 3.6", edit(R.id.remote_cfg_version_item));
		assertEquals("V3.6.0 build 250114", edit(R.id.remote_fw_version_item));
		assertTrue(edit(R.id.remote_system_detail_item).startsWith("8 channels, 2 disks, rebooted 0 times"));
	}

	@Test
	public void rebootAndRestoreDefaultsAskFirst() {
		openSettings("Home NVR", "4321");
		openScreen(R.string.remote_config_record_option, R.id.remote_record_over_write_item);
		// Over-write is turned off and saved, so a restore shows up as the flag coming back on.
		click(item(R.id.remote_record_over_write_item).getCheckButton());
		save();

		click(visibleBackButton());
		// Cancel on restore keeps the saved off state; OK restores the default on state.
		confirm(R.string.remote_config_recover, AlertDialog.BUTTON_NEGATIVE);
		openScreen(R.string.remote_config_record_option, R.id.remote_record_over_write_item);
		assertFalse(item(R.id.remote_record_over_write_item).getCheckButton().isSelected());
		click(visibleBackButton());
		confirm(R.string.remote_config_recover, AlertDialog.BUTTON_POSITIVE);
		openScreen(R.string.remote_config_record_option, R.id.remote_record_over_write_item);
		assertTrue(item(R.id.remote_record_over_write_item).getCheckButton().isSelected());

		click(visibleBackButton());
		// The cancelled reboot must not count: after OK the detail text reports one reboot.
		confirm(R.string.remote_config_reboot, AlertDialog.BUTTON_NEGATIVE);
		confirm(R.string.remote_config_reboot, AlertDialog.BUTTON_POSITIVE);
		openScreen(R.string.remote_config_system_info_item, R.id.remote_system_detail_item);
		assertTrue(edit(R.id.remote_system_detail_item).contains("rebooted 1 times"));
	}

	@Test
	public void failedReadsShowTheirToasts() {
		// A recorder without e-mail settings: the read fails and says so.
		openSettings("Porch Camera", "porch-cam1");
		openScreen(R.string.remote_config_email_setting_item, R.id.remote_email_smtp_server_set);
		// Porch Camera's e-mail read fails with its toast, and no Save button is shown.
		assertEquals(main.getString(R.string.remote_config_channel_get_email_fail), ShadowToast.getTextOfLatestToast());
		assertNull(findShownOrNull(R.id.base_right_button));

		// The recorder drops the connection and is no longer at its UID: reads and reboot say the
		// device can't be opened.
		click(visibleBackButton());
		// The live Device of the device being edited is closed and given a UID that no recorder
		// answers, so each later open fails.
		Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(
				GlobalAppManager.getInstance().getEdittingDevice().getDeviceId());
		device.closeDevice();
		device.getDeviceInfo().setDeviceUid("ELV0GONE00000000");
		String openFailed = main.getString(R.string.error_device_open_failed);
		openScreen(R.string.remote_config_system_info_item, R.id.remote_system_device_name_item);
		assertEquals(openFailed, ShadowToast.getTextOfLatestToast());
		click(visibleBackButton());
		// Clears the earlier toast so the wait below sees only the reboot's result.
		ShadowToast.reset();
		confirm(R.string.remote_config_reboot, AlertDialog.BUTTON_POSITIVE);
		assertTrue(waitFor(() -> openFailed.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	// ---- helpers ----

	/** Picks a stream (main or sub) on the encode screen. */
	private void pickStream(int stream) {
		// The stream chooser returns to the encode screen; waiting for the resolution item
		// confirms it is back.
		click(item(R.id.remote_encode_stream_type));
		click(waitView(stream));
		waitView(R.id.remote_encode_resolution);
	}

	/** Taps the grid item, then the given button of its confirm dialog. */
	private void confirm(int label, int button) {
		clickItem((AdapterView<?>) waitView(R.id.device_remoteconfig_grid), main.getString(label));
		// The confirm dialog is taken as the latest AlertDialog; pressing a button must dismiss
		// it, then the helper idles 300 ms and waits up to 5 s for the progress bar to hide.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		click(dialog.getButton(button));
		assertFalse(dialog.isShowing());
		idle(300);
		waitFor(() -> !busy(), 5000);
	}

	/** Drags the wheel by rows items (positive: to later items) as a finger does, slowly enough not to fling. */
	private static void drag(View wheel, int rows) {
		// The wheel is taken to show five rows, so one row is a fifth of its height; a 500 px
		// wheel gives 100 px rows, and rows = 5 ends the finger 500 px above the centre.
		int itemHeight = wheel.getHeight() / 5;
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves per row, 200 ms apart in event time, keep the finger slow; a last move 500 ms
		// later at the same spot rests it before lifting, so no fling speed is left.
		int steps = Math.abs(rows) * 4;
		// A positive rows value moves the finger up, toward smaller y.
		float end = y - rows * itemHeight;
		for (int i = 1; i <= steps; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / steps, 0));
		}
		long last = t + steps * 200 + 500;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, last, MotionEvent.ACTION_MOVE, x, end, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, last + 100, MotionEvent.ACTION_UP, x, end, 0));
		// 600 ms lets the wheel settle on its row before the caller reads it.
		idle(600);
	}

	/** Starts the app, taps the set button of the device's row and waits for the grid. */
	private void openSettings(String device, String password) {
		main = startApp();
		// login then answers any password dialogs until the settings grid is shown.
		click(waitRow(device).findViewById(R.id.device_list_set));
		login(password, R.id.device_remoteconfig_grid);
	}

	/**
	 * Waits for the screen that a row's button opens, answering on the way the dialog that asks for
	 * the recorder's password and the one that asks to replace a camera's default password.
	 */
	private void login(String password, int screenView) {
		ResetLoginInfoDialogControl credentials = main.getResetLoginInfoDialogControl();
		PasswordDialogControl newPassword = main.getPasswordDialogControl();
		// Up to three rounds, each waiting up to 10 s for the target screen or either dialog; the
		// same password serves as the login password and as the replacement password, and the
		// screen must be shown within a final 10 s.
		for (int i = 0; i < 3 && !shown(screenView); i++) {
			waitFor(() -> shown(screenView) || shown(credentials.getOkButton()) || shown(newPassword.getOkButton()), 10000);
			if (shown(credentials.getOkButton())) {
				credentials.getPasswordEditText().setText(password);
				click(credentials.getOkButton());
			} else if (shown(newPassword.getOkButton())) {
				newPassword.getNewPassEditText().setText(password);
				newPassword.getConfirmPassEditText().setText(password);
				click(newPassword.getOkButton());
			}
		}
		assertTrue("screen not shown: " + main.getResources().getResourceEntryName(screenView),
				waitFor(() -> shown(screenView), 10000));
	}

	private boolean busy() {
		// The progress bar being shown marks a read or write still running.
		return main.getBaseProgressBar().getProgressBarLayout().isShown();
	}

	private static boolean shown(View v) {
		return v != null && v.isShown();
	}

	private View waitRow(String device) {
		// rowOf looks only at rows on screen, so the device's row must be visible within 10 s.
		assertTrue("no row for " + device, waitFor(() -> rowOf(device) != null, 10000));
		return rowOf(device);
	}

	private View rowOf(String device) {
		ViewGroup list = (ViewGroup) main.findViewById(R.id.deviceconfig_list_fragment_listview);
		// No list yet means the device list screen is not shown, which the caller keeps polling
		// through.
		if (list == null) {
			return null;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(device)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the grid item with that label and waits for the screen's view to show and its read to end. */
	private void openScreen(int label, int screenView) {
		// Waits up to 5 s for the screen's view, idles 300 ms, then waits up to 5 s for the read's
		// progress bar to hide.
		AdapterView<?> grid = (AdapterView<?>) waitView(R.id.device_remoteconfig_grid);
		clickItem(grid, main.getString(label));
		waitView(screenView);
		idle(300);
		waitFor(() -> !busy(), 5000);
	}

	/** Back to the grid, then the screen again. */
	private void reopen(int label, int screenView) {
		// Any read or save still running must end before Back leaves the screen.
		waitFor(() -> !busy(), 5000);
		click(visibleBackButton());
		openScreen(label, screenView);
	}

	private void save() {
		// Several screens can hold a view with this id, so only one that is shown is pressed;
		// afterwards the save's progress bar must hide within 5 s.
		click(findShown(R.id.base_right_button));
		idle(300);
		assertTrue(waitFor(() -> !busy(), 5000));
	}

	private View visibleBackButton() {
		return findShown(R.id.base_left_button);
	}

	private View findShown(int id) {
		View found = findShownOrNull(id);
		assertNotNull(found);
		return found;
	}

	private View findShownOrNull(int id) {
		return find(main.getWindow().getDecorView(), id);
	}

	/**
	 * Depth-first search that skips any hidden subtree, since isShown is false below a hidden
	 * ancestor; the first shown match in child order is returned.
	 */
	private static View find(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Only the adapter's current child views are searched, so the item must be on screen; the
	 * click position adds getFirstVisiblePosition, so child 2 with first visible 5 clicks position
	 * 7.
	 */
	private static void clickItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (texts(child).contains(text)) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				idle(200);
				return;
			}
		}
		// The message lists every text in the list, showing what was on screen instead.
		throw new AssertionError("no item " + text + " in " + texts(list));
	}

	private RemoteItemLayout item(int id) {
		return (RemoteItemLayout) main.findViewById(id);
	}

	private String selText(int id) {
		return item(id).getSelText().getText().toString();
	}

	private String edit(int id) {
		return editText(id).getText().toString();
	}

	private EditText editText(int id) {
		// The item is cast to RemoteEditItemLyout, so the id must belong to an edit item.
		return ((RemoteEditItemLyout) main.findViewById(id)).getEditText();
	}

	private View waitView(int id) {
		// Waits up to 5 s for the view to be shown, naming its resource entry if it never is.
		assertTrue("view not shown: " + main.getResources().getResourceEntryName(id),
				waitFor(() -> shown(id), 5000));
		return main.findViewById(id);
	}

	private boolean shown(int id) {
		return shown(main.findViewById(id));
	}

	private static void click(View v) {
		// performClick returns false when no click listener ran, so a tap that nothing handles
		// fails the test.
		assertTrue(v.performClick());
		idle(200);
	}

	private static boolean waitFor(BooleanSupplier condition, long ms) {
		// Checks, then idles 50 ms, for ms in 50 ms steps; 5000 gives 100 checks, and one more
		// after the loop gives the result that callers assert.
		for (long t = 0; t < ms; t += 50) {
			if (condition.getAsBoolean()) {
				return true;
			}
			idle(50);
		}
		return condition.getAsBoolean();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
