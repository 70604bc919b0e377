package com.elvoro.swannone;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.global.GlobalVariable;

/**
 * Robolectric calls Application.onTerminate() when it tears the app down after each test; a device
 * never does. The app's onTerminate ends the process with System.exit(0), which would end the test
 * JVM, so here it closes what the app opened and leaves the next test a fresh manager, and the
 * process-wide flag that a new process starts with, instead.
 */
@Implements(GlobalApplication.class)
public class ShadowGlobalApplication extends ShadowApplication {

	@Implementation
	protected void onTerminate() throws Exception {
		GlobalApplication.getInstance().quitThread();
		GlobalAppManager.getInstance().closeDB();
		Field singleton = GlobalAppManager.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		GlobalVariable.isFirstCalendar = true;
	}
}
