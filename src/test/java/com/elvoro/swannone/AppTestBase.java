package com.elvoro.swannone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvoro.bc.login.WelcomeActivity;

/**
 * Starts the app as Android does (the launcher WelcomeActivity, which hands over to MainActivity)
 * and drives its screens: the main looper runs while the device library's own threads work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	/**
	 * Frames come as the looper's clock moves on, as on a device. Robolectric's default draws the
	 * next frame at once and moves the clock itself, so a view that animates for ever (the app's
	 * always-scrolling marquee texts) would keep idle() from ever returning.
	 */
	@Before
	public void framesFollowTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	protected MainActivity startApp() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			idle(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("WelcomeActivity never started MainActivity", next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(500);
		return main;
	}

	/** Lets the main looper run for about ms milliseconds of both real and looper time. */
	protected static void idle(long ms) {
		for (long t = 0; t < ms; t += 25) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
	}

	/** The texts of the visible TextViews under root, in drawing order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The view with this id whose texts include text, under root; null when there is none. */
	protected static View rowWith(View root, int id, String text) {
		if (root.getId() == id && texts(root).contains(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = rowWith(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	protected static List<String> screenTexts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Draws the activity's window into a PNG file. */
	protected static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
