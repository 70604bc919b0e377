package com.elvoro.swannone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import android.view.View;

/** The app starts from its launcher and shows the device list with the bottom menu (also the README's start). */
public class StartTest extends AppTestBase {

	@Test
	public void startsOnDeviceListWithBottomMenu() throws Exception {
		MainActivity main = startApp();
		List<String> texts = screenTexts(main);
		System.out.println("Screen texts: " + texts);
		screenshot(main, new File("target/start.png"));
		System.out.println("Screenshot: target/start.png");

		assertEquals(View.VISIBLE, main.findViewById(R.id.main_config_container).getVisibility());
		assertTrue(texts.contains(main.getString(R.string.deviceconfig_device_list_title)));
		assertTrue(texts.contains(main.getString(R.string.local_sys_title)));
	}
}
