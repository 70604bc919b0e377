package com.elvoro.swannone;

import static com.elvoro.swannone.LiveViewTest.centre;
import static com.elvoro.swannone.LiveViewTest.logMark;
import static com.elvoro.swannone.LiveViewTest.logSince;
import static com.elvoro.swannone.LiveViewTest.pinch;
import static com.elvoro.swannone.LiveViewTest.rotate;
import static com.elvoro.swannone.LiveViewTest.send;
import static com.elvoro.swannone.LiveViewTest.startLive;
import static com.elvoro.swannone.LiveViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The PTZ panel of the Home NVR's live view; each command is read back from
 * what reached the recorder stand-in (its log of PTZ commands with their values).
 */
public class PtzTest extends AppTestBase {

	@Test
	public void padMovesEightWaysStopsOnLiftAndButtonsAndPinchZoom() throws Exception {
		MainActivity main = openPtz();
		View pad = main.findViewById(R.id.ptz_direction_layout);
		// drags of the same length: the same speed every way, from the drag length
		float length = Math.min(pad.getWidth(), pad.getHeight()) / 4f;
		int speed = Math.min(20, (int) (1 + 19 * length / Math.min(pad.getWidth() / 2, pad.getHeight() / 2)));
		float d = (float) (length / Math.sqrt(2));
		String[] ways = { "up", "upright", "right", "downright", "down", "downleft", "left", "upleft" };
		float[][] moves = { { 0, -length }, { d, -d }, { length, 0 }, { d, d }, { 0, length }, { -d, d }, { -length, 0 }, { -d, -d } };
		List<String> expected = new ArrayList<String>();
		long mark = logMark();
		for (int i = 0; i < ways.length; i++) {
			hold(main, pad, moves[i][0], moves[i][1]);
			expected.add("ptz " + ways[i] + " " + speed + " -> 0");
			expected.add("ptz stop " + speed + " -> 0");
		}
		// the buttons act while pressed and stop when lifted
		int[] buttons = { R.id.preview_toolbar_ptz_zoom_add, R.id.preview_toolbar_ptz_zoom_reduce,
				R.id.preview_toolbar_ptz_focuse_add, R.id.preview_toolbar_ptz_focuse_reduce,
				R.id.preview_toolbar_aperture_open, R.id.preview_toolbar_aperture_close, R.id.preview_toolbar_ptz_auto_icon };
		for (String command : new String[] { "zoomin", "zoomout", "focusfar", "focusnear", "irisopen", "irisclose", "scanstart" }) {
			expected.add("ptz " + command + " " + speed + " -> 0");
			expected.add("ptz stop " + speed + " -> 0");
		}
		for (int id : buttons) {
			hold(main, main.findViewById(id), 0, 0);
		}
		// two fingers on the pad: spread zooms in, squeeze zooms out; each lift stops
		pinch(main, pad, 60, 200);
		pinch(main, pad, 200, 60);
		expected.addAll(Arrays.asList("ptz zoomin " + speed + " -> 0", "ptz stop " + speed + " -> 0", "ptz stop " + speed + " -> 0",
				"ptz zoomout " + speed + " -> 0", "ptz stop " + speed + " -> 0", "ptz stop " + speed + " -> 0"));
		settle(mark, expected.size());
		assertEquals(expected, ptzLog(mark));
	}

	@Test
	public void presetsSetAndGoInPortraitAndLandscape() throws Exception {
		MainActivity main = openPtz();
		long mark = logMark();
		EditText number = main.findViewById(R.id.ptz_pop_preset_edit);
		number.setText("7");
		main.findViewById(R.id.ptz_pop_preset_set).performClick();
		main.findViewById(R.id.ptz_pop_preset_get).performClick();
		number.setText("9");
		main.findViewById(R.id.ptz_pop_preset_get).performClick();
		settle(mark, 3);
		assertEquals(Arrays.asList("ptz presetset 7 -> 0", "ptz presetgo 7 -> 0", "ptz presetgo 9 -> -1"), ptzLog(mark));

		// the landscape toolbar's PTZ menu has the same presets
		rotate(main, "+land");
		View bar = main.getPlayerFragment().getPreviewFragment().getPreviewPlayer().getLandscapeToolBar();
		assertTrue(bar.findViewById(R.id.ptz_landscape_pop_preset_get).isShown());
		((EditText) bar.findViewById(R.id.ptz_landscape_pop_preset_edit)).setText("7");
		bar.findViewById(R.id.ptz_landscape_pop_preset_get).performClick();
		settle(mark, 4);
		assertEquals("ptz presetgo 7 -> 0", ptzLog(mark).get(ptzLog(mark).size() - 1));
	}

	/** Logs in to the Home NVR (PTZ cameras) and opens the PTZ panel of its first window. */
	MainActivity openPtz() {
		MainActivity main = startLive(this);
		main.findViewById(R.id.preview_toolbar_ptz_layout).performClick();
		waitFor(() -> main.findViewById(R.id.ptz_direction_layout).isShown());
		return main;
	}

	/** Presses the view at its centre, moves the finger by (dx, dy), holds it there, then lifts it. */
	static void hold(MainActivity main, View v, float dx, float dy) {
		float[] c = centre(v);
		long down = SystemClock.uptimeMillis();
		send(main, down, MotionEvent.ACTION_DOWN, c);
		for (int i = 1; i <= 4; i++) {
			idle(25);
			send(main, down, MotionEvent.ACTION_MOVE, c[0] + dx * i / 4, c[1] + dy * i / 4);
		}
		idle(400);
		send(main, down, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
		idle(100);
	}

	/** Lets the device thread pass on up to count commands (at most 15 s). */
	static void settle(long mark, int count) throws Exception {
		for (int i = 0; i < 150 && ptzLog(mark).size() < count; i++) {
			idle(100);
		}
	}

	/** The PTZ commands that reached channel 1 of the recorder since mark. */
	static List<String> ptzLog(long mark) throws Exception {
		List<String> out = new ArrayList<String>();
		for (String line : logSince(mark)) {
			if (line.startsWith("device 1 channel 0: ptz ")) {
				out.add(line.substring("device 1 channel 0: ".length()));
			}
		}
		return out;
	}
}
