package com.jalmetix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmetix.ads.AdStatReporter;
import com.jalmetix.ads.PushManager;

/**
 * The push clocks PushManager sets (config, data, heartbeat) start their request when they ring;
 * a push app whose download ended (DOWNPUSHEND) is shown as its notification; after a restart the
 * clocks are set again from the stored schedule (ActivateThread). An app installed or removed
 * updates its downloaded entry's setup status (2 installed, 1 not). The clocks carry this app's
 * package, so another app's clocks are left alone.
 */
public class JZADPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packname = intent.getStringExtra("packname");
		if (action == null || (packname != null && !packname.equals(context.getPackageName()))) {
			return;
		}
		if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			new AdStatReporter(context).updateSetupStatus(intent.getData().getSchemeSpecificPart(), action.equals(Intent.ACTION_PACKAGE_ADDED) ? 2 : 1);
			return;
		}
		PushManager push = new PushManager(context);
		if (action.endsWith("PUSHAD_CONFIG_CLOCK")) {
			push.startConfigRequest();
		} else if (action.endsWith("PUSHAD_GETDATA_CLOCK")) {
			push.startDataThread();
		} else if (action.endsWith("PUSHAD_HEART_CLOCK")) {
			push.startHeartbeatThread();
		} else if (action.endsWith("DOWNPUSHEND")) {
			push.showPushById(intent.getStringExtra("downurl"));
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			push.startClickReport();
		}
	}
}
