/*
 * Builds a toast centered on the screen from a string resource or from text and keeps it in a
 * static field. Callers still have to call show() on the returned toast.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {
	static Toast mToast;
	public static Toast makeText(Context context, int loginSuccess, int length){
		mToast = Toast.makeText(context, loginSuccess, length);  
		mToast.setGravity(Gravity.CENTER, 0, 0);
		return mToast;
	}
	
	public static Toast makeText(Context context, CharSequence cs, int length){
		mToast = Toast.makeText(context, cs, length);  
		mToast.setGravity(Gravity.CENTER, 0, 0);
		return mToast;
	}
	
}
