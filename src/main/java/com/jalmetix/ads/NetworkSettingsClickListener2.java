/*
 * Click handler for the failure tab when no network is found; it opens system settings so the user
 * can connect.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

class NetworkSettingsClickListener2 implements View.OnClickListener {
	final AdTabController owner;

	NetworkSettingsClickListener2(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void onClick(View v) {
		// Above API level 10 it opens the general settings screen; on older versions it opens
		// wireless settings.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
