/*
 * Drives the settings screen of a started app with taps and performClick, then checks what it
 * stores, shows or starts. Each test starts the app with startApp, opens settings through the
 * bottom menu's right button, and reaches rows as RemoteItemLayout and navigation bars as
 * BCNavigationBar by their ids. Work the app queues is run with idle or with the polling waitFor,
 * which gives up after 100 rounds of 100 ms. Two tests first enter the live view through the
 * bottom menu's centre button once any channel is online: one to leave last channels for the next
 * launch, one to record a file.
 */
package com.elvoro.swannone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.deviceconfig.RemoteItemLayout;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;

/** The settings screen: the launch switches, help, about, feedback, local recordings and the version screen. */
public class SysConfigTest extends AppTestBase {

	@Test
	public void switchesAreStoredAndDecideTheNextLaunch() {
		MainActivity main = startApp();
		// Watch the live view once, so there are last channels to start at launch, then come back.
		enterLiveView(main);
		// The fold button is polled rather than tapped at once, since the live view has to be
		// shown before it can be folded back to the menus.
		waitFor(() -> main.findViewById(R.id.player_fold_button).isShown());
		main.findViewById(R.id.player_fold_button).performClick();
		idle(500);
		openSettings(main);
		View wifi = item(main, R.id.sysconfig_wifi_set).getCheckButton();
		View data = item(main, R.id.sysconfig_date_set).getCheckButton();
		// The defaults: the Wi-Fi switch starts on and the mobile data switch starts off.
		assertTrue(wifi.isSelected());
		assertFalse(data.isSelected());
		GlobalApplication app = GlobalApplication.getInstance();

		// Robolectric's network is mobile data: off by default, on after the switch.
		app.initWitchViewToShow();
		assertFalse(app.getIsGotoPlayer());
		data.performClick();
		assertTrue(data.isSelected());
		assertTrue(app.getDateSet());
		app.initWitchViewToShow();
		assertTrue(app.getIsGotoPlayer());

		// On Wi-Fi: on by default, off after the switch.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here the network is Wi-Fi, so the Wi-Fi switch decides; it is still on, so the next
		// check expects the player.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.initWitchViewToShow();
		assertTrue(app.getIsGotoPlayer());
		wifi.performClick();
		assertFalse(wifi.isSelected());
		assertFalse(app.getWifiSet());
		app.initWitchViewToShow();
		assertFalse(app.getIsGotoPlayer());
		// The data switch's on state must be in the preferences file under this key, so it lasts
		// beyond the process.
		assertTrue(app.getSharedPreferences("share_swann_one", Context.MODE_PRIVATE).getBoolean("SHARE_FILE_KEY_SETTING_DATE", false));
	}

	@Test
	public void helpAndAboutLoadTheirPagesAndBackReturns() throws Exception {
		MainActivity main = startApp();
		openSettings(main);

		item(main, R.id.sysconfig_help_layout).performClick();
		idle(300);
		// Help and about share one check: title, loaded asset URL, asset content and the back
		// button's return to settings.
		assertPage(main, R.id.sysconfig_help_navigationbar, R.string.sysconfig_help, R.id.help_webview, "help/index.html");

		item(main, R.id.sysconfig_aboutus_layout).performClick();
		idle(300);
		assertPage(main, R.id.sysconfig_about_navigationbar, R.string.sysconfig_aboutus, R.id.about_us_webview, "about_us/AboutUs.html");
	}

	@Test
	public void feedbackOpensTheChooserWithTheMailFromTheStrings() {
		MainActivity main = startApp();
		openSettings(main);
		item(main, R.id.sysconfig_feedback_layout).performClick();

		// The feedback row starts a chooser, and the mail intent travels inside it as
		// EXTRA_INTENT. Each value is compared with a string resource, not a literal, so editing
		// those strings keeps this test green.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getString(R.string.local_feed_back_choose), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { main.getString(R.string.local_feed_back_rec_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(main.getString(R.string.local_feed_back_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(main.getString(R.string.local_feed_back_content), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void localRecordingIsListedPlayedAndDeleted() {
		MainActivity main = startApp();
		// Record a few seconds of the live view with its record button.
		enterLiveView(main);
		View record = main.findViewById(R.id.preview_toolbar_record_layout);
		// The record button is pressed again each round until it reports selected. The loop stops
		// at the first selected state, so only one recording runs, and waitFor fails it after 10
		// s.
		waitFor(() -> {
			record.performClick();
			idle(200);
			return record.isSelected();
		});
		// About one second of recording, then a second press stops it and folding returns to the
		// menus.
		idle(1000);
		record.performClick();
		main.findViewById(R.id.player_fold_button).performClick();
		idle(500);
		// The SD card folder must hold exactly the one new file, so no recording may be left there
		// by an earlier test. File.list gives null when the folder does not exist, which would
		// fail here with an exception.
		String[] files = new File(GlobalApplication.getInstance().getSdCardPath()).list();
		assertEquals(1, files.length);
		String name = files[0];
		assertTrue(name.endsWith(".mp4"));

		openSettings(main);
		RemoteItemLayout row = item(main, R.id.sysconfig_local_record_layout);
		assertEquals(main.getString(R.string.local_record_title), row.getTextView().getText().toString());
		row.performClick();
		idle(300);
		assertEquals(main.getString(R.string.local_record_files_title), title(main, R.id.local_record_list_navigationbar));
		ListView list = (ListView) main.findViewById(R.id.playback_local_listview);
		// getChildCount counts laid-out rows, which here equals the number of files because one
		// row fits on the screen.
		assertEquals(1, list.getChildCount());
		assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.playback_local_file_name)).getText().toString());

		// A tap plays the file; at its end the player returns to the list and the bottom menu comes back.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(300);
		assertEquals(main.getString(R.string.playback_localplayer_title), title(main, R.id.local_record_player_navigationbar));
		assertFalse(main.findViewById(R.id.base_config_menu_bar).isShown());
		VideoView video = (VideoView) main.findViewById(R.id.playback_videoView);
		// The URI is the folder path joined directly to the file name, so the path is expected to
		// end with a separator.
		assertEquals(GlobalApplication.getInstance().getSdCardPath() + name, shadowOf(video).getVideoURIString());
		// The completion callback is fired by hand with a null player, as Robolectric's VideoView
		// plays nothing on its own.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle(300);
		assertEquals(main.getString(R.string.local_record_files_title), title(main, R.id.local_record_list_navigationbar));
		assertTrue(main.findViewById(R.id.base_config_menu_bar).isShown());

		// Edit shows the delete icon; delete asks first: cancel keeps the file, OK removes file and row.
		nav(main, R.id.local_record_list_navigationbar).getRightButton().performClick();
		idle(200);
		list = (ListView) main.findViewById(R.id.playback_local_listview);
		View delete = list.getChildAt(0).findViewById(R.id.playback_delete_icon);
		delete.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.delete_video_hint), shadowOf(confirm).getMessage().toString());
		// Cancel must leave the file on disk; the same delete icon is then pressed again and
		// confirmed with OK.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, new File(GlobalApplication.getInstance().getSdCardPath()).list().length);
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		assertEquals(0, new File(GlobalApplication.getInstance().getSdCardPath()).list().length);
		// The list must drop its row as well as the file, so both counts are checked.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void versionScreenOpensFromTheHeader() {
		MainActivity main = startApp();
		openSettings(main);
		// The version name is a literal here and on the version screen, so a new version name in
		// the app fails both checks.
		assertEquals("1.0.10", ((TextView) main.findViewById(R.id.config_version_name)).getText().toString());
		main.findViewById(R.id.config_version_container).performClick();
		idle(300);
		assertEquals(main.getString(R.string.sysconfig_version), title(main, R.id.sysconfig_version_navigationbar));
		assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.config_version_app_name)).getText().toString());
		assertEquals("1.0.10", ((TextView) main.findViewById(R.id.config_version_name)).getText().toString());
		nav(main, R.id.sysconfig_version_navigationbar).getLeftButton().performClick();
		idle(300);
		assertEquals(main.getString(R.string.local_sys_title), title(main, R.id.sysconfig_navigationbar));
	}

	/** The page's screen shows its title and asset page, and its back button returns to the settings. */
	private static void assertPage(MainActivity main, int navId, int titleId, int webId, String asset) throws Exception {
		assertEquals(main.getString(titleId), title(main, navId));
		WebView web = (WebView) main.findViewById(webId);
		// The WebView must have been given the asset's file URL; Robolectric records the last URL
		// rather than rendering it.
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		InputStream in = main.getAssets().open(asset);
		// The \A delimiter makes Scanner read the whole stream as one token; an empty asset would
		// throw instead of failing the assertion.
		assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<p>"));
		in.close();
		nav(main, navId).getLeftButton().performClick();
		idle(300);
		assertEquals(main.getString(R.string.local_sys_title), title(main, R.id.sysconfig_navigationbar));
	}

	/** Taps the centre button of the bottom menu: the live view of the channels that are on line. */
	private static void enterLiveView(MainActivity main) {
		waitFor(() -> !GlobalAppManager.getInstance().getAlivibleChannels().isEmpty());
		View center = main.findViewById(R.id.base_menubar_center_layout);
		// Touch events at 5,5 in the view's own coordinates are sent instead of performClick, so
		// the menu's touch handling runs as with a finger.
		center.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		center.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(500);
	}

	private static void openSettings(MainActivity main) {
		main.findViewById(R.id.base_menubar_right_layout).performClick();
		idle(300);
		assertTrue(main.findViewById(R.id.sysconfig_navigationbar).isShown());
	}

	private static RemoteItemLayout item(MainActivity main, int id) {
		return (RemoteItemLayout) main.findViewById(id);
	}

	private static BCNavigationBar nav(MainActivity main, int id) {
		BCNavigationBar bar = (BCNavigationBar) main.findViewById(id);
		assertNotNull(bar);
		return bar;
	}

	/** The title a navigation bar shows. */
	private static String title(MainActivity main, int id) {
		// The title is the first text found in the bar, so it must come before any button text in
		// the bar's view order.
		return texts(nav(main, id)).get(0);
	}

	/** Lets the app run until the condition holds, at most 10 s. */
	private static void waitFor(BooleanSupplier condition) {
		// The condition is checked before each idle, so one that already holds costs no time; at
		// most 100 idles of 100 ms run, and the final assertion checks once more.
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			idle(100);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
