package com.quadalor.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the local-push alarm (android.alarm.localpush.action.dalmero.dh) and shows the reminder. */
public class KcLocalPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("id");
		if (id != null) {
			KcLocalPush.getInstance().showLocalPush(context, id);
			KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(context);
		}
	}
}
