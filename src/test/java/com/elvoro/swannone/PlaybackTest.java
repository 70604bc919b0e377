package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.elvoro.bc.calendar.WheelView;
import com.elvoro.bc.component.PlayBackSeekBar;
import com.elvoro.bc.component.PlaybackFrameLayout;
import com.elvoro.bc.component.PlayerNavigationBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.RemoteFileInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.playback.BCCalendar;

/**
 * Remote playback: the search screen (channel, wheel pickers), the recordings on the time bar, play,
 * pause, seek and next file, and the tools while playing, against the recorder stand-in's Home NVR
 * (recordings of 30 minutes from midnight on).
 */
public class PlaybackTest extends AppTestBase {

	/** The host's media player needs to be told what the shutter sound file is. */
	@Before
	public void newProcess() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@Test
	public void searchLaysRecordingsOnTimeBar() throws Exception {
		MainActivity main = startApp();
		openPlaybackSearch(main);
		String today = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());
		assertTrue(texts(main.findViewById(R.id.playback_start_calendar)).get(0).endsWith(today + " 00:00"));
		assertTrue(texts(main.findViewById(R.id.playback_end_calendar)).get(0).endsWith(today + " 23:59"));

		String day = searchDayLastYear(main, "Channel 02");

		assertTrue(main.getPlayerFragment().isVisible());
		PlayBackSeekBar bar = timeBar(main);
		assertEquals(48, bar.getRemoteFileInfo().getPlaybackFilesCount());
		assertEquals(day + " 00 : 00 : 00", BCCalendar.toStringByCalendarEn(bar.getCurentCalendar()));
		assertEquals(day + " 23 : 30 : 00", BCCalendar.toStringByCalendarEn(bar.getRemoteFileInfo().getStarTimeCalendar(47)));
		assertEquals(main.getString(R.string.preview_view_channel_state_closed), frameText(main));

		// A time in another layout fails with its parse error, not with a null date.
		try {
			RemoteFileInfo.toCalendarByString(day.replace('-', '/') + " 23 : 30 : 00");
			fail("a time in another layout was parsed");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getCause() instanceof ParseException);
		}
	}

	@Test
	public void searchRefusesNoChannelAndBadRangeAndShowsFailure() throws Exception {
		MainActivity main = startApp();
		openPlaybackSearch(main);
		View searchButton = main.findViewById(R.id.playback_sel_underbar).findViewById(R.id.base_underbar_center_button);

		searchButton.performClick();
		idle(300);
		assertEquals(main.getString(R.string.playback_channel_empty), dialogMessage());

		pickChannel(main, "Channel 02");
		turnWheel(main, R.id.playback_end_calendar, R.id.playback_end_calendar_pickerEn, R.id.end_year, 1);
		searchButton.performClick();
		idle(300);
		assertEquals(main.getString(R.string.playback_calendar_error), dialogMessage());

		// The recorder no longer takes the password the app holds: the search logs in again and fails.
		turnWheel(main, R.id.playback_end_calendar, R.id.playback_end_calendar_pickerEn, R.id.end_year, -1);
		Device nvr = GlobalAppManager.getInstance().getDeviceList().get(0);
		assertEquals("Home NVR", nvr.getDeviceName());
		nvr.setPassword("changed");
		searchButton.performClick();
		waitFor(() -> main.getString(R.string.playback_search_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.findViewById(R.id.playback_sel_underbar).isShown());
		assertFalse(main.getBaseProgressBar().getProgressBarLayout().isShown());
	}

	@Test
	public void playPauseSeekAndNextFile() throws Exception {
		final MainActivity main = startApp();
		openPlaybackSearch(main);
		String day = searchDayLastYear(main, "Channel 02");
		final PlayBackSeekBar bar = timeBar(main);
		final Channel channel = main.getPlayerFragment().getPlaybackFragment().getPlayBackSelChannel();
		View play = main.findViewById(R.id.playback_play_ctrl_layout);

		play.performClick();
		waitFor(() -> playing(main, channel) && time(bar) > 0);

		play.performClick();
		waitFor(() -> !channel.getIsPlayBackOpen() && frameText(main).equals(main.getString(R.string.preview_view_channel_state_closed)));
		assertTrue(main.findViewById(R.id.playback_paly_ctrl_button).isSelected());
		final long paused = time(bar);

		play.performClick();
		waitFor(() -> playing(main, channel) && time(bar) > paused);
		assertEquals(paused, BCCalendar.toDateByCalendar(bar.getOpenPlayFileCalendar()).getTime() % 86400000L / 1000);

		// within the file: 10 minutes on
		dragTimeBar(bar, 600);
		waitFor(() -> playing(main, channel) && time(bar) > 600);
		assertTrue(time(bar) < 660);
		assertEquals(0, bar.getCurentPlayFileIndex());

		// to the next file: 30 minutes on
		dragTimeBar(bar, 1800);
		waitFor(() -> playing(main, channel) && bar.getCurentPlayFileIndex() == 1);
		assertTrue(time(bar) > 2400 && time(bar) < 2460);

		// 2 s before the end of that file (01:00:00): the next file plays from its start, once
		dragTimeBar(bar, 3600 - 2 - time(bar));
		waitFor(() -> playing(main, channel) && bar.getCurentPlayFileIndex() == 2);
		idle(1500);
		assertEquals(2, bar.getCurentPlayFileIndex());
		assertEquals(day + " 01 : 00 : 00", BCCalendar.toStringByCalendarEn(bar.getOpenPlayFileCalendar()));
		assertTrue(time(bar) > 3600 && time(bar) < 3610);
	}

	@Test
	public void snapshotRecordSoundAndStreamWhilePlaying() throws Exception {
		final MainActivity main = startApp();
		openPlaybackSearch(main);
		searchDayLastYear(main, "Channel 02");
		final Channel channel = main.getPlayerFragment().getPlaybackFragment().getPlayBackSelChannel();
		final PlaybackFrameLayout frame = main.getPlayerFragment().getPlaybackFragment().getPlayBackPlayer().getPlaybackFrameLayout();
		main.findViewById(R.id.playback_play_ctrl_layout).performClick();
		waitFor(() -> playing(main, channel));
		File folder = new File(Environment.getExternalStorageDirectory(), "swann_one");

		main.findViewById(R.id.playback_caperture_layout).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.preview_save_path)));
		File[] shots = folder.listFiles((d, n) -> n.endsWith(".jpg"));
		assertEquals(1, shots.length);
		assertTrue(shots[0].length() > 0);

		View record = main.findViewById(R.id.playback_record_layout);
		record.performClick();
		assertTrue(record.isSelected());
		assertTrue(frame.getLiveRecordSinal().isShown());
		idle(1500);
		record.performClick();
		assertFalse(record.isSelected());
		assertFalse(frame.getLiveRecordSinal().isShown());
		File[] records = folder.listFiles((d, n) -> n.endsWith(".mp4"));
		assertEquals(1, records.length);
		assertTrue(records[0].length() > 1000);

		View sound = main.findViewById(R.id.playback_sound_button);
		main.findViewById(R.id.playback_sound_layout).performClick();
		assertEquals(R.drawable.playback_sound_on_selector, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertTrue(channel.getIsPlaybackSoundOpen());
		main.findViewById(R.id.playback_sound_layout).performClick();
		assertEquals(R.drawable.playback_sound_off_selector, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertFalse(channel.getIsPlaybackSoundOpen());

		// The recorder has a sub stream (320 wide here) and playback starts on it; main is 480 wide.
		assertTrue(frame.getStreamLayout().isShown());
		assertTrue(frame.getStreamCheckBox().isSelected());
		assertEquals(320, channel.getPlaybackBitmap().getWidth());
		frame.getStreamLayout().performClick();
		assertFalse(frame.getStreamCheckBox().isSelected());
		waitFor(() -> playing(main, channel) && channel.getPlaybackBitmap().getWidth() == 480);
	}

	@Test
	public void appOpensAgainAfterSearch() throws Exception {
		MainActivity main = startApp();
		openPlaybackSearch(main);
		searchDayLastYear(main, "Channel 02");
		main.onBackPressed();
		idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(500);
		assertTrue(main.isFinishing());

		// Started again from the launcher in the same process: the player is built with the searched channel.
		MainActivity again = startApp();
		assertTrue(screenTexts(again).contains(again.getString(R.string.deviceconfig_device_list_title)));
		Channel channel = again.getPlayerFragment().getPlaybackFragment().getPlayBackPlayer().getPlaybackFrameLayout().getChannel();
		assertNotNull(channel);
		assertEquals(1, channel.getChannelId());
	}

	// ---- helpers ----

	/** Pictures come in: the frame names the channel (status 8, the first frame after an open or seek). */
	static boolean playing(MainActivity main, Channel channel) {
		return channel.getIsPlayBackOpen() && channel.getPlaybackStatus() == 8 && frameText(main).equals("Home NVR - Channel 02");
	}

	static PlayBackSeekBar timeBar(MainActivity main) {
		return main.getPlayerFragment().getPlaybackFragment().getPlayBackToolbar().getPlayBackSeekBar();
	}

	/** The time bar's time as seconds of its day. */
	static long time(PlayBackSeekBar bar) {
		BCCalendar c = bar.getCurentCalendar();
		return c.getHour() * 3600 + c.getMin() * 60 + c.getSecond();
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		return message;
	}

	/**
	 * Turns both year wheels back one year (the same day a year ago, 00:00-23:59), picks a channel of
	 * Home NVR and searches. Returns the day as the time bar writes it (MM-dd-yyyy).
	 */
	static String searchDayLastYear(MainActivity main, String channel) throws Exception {
		turnWheel(main, R.id.playback_start_calendar, R.id.playback_start_calendar_pickerEn, R.id.start_year, 1);
		turnWheel(main, R.id.playback_end_calendar, R.id.playback_end_calendar_pickerEn, R.id.end_year, 1);
		String label = texts(main.findViewById(R.id.playback_start_calendar)).get(0);
		pickChannel(main, channel);
		search(main);
		return label.substring(label.indexOf(':') + 1, label.lastIndexOf(' '));
	}

	interface Cond {
		boolean holds() throws Exception;
	}

	/** Idles the looper until cond holds, at most 10 s. */
	static void waitFor(Cond cond) throws Exception {
		for (int i = 0; i < 100 && !cond.holds(); i++) {
			idle(100);
		}
		assertTrue("condition not met in time", cond.holds());
	}


	/** Logs in to Home NVR from the device list, opens the player's playback tab and its search screen. */
	static void openPlaybackSearch(final MainActivity main) throws Exception {
		waitFor(() -> rowWith(main.getWindow().getDecorView(), R.id.device_listitem_container, "Home NVR") != null);
		rowWith(main.getWindow().getDecorView(), R.id.device_listitem_container, "Home NVR").performClick();
		waitFor(() -> main.getResetLoginInfoDialogControl().getPasswordEditText().isShown());
		main.getResetLoginInfoDialogControl().getPasswordEditText().setText("4321");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.getShowMode() == 1);
		PlayerNavigationBar nav = (PlayerNavigationBar) main.getPlayerFragment().getNavigationBar();
		(nav.getPlaybackLayout().isShown() ? nav.getPlaybackLayout() : nav.getPlayerMenuBar().getPlaybackLayout()).performClick();
		idle(300);
		nav.getRightButton().performClick();
		waitFor(() -> main.findViewById(R.id.playback_sel_underbar).isShown());
	}

	/** Opens a time row's wheels, drags one wheel down by rows items (to earlier values; up when negative), closes the row. */
	static void turnWheel(MainActivity main, int rowId, int pickerId, int wheelId, int rows) {
		main.findViewById(rowId).performClick();
		idle(300);
		WheelView w = (WheelView) main.findViewById(pickerId).findViewById(wheelId);
		int dist = rows * w.getHeight() / 5;
		float x = w.getWidth() / 2f, y = w.getHeight() / 2f - dist / 2f;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y + dist * i / 10f, 0));
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, x, y + dist, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 5100, MotionEvent.ACTION_UP, x, y + dist, 0));
		idle(600);
		main.findViewById(rowId).performClick();
		idle(300);
	}

	/** Taps Home NVR in the search screen's list, which unfolds its channels, and taps one of them. */
	static void pickChannel(MainActivity main, String name) {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.playback_selector_listview);
		View group = (View) rowWith(list, R.id.channel_listitem_name, "Home NVR").getParent();
		int position = list.getPositionForView(group);
		list.performItemClick(group, position, list.getItemIdAtPosition(position));
		idle(300);
		((View) rowWith(list, R.id.channel_listitem_name, name).getParent()).performClick();
		idle(300);
	}

	static void search(final MainActivity main) throws Exception {
		main.findViewById(R.id.playback_sel_underbar).findViewById(R.id.base_underbar_center_button).performClick();
		waitFor(() -> !main.getBaseProgressBar().getProgressBarLayout().isShown() && !main.findViewById(R.id.playback_sel_underbar).isShown());
	}

	static String frameText(MainActivity main) {
		return main.getPlayerFragment().getPlaybackFragment().getPlayBackPlayer().getPlaybackFrameLayout()
				.getLiveDescripteView().getText().toString();
	}

	/** Drags the time bar, a finger's move of 200 ms, so that its time moves by seconds (later when positive). */
	static void dragTimeBar(PlayBackSeekBar bar, float seconds) {
		float dx = -seconds / bar.getSecPerDx();
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(100);
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		idle(100);
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}
