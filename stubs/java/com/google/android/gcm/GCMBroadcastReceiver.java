/*
 * Stand-in for the push client library (com.google.android.gcm), written for this build: the
 * library itself is not available here. This is the receiver the manifest names for the RECEIVE
 * and REGISTRATION actions; it hands each intent to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		startIntentService(context, intent);
		setResult(Activity.RESULT_OK, null, null);
	}

	static void startIntentService(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
