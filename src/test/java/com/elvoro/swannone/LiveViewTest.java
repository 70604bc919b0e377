/*
 * Robolectric tests that drive the live view the way a user would, through touches and toolbar
 * clicks, and check the result. Each test first calls startLive to log in to the Home NVR from the
 * device list. It then reads the outcome from the window views returned by frames and page, from
 * the app's global state, from the files written to the SD card path, and from the lines appended
 * to the log file named by LIVE_STUB_LOG. Because the player changes its layout asynchronously,
 * every check on a later state goes through waitFor, which polls until the condition holds.
 */
package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvoro.bc.component.LandscapeToolBar;
import com.elvoro.bc.component.LiveFrameLayout;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;

/** Live view: each job driven from the device list's login of the 8-channel Home NVR. */
public class LiveViewTest extends AppTestBase {

	// ---------- jobs ----------

	@Test
	public void watchesSplitsSwipesSelectsStopsReconnectsWithBitrate() throws Exception {
		// startLive returns only once the first window shows "Home NVR - Channel 01", so every
		// window below already exists.
		MainActivity main = startLive(this);
		// 2x2: the first page plays channels 1-4 with pictures; the second page waits
		List<LiveFrameLayout> frames = frames(main);
		assertEquals(4, page(main).size());
		for (int i = 0; i < 4; i++) {
			// Window i shows channel i + 1 with two digits, so index 0 gives "Channel 01" and
			// index 3 gives "Channel 04".
			assertEquals("Home NVR - Channel 0" + (i + 1), frameText(frames.get(i)));
			assertNotNull(frames.get(i).getLiveSurfaceView().getDrawable());
		}
		// frames lists the windows of every page, so index 4 is the first window of the second
		// page, which has not been opened yet.
		assertFalse(frames.get(4).getChannel().getIsChannelOpen());
		// The bar reads zero until stream data has been counted, so the test waits until the bar
		// has moved off " 0.00 kbps".
		waitFor(() -> !text(main, R.id.preview_bitrate_bar_text).endsWith(" 0.00 kbps"));
		assertTrue(text(main, R.id.preview_bitrate_bar_text).startsWith("Bit rate: "));

		// a tap selects a window; a double tap shows it alone, another brings the split back
		tap(main, frames.get(2));
		// Only one window is selected at a time, so tapping window 2 must also clear window 0.
		assertTrue(frames.get(2).isSelected());
		assertFalse(frames.get(0).isSelected());
		doubleTap(main, frames.get(2));
		// The layout switch is asynchronous, so the wait needs both conditions: one window, and
		// that window being channel 03 (index 2).
		waitFor(() -> page(main).size() == 1 && "Home NVR - Channel 03".equals(frameText(page(main).get(0))));
		doubleTap(main, page(main).get(0));
		waitFor(() -> page(main).size() == 4);

		// spread two fingers: one window; squeeze: back to 2x2 (not 3x3)
		View scroll = main.findViewById(R.id.preview_liveviewgroup_container);
		// The gap between the two fingers grows from 60 to 200 px, so this is a spread.
		pinch(main, scroll, 60, 200);
		waitFor(() -> page(main).size() == 1);
		// Pinching back must restore the previous 2x2 split rather than going on to 3x3.
		pinch(main, scroll, 200, 60);
		waitFor(() -> page(main).size() == 4);

		// the split panel: 3x3 plays all eight on one page, then back to 2x2
		main.findViewById(R.id.preview_toolbar_channels_layout).performClick();
		// Gives the split panel time to open before its icons are clicked.
		idle(400);
		main.findViewById(R.id.preview_toolbar_nine_channels_icon).performClick();
		// With nine slots and eight channels, indexes 0 to 7 are filled, and index 7 shows Channel
		// 08.
		waitFor(() -> page(main).size() == 9 && "Home NVR - Channel 08".equals(frameText(page(main).get(7))));
		main.findViewById(R.id.preview_toolbar_four_channels_icon).performClick();
		// The four-window icon is clicked, then the panel's navigation row; the wait checks that
		// the result is 2x2 again, starting at channel 01.
		main.findViewById(R.id.preview_toolbar_ch_choose_navigation).performClick();
		waitFor(() -> page(main).size() == 4 && "Home NVR - Channel 01".equals(frameText(page(main).get(0))));

		// a swipe shows page 2: its channels play, those of page 1 stop
		long mark = logMark();
		// A leftward drag of two thirds of the width must settle exactly one page on; the next
		// assertion checks scrollX equals the width.
		drag(main, scroll, -scroll.getWidth() * 2 / 3, 0);
		waitFor(() -> "Home NVR - Channel 08".equals(frameText(page(main).get(3))));
		assertEquals(scroll.getWidth(), scroll.getScrollX());
		List<String> log = logSince(mark);
		// Channels in the log are numbered from zero, so "channel 0" is the Channel 01 window and
		// "channel 7" is the Channel 08 window.
		assertTrue(log.toString(), log.contains("device 1 channel 0: live stopped"));
		assertTrue(log.toString(), log.contains("device 1 channel 7: live type 1 -> 0"));

		// stop all, play all
		main.findViewById(R.id.preview_toolbar_all_ch_layout).performClick();
		// Stop All turns every window's text into "Closed" and the button label into "Play All"; a
		// second click reverses both.
		waitFor(() -> "Closed".equals(frameText(page(main).get(3))));
		assertEquals("Play All", text(main, R.id.preview_toolbar_all_ch_text));
		main.findViewById(R.id.preview_toolbar_all_ch_layout).performClick();
		waitFor(() -> "Home NVR - Channel 08".equals(frameText(page(main).get(3))));
		assertEquals("Stop All", text(main, R.id.preview_toolbar_all_ch_text));

		// stop the selected window (the first of the page), then reconnect it from its window
		LiveFrameLayout fifth = page(main).get(0);
		main.findViewById(R.id.preview_toolbar_cur_ch_layout).performClick();
		waitFor(() -> "Closed".equals(frameText(fifth)));
		// Only the selected window stops, and its neighbour keeps playing.
		assertEquals("Home NVR - Channel 06", frameText(page(main).get(1)));
		assertEquals(View.VISIBLE, fifth.getLiveReconnectView().getVisibility());
		fifth.getLiveReconnectView().performClick();
		waitFor(() -> "Home NVR - Channel 05".equals(frameText(fifth)));
	}

	/**
	 * Opens the channel selector, clears Home NVR, ticks channels 3 and 6, and checks that the
	 * player shows those two, that the choice is stored globally, and that Stop All ends a
	 * recording.
	 */
	@Test
	public void choosesChannelsInSelectorAndPlaysThem() throws Exception {
		MainActivity main = startLive(this);
		main.findViewById(R.id.player_navigation_bar).findViewById(R.id.player_channel_sel_button).performClick();
		idle(300);
		ViewGroup selector = main.findViewById(R.id.channel_selector_listview);
		assertTrue(selector.isShown());
		// clear the Home NVR, open it and tick channels 3 and 6
		listRow(selector, "Home NVR").findViewById(R.id.channel_listitem_state_imageview).performClick();
		idle(100);
		tap(main, listRow(selector, "Home NVR"));
		tap(main, listRow(selector, "Channel 03"));
		tap(main, listRow(selector, "Channel 06"));
		main.findViewById(R.id.channel_sel_underbar).findViewById(R.id.base_underbar_center_button).performClick();
		waitFor(() -> "Home NVR - Channel 06".equals(frameText(page(main).get(1))));
		waitFor(() -> "Home NVR - Channel 03".equals(frameText(page(main).get(0))));
		// Only two channels were chosen, so the third window has nothing to show.
		assertEquals("No channel", frameText(page(main).get(2)));
		// the choice is stored
		List<Integer> stored = new ArrayList<Integer>();
		for (Channel c : GlobalAppManager.getInstance().getSelChannels()) {
			stored.add(c.getChannelId());
		}
		// Stored ids are zero-based and follow the order of ticking: Channel 03 becomes 2 and
		// Channel 06 becomes 5.
		assertEquals(Arrays.asList(2, 5), stored);

		// the first window (channel 3) records; Stop All ends the recording and clears its button
		main.findViewById(R.id.preview_toolbar_record_layout).performClick();
		assertTrue(main.findViewById(R.id.preview_toolbar_record_layout).isSelected());
		main.findViewById(R.id.preview_toolbar_all_ch_layout).performClick();
		// The record button is cleared as a result of stopping the channels, so the test waits for
		// it instead of asserting straight away.
		waitFor(() -> !main.findViewById(R.id.preview_toolbar_record_layout).isSelected());
		assertEquals("Closed", frameText(page(main).get(0)));
		assertEquals(View.INVISIBLE, page(main).get(0).getLiveRecordSinal().getVisibility());
	}

	/**
	 * Each click of the capture button writes one JPEG of the first window's picture, plays the
	 * shutter sound and shows a toast giving the folder.
	 */
	@Test
	public void snapshotSavesJpegWithShutterSoundAndToast() throws Exception {
		// Any media source is reported to last 2000 ms with no preparation delay, so the shutter
		// is still playing after the idle(200) below and has finished after the idle(2500).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		MainActivity main = startLive(this);
		MediaPlayer shutter = GlobalApplication.getInstance().getMediaPlayer();
		// With EMULATE, calls made in an invalid player state behave the way a device would
		// instead of throwing, so replaying the shutter sound is judged only by isPlaying.
		shadowOf(shutter).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		File dir = new File(GlobalApplication.getInstance().getSdCardPath());
		main.findViewById(R.id.preview_toolbar_capture_layout).performClick();
		assertTrue(shutter.isPlaying());
		// The toast shows the folder path followed by a slash.
		assertEquals("Saved to: " + dir + "/", ShadowToast.getTextOfLatestToast());
		File[] jpegs = dir.listFiles((d, name) -> name.endsWith(".jpg"));
		assertEquals(1, jpegs.length);
		Bitmap saved = BitmapFactory.decodeFile(jpegs[0].getPath());
		// The saved picture must be as wide as the bitmap of the window it came from.
		assertEquals(frames(main).get(0).getChannel().getBitmap().getWidth(), saved.getWidth());
		byte[] head = Files.readAllBytes(jpegs[0].toPath());
		// FF D8, the JPEG start-of-image marker, has to open the file.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);

		// a second snapshot while the shutter still sounds: it sounds again, and so does a third
		idle(200);
		main.findViewById(R.id.preview_toolbar_capture_layout).performClick();
		assertTrue(shutter.isPlaying());
		idle(2500);
		main.findViewById(R.id.preview_toolbar_capture_layout).performClick();
		assertTrue(shutter.isPlaying());
		// Three clicks must produce three distinct files, so file names cannot repeat within a few
		// seconds.
		assertEquals(3, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);
	}

	/**
	 * Starts and stops a recording of the selected second window and checks the red marker, the
	 * toast and the size of the resulting file.
	 */
	@Test
	public void recordsSelectedWindowToFile() throws Exception {
		MainActivity main = startLive(this);
		File dir = new File(GlobalApplication.getInstance().getSdCardPath());
		tap(main, frames(main).get(1));
		View record = main.findViewById(R.id.preview_toolbar_record_layout);
		record.performClick();
		assertTrue(record.isSelected());
		assertEquals(View.VISIBLE, frames(main).get(1).getLiveRecordSinal().getVisibility());
		assertEquals("Saved to: " + dir + "/", ShadowToast.getTextOfLatestToast());
		idle(1500);
		record.performClick();
		assertFalse(record.isSelected());
		assertEquals(View.INVISIBLE, frames(main).get(1).getLiveRecordSinal().getVisibility());
		// Window index 1 plays channel 2, so the file name ends with "_ch02.mp4".
		File[] files = dir.listFiles((d, name) -> name.endsWith("_ch02.mp4"));
		assertEquals(1, files.length);
		// After 1.5 s of recording the file has to hold more than just a header.
		assertTrue(files[0].length() > 1000);
	}

	/**
	 * Sound plays only for the selected window, moves with the selection, and stops producing
	 * audio data once it is switched off.
	 */
	@Test
	public void soundFollowsSelectedWindowAndTurnsOff() throws Exception {
		MainActivity main = startLive(this);
		// A one-element array lets the listener lambda add to the count.
		long[] bytes = new long[1];
		// The listener counts the bytes written to any AudioTrack, whichever channel wrote them.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes[0] += data.length);
		main.findViewById(R.id.preview_toolbar_sound_layout).performClick();
		assertTrue(frames(main).get(0).getChannel().getIsSoundOpen());
		waitFor(() -> bytes[0] > 3200);
		tap(main, frames(main).get(3));
		assertFalse(frames(main).get(0).getChannel().getIsSoundOpen());
		assertTrue(frames(main).get(3).getChannel().getIsSoundOpen());
		main.findViewById(R.id.preview_toolbar_sound_layout).performClick();
		assertFalse(frames(main).get(3).getChannel().getIsSoundOpen());
		// The first idle lets pending writes drain; after that the count must stay the same over
		// 500 ms.
		idle(200);
		long off = bytes[0];
		idle(500);
		assertEquals(off, bytes[0]);
	}

	/**
	 * The stream panel shows the selected window alone and restarts it on the chosen stream; the
	 * custom list edits the main-stream encoding and reads it back.
	 */
	@Test
	public void streamQualityAndCustomEncoding() throws Exception {
		MainActivity main = startLive(this);
		// the panel shows the selected window alone; Clear restarts it on the main stream and is stored
		main.findViewById(R.id.preview_toolbar_stream_layout).performClick();
		waitFor(() -> page(main).size() == 1);
		long mark = logMark();
		main.findViewById(R.id.preview_toolbar_stream_clear_layout).performClick();
		// Waits for the restart line for device 1 channel 0 that Clear causes, then checks the
		// stored value.
		waitFor(() -> logSince(mark).contains("device 1 channel 0: live type 0 -> 0"));
		assertEquals(2, GlobalAppManager.getInstance().getDBChannelInfo(1, 0).getStreamSel());
		// After the restart the picture is 480 px wide.
		waitFor(() -> page(main).get(0).getChannel().getBitmap().getWidth() == 480);

		// custom: the main stream's encoding as the recorder holds it; pick another bit rate and confirm
		View stream = main.findViewById(R.id.preview_toolbar_stream_navigation);
		stream.findViewById(R.id.preivew_toolbar_right_layout).performClick();
		waitFor(() -> main.findViewById(R.id.player_preview_custom_layout).isShown());
		ExpandableListView list = main.findViewById(R.id.preview_custom_list);
		// The rows alternate between a label and its value, in this order.
		assertEquals(Arrays.asList("Stream Type", "Main Stream", "Resolution", "1920x1080", "Frame Rate", "25", "Bit Rate", "2048K"),
				texts(list));
		tap(main, listRow(list, "Bit Rate"));
		tap(main, listRow(list, "3072K"));
		main.findViewById(R.id.preview_custom_comfirm_button).performClick();
		// The confirm sends both encodings, with only the main bit rate changed from 2048 to 3072.
		waitFor(() -> logSince(mark).contains(
				"device 1 channel 0: encode main audio=1 res=1 fps=25 bitrate=3072, sub audio=1 res=11 fps=15 bitrate=256"));
		// read back when the panel opens again
		stream.findViewById(R.id.preivew_toolbar_right_layout).performClick();
		waitFor(() -> main.findViewById(R.id.player_preview_custom_layout).isShown());
		// Each value follows its label, so the value sits one index after "Bit Rate".
		assertEquals("3072K", texts(list).get(texts(list).indexOf("Bit Rate") + 1));
		main.findViewById(R.id.preview_custom_cancel_button).performClick();

		// folding the panel brings the split back
		stream.performClick();
		waitFor(() -> page(main).size() == 4);
	}

	/**
	 * Rotating to landscape hides the portrait toolbar, stretches the windows over the whole
	 * screen and shows a landscape toolbar whose stop-all reflects and controls the page.
	 */
	@Test
	public void landscapeShowsFullScreenWithLandscapeToolbar() throws Exception {
		MainActivity main = startLive(this);
		// The page is stopped before turning, so the landscape stop-all has to start out selected.
		main.findViewById(R.id.preview_toolbar_all_ch_layout).performClick();
		waitFor(() -> "Closed".equals(frameText(page(main).get(0))));
		// turned: the landscape toolbar replaces the portrait one; its stop-all shows the page stopped
		rotate(main, "+land");
		assertEquals(View.GONE, main.findViewById(R.id.player_preview_tool_container).getVisibility());
		LandscapeToolBar bar = main.getPlayerFragment().getPreviewFragment().getPreviewPlayer().getLandscapeToolBar();
		assertTrue(bar.isShown());
		View stopAll = bar.findViewById(R.id.preview_landscape_stopall);
		assertTrue(stopAll.isSelected());
		View scroll = main.findViewById(R.id.preview_liveviewgroup_container);
		// the windows take the whole screen
		View screen = main.getWindow().getDecorView();
		// Width and height are compared as one "WxH" string, so a failure shows both sizes.
		assertEquals(screen.getWidth() + "x" + screen.getHeight(), scroll.getWidth() + "x" + scroll.getHeight());
		stopAll.performClick();
		waitFor(() -> "Home NVR - Channel 01".equals(frameText(page(main).get(0))));
		assertFalse(stopAll.isSelected());
		rotate(main, "+port");
		assertEquals(View.VISIBLE, main.findViewById(R.id.player_preview_tool_container).getVisibility());
		assertFalse(bar.isShown());
	}

	// ---------- helpers ----------

	/**
	 * Starts the app and logs in to the Home NVR from the device list (its LAN search added it with the
	 * default password, so the re-enter dialog asks for the right one), then waits for its live view.
	 */
	static MainActivity startLive(AppTestBase test) {
		// The Home NVR row comes from the device list; waitFor returns the row itself as its
		// non-null value.
		MainActivity main = test.startApp();
		View row = waitFor(() -> rowWith(main.getWindow().getDecorView(), R.id.device_listitem_container, "Home NVR"));
		row.performClick();
		waitFor(() -> main.getResetLoginInfoDialogControl().getPasswordEditText().isShown());
		// The app holds a different password, so the re-enter dialog opens and is given 4321.
		main.getResetLoginInfoDialogControl().getPasswordEditText().setText("4321");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Home NVR - Channel 01".equals(frameText(frames(main).get(0))));
		return main;
	}

	/** Turns the phone: MainActivity handles the change itself (the manifest's configChanges). */
	static void rotate(MainActivity main, String qualifiers) {
		// Qualifiers such as "+land" are added to the current ones; onConfigurationChanged is then
		// called directly because the activity handles the change and is not recreated.
		RuntimeEnvironment.setQualifiers(qualifiers);
		main.onConfigurationChanged(main.getResources().getConfiguration());
		idle(300);
	}

	/** Waits up to 15 s for a value that is neither null nor false. */
	static <T> T waitFor(Callable<T> what) {
		// 150 tries with 100 ms idles between them give the 15 s limit.
		for (int i = 0; i < 150; i++) {
			try {
				T v = what.call();
				// Rejecting Boolean.FALSE lets the same loop serve Callable<Boolean> and
				// Callable<View>, and an exception such as a missing view or an empty page counts
				// as not yet.
				if (v != null && !Boolean.FALSE.equals(v)) {
					return v;
				}
			} catch (Exception e) {
				// not there yet
			}
			idle(100);
		}
		throw new AssertionError("timed out");
	}


	/** The row of a list that shows text. */
	static View listRow(ViewGroup list, String text) {
		// texts returns a list of strings, so a row matches only when one of its texts equals the
		// given text exactly; the first matching row wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static String text(MainActivity main, int id) {
		// The cast fails for a view that is not a TextView; inside waitFor that counts as not yet.
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The live windows in page order. */
	static List<LiveFrameLayout> frames(MainActivity main) {
		List<LiveFrameLayout> out = new ArrayList<LiveFrameLayout>();
		ViewGroup scroll = main.findViewById(R.id.preview_liveviewgroup_container);
		// Pages are the children of the scroll container and windows are the children of each
		// page; any other child is skipped.
		for (int p = 0; p < scroll.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) scroll.getChildAt(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				if (page.getChildAt(i) instanceof LiveFrameLayout) {
					out.add((LiveFrameLayout) page.getChildAt(i));
				}
			}
		}
		return out;
	}

	/** The windows of the page on screen. */
	static List<LiveFrameLayout> page(MainActivity main) {
		ViewGroup scroll = main.findViewById(R.id.preview_liveviewgroup_container);
		// The page index is scrollX / width in integer division, so scrollX 1080 with width 1080
		// gives page 1; a width of zero throws, which waitFor treats as not yet.
		ViewGroup page = (ViewGroup) scroll.getChildAt(scroll.getScrollX() / scroll.getWidth());
		List<LiveFrameLayout> out = new ArrayList<LiveFrameLayout>();
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof LiveFrameLayout) {
				out.add((LiveFrameLayout) page.getChildAt(i));
			}
		}
		return out;
	}

	static String frameText(LiveFrameLayout frame) {
		return ((TextView) frame.findViewById(R.id.liview_channel_devicename_info)).getText().toString();
	}

	// touches, sent to the window at the view's place

	static float[] centre(View v) {
		int[] at = new int[2];
		// Window coordinates are used because the events are dispatched from the decor view.
		v.getLocationInWindow(at);
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	static void send(MainActivity main, long down, int action, float... xy) {
		// xy holds x,y pairs, one per pointer; an odd trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
			pc[i].pressure = 1;
			pc[i].size = 1;
		}
		// Every event of a gesture shares the down time passed in, and the event time is now; the
		// source is the touchscreen, with no meta state, buttons or flags.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, pp, pc, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		// Dispatching through the decor view lets normal touch routing deliver the event to
		// whichever view lies under the coordinates.
		main.getWindow().getDecorView().dispatchTouchEvent(e);
		// The event goes back to the pool once dispatch has returned.
		e.recycle();
	}

	static void tap(MainActivity main, View v) {
		float[] c = centre(v);
		long down = SystemClock.uptimeMillis();
		send(main, down, MotionEvent.ACTION_DOWN, c);
		send(main, down, MotionEvent.ACTION_UP, c);
		// Waits longer than the platform's 300 ms double-tap timeout, so the tap can be confirmed
		// as a single tap.
		idle(400);
	}

	static void doubleTap(MainActivity main, View v) {
		float[] c = centre(v);
		for (int i = 0; i < 2; i++) {
			long down = SystemClock.uptimeMillis();
			send(main, down, MotionEvent.ACTION_DOWN, c);
			send(main, down, MotionEvent.ACTION_UP, c);
			// 50 ms between the two taps keeps them within the double-tap timeout.
			idle(50);
		}
		idle(400);
	}

	/** One finger from the view's centre by (dx, dy) in five moves, then lifted. */
	static void drag(MainActivity main, View v, float dx, float dy) {
		float[] c = centre(v);
		long down = SystemClock.uptimeMillis();
		send(main, down, MotionEvent.ACTION_DOWN, c);
		for (int i = 1; i <= 5; i++) {
			idle(25);
			// The finger reaches the full offset in five equal steps: with dx = -720 they are
			// -144, -288, -432, -576 and -720.
			send(main, down, MotionEvent.ACTION_MOVE, c[0] + dx * i / 5, c[1] + dy * i / 5);
		}
		send(main, down, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
		idle(100);
	}

	/** Two fingers on a horizontal line through the view's centre, from gap "from" to gap "to", then lifted. */
	static void pinch(MainActivity main, View v, float from, float to) {
		float[] c = centre(v);
		long down = SystemClock.uptimeMillis();
		send(main, down, MotionEvent.ACTION_DOWN, c[0] - from / 2, c[1]);
		// The second finger goes down as pointer index 1, with both pointers reported.
		send(main, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				c[0] - from / 2, c[1], c[0] + from / 2, c[1]);
		for (int i = 1; i <= 5; i++) {
			idle(25);
			// The gap is interpolated linearly: from 60 to 200 it passes 88, 116, 144, 172 and
			// 200.
			float gap = from + (to - from) * i / 5;
			send(main, down, MotionEvent.ACTION_MOVE, c[0] - gap / 2, c[1], c[0] + gap / 2, c[1]);
		}
		// Pointer 1 lifts first, and then UP follows with only pointer 0 left.
		send(main, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				c[0] - to / 2, c[1], c[0] + to / 2, c[1]);
		send(main, down, MotionEvent.ACTION_UP, c[0] - to / 2, c[1]);
		idle(100);
	}

	// what reached the recorder stand-in (its LIVE_STUB_LOG, set by the build)

	static long logMark() {
		// The mark is the log's length in bytes.
		return new File(System.getenv("LIVE_STUB_LOG")).length();
	}

	static List<String> logSince(long mark) throws Exception {
		byte[] all = Files.readAllBytes(new File(System.getenv("LIVE_STUB_LOG")).toPath());
		List<String> out = new ArrayList<String>();
		// Only the bytes after the mark are decoded; with no new bytes the list holds a single
		// empty string.
		for (String line : new String(all, (int) mark, all.length - (int) mark, "UTF-8").split("\n")) {
			out.add(line.replace("live-stub: ", ""));
		}
		return out;
	}
}
