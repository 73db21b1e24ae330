package com.dalmero.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

/** Answers the ringing call-back call for the user. */
public class PhoneUtils {
	public static void answerRingingCall(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
			return;
		}
		// older phones: a press of the headset button answers
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
			button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
			context.sendOrderedBroadcast(button, "android.permission.CALL_PRIVILEGED");
		}
	}
}
