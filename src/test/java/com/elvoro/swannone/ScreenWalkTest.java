package com.elvoro.swannone;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.LiveScrollLayout;

/**
 * On a phone of 360 by 740 dp, every way in from the start is followed by touch: each tap lands on
 * the control at its centre, and every screen on the way shows its controls and texts with a size,
 * on the screen, reachable by a touch and in a colour other than their background's.
 */
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTestBase {

	private final List<String> faults = new ArrayList<String>();

	@Test
	public void everyScreenFromTheStartFitsAPhone() {
		MainActivity main = startApp();
		View decor = main.getWindow().getDecorView();
		waitFor("the device list's rows", () -> row(decor, "Porch Camera") != null);
		check(decor, "device list");

		// System settings and its pages.
		tap(main.findViewById(R.id.base_menubar_right_layout));
		check(decor, "settings");
		tap(main.findViewById(R.id.sysconfig_aboutus_layout));
		check(decor, "about");
		tap(nav(main, R.id.sysconfig_about_navigationbar).getLeftButton());
		tap(main.findViewById(R.id.sysconfig_local_record_layout));
		check(decor, "local recordings");
		tap(main.findViewById(R.id.base_menubar_left_layout));

		// Adding a device, its connection mode, the LAN search.
		tap(main.findViewById(R.id.devicemanager_list_add_button));
		check(decor, "add device");
		tap(main.findViewById(R.id.deviceedit_deviceregtype_layout));
		check(decor, "connection mode");
		tap(nav(main, R.id.device_register_navigationbar).getLeftButton());
		tap(nav(main, R.id.device_info_navigationbar).getLeftButton());
		tap(nav(main, R.id.device_list_navigationbar).getRightButton());
		waitFor("the search result", () -> rowWith(decor, R.id.deviceconfig_list_device_name, "Shop DVR") != null);
		check(decor, "device search");
		tap(nav(main, R.id.device_search_list_navigationbar).getLeftButton());

		// A remove asks first.
		tap(row(decor, "Porch Camera").findViewById(R.id.device_list_remove));
		check(dialog(), "remove dialog");
		tap(dialog().findViewById(android.R.id.button2));

		// The camera's settings, behind the dialog for a new password, and each of its screens.
		tap(row(decor, "Porch Camera").findViewById(R.id.device_list_set));
		waitFor("the new password dialog", () -> main.getPasswordDialogControl().getOkButton().isShown());
		check(dialog(), "new password dialog");
		main.getPasswordDialogControl().getNewPassEditText().setText("porch-2024");
		main.getPasswordDialogControl().getConfirmPassEditText().setText("porch-2024");
		tap(main.getPasswordDialogControl().getOkButton());
		waitFor("the settings grid", () -> shown(main, R.id.device_remoteconfig_grid));
		check(decor, "remote settings");
		int items = ((GridView) main.findViewById(R.id.device_remoteconfig_grid)).getChildCount();
		for (int i = 0; i < items; i++) {
			tap(((GridView) main.findViewById(R.id.device_remoteconfig_grid)).getChildAt(i));
			idle(1500);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				check(dialog(), "remote settings dialog " + i);
				tap(dialog().findViewById(android.R.id.button2));
			} else {
				check(decor, "remote settings screen " + i);
				tap(decor.findViewById(R.id.base_left_button));
				idle(1000);
			}
		}
		tap(nav(main, R.id.remote_config_base_navigationbar).getLeftButton());
		waitFor("the device list", () -> row(decor, "Home NVR") != null);

		// Sign-in to the recorder, then the live view with its panels, playback and the channel lists.
		tap(row(decor, "Home NVR"));
		waitFor("the login dialog", () -> main.getResetLoginInfoDialogControl().getOkButton().isShown());
		check(dialog(), "login dialog");
		main.getResetLoginInfoDialogControl().getPasswordEditText().setText("4321");
		tap(main.getResetLoginInfoDialogControl().getOkButton());
		waitFor("the live view", () -> main.getShowMode() == 1 && shown(main, R.id.preview_toolbar_ptz_layout));
		idle(2000);
		check(decor, main.findViewById(R.id.main_player_container), "live view");
		// Each panel slides in over the toolbar, which it covers till its Hide.
		int[][] panels = { { R.id.preview_toolbar_ptz_layout, R.id.player_preview_toolbar_ptz_layout, R.id.preview_toolbar_ptz_navigation },
				{ R.id.preview_toolbar_channels_layout, R.id.player_preview_toolbar_channels_layout, R.id.preview_toolbar_ch_choose_navigation },
				{ R.id.preview_toolbar_stream_layout, R.id.player_preview_toolbar_stream_layout, R.id.preview_toolbar_stream_navigation } };
		for (int[] panel : panels) {
			tap(main.findViewById(panel[0]));
			check(decor, main.findViewById(panel[1]), main.getResources().getResourceEntryName(panel[1]));
			tap(main.findViewById(panel[2]).findViewById(R.id.preivew_toolbar_fold_layout));
		}
		tap(main.findViewById(R.id.player_channel_sel_button));
		check(decor, main.findViewById(R.id.main_player_container), "channel choice");
		tap(main.findViewById(R.id.channel_sel_underbar).findViewById(R.id.base_underbar_center_button));
		tap(main.findViewById(R.id.player_menu_playback_item));
		check(decor, main.findViewById(R.id.main_player_container), "playback");
		tap(main.findViewById(R.id.player_channel_sel_button));
		check(decor, main.findViewById(R.id.main_player_container), "playback search");

		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	// ---------------------------------------------------------------------------------------------

	private static boolean shown(MainActivity main, int id) {
		View v = main.findViewById(id);
		return v != null && v.isShown();
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View row(View decor, String name) {
		return rowWith(decor, R.id.device_listitem_container, name);
	}

	private static BCNavigationBar nav(MainActivity main, int id) {
		return (BCNavigationBar) main.findViewById(id);
	}

	private void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			idle(100);
		}
		assertTrue(what + " never showed " + faults, condition.getAsBoolean());
	}

	/** Taps the view at its centre, as a finger does: the touch must land on it. */
	private void tap(View v) {
		String name = name(v);
		assertTrue(name + " is not shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View hit = target(root, x, y);
		assertTrue(name + " is covered by " + (hit == null ? null : name(hit)), lands(hit, v));
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(600);
	}

	/** The view that a touch at x, y (window pixels) goes to: the top-most clickable one there. */
	private static View target(View v, float x, float y) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View hit = target(group.getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/** Whether a touch that goes to hit reaches v: hit is v, lies in it, or holds it (a list for its row). */
	private static boolean lands(View hit, View v) {
		return hit != null && (within(hit, v) || within(v, hit));
	}

	private static boolean within(View v, View ancestor) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String name(View v) {
		String id = v.getId() > 0 && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		return v.getClass().getSimpleName() + (id.isEmpty() ? "" : "/" + id) + text;
	}

	/** Notes every control and text under root that has no size, lies off the screen, is covered or can't be read. */
	private void check(View root, String screen) {
		check(root, root, screen);
	}

	/** The same for the views under part, which lies over the rest of root. */
	private void check(View root, View part, String screen) {
		idle(300);
		check(root, part, screen, false);
	}

	private void check(View root, View v, String screen, boolean scrolled) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
		boolean picture = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
		boolean control = v.isClickable();
		// Robolectric's WebView has no engine to measure it: it stays 0 px wherever it lies.
		if ((text || picture || control) && !(v instanceof WebView)) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			if (v.getWidth() <= 0 || v.getHeight() <= 0) {
				faults.add(screen + ": " + name(v) + " is " + v.getWidth() + "x" + v.getHeight());
			} else if (!scrolled && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight())) {
				faults.add(screen + ": " + name(v) + " is off the screen at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight());
			} else if (control && !scrolled) {
				View hit = target(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
				if (!lands(hit, v)) {
					faults.add(screen + ": " + name(v) + " is covered by " + (hit == null ? null : name(hit)));
				}
			}
			if (text) {
				int background = background(v);
				if (background != 0 && (((TextView) v).getCurrentTextColor() | 0xff000000) == background) {
					faults.add(screen + ": " + name(v) + " is in the colour of its background");
				}
			}
		}
		boolean scrolls = scrolled || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView || v instanceof LiveScrollLayout;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(root, ((ViewGroup) v).getChildAt(i), screen, scrolls);
			}
		}
	}

	/** The colour behind a view: the nearest background at or above it when that is a plain colour, else 0. */
	private static int background(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getBackground() != null) {
				return p.getBackground() instanceof ColorDrawable ? ((ColorDrawable) p.getBackground()).getColor() | 0xff000000 : 0;
			}
		}
		return 0;
	}
}
