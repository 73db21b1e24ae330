/*
 * Opens system settings on tap: the general settings screen above API level 10, the wireless
 * settings screen on older levels.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * SettingsClickListener -- 点击后打开系统网络设置面板
 */
class SettingsClickListener implements View.OnClickListener {

	final SearchPage owner;

	SettingsClickListener(SearchPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK_INT 11 or higher takes the first branch.
		if (Build.VERSION.SDK_INT > 10) {
			owner.activity.startActivity(new Intent(
					android.provider.Settings.ACTION_SETTINGS));
		} else {
			owner.activity.startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
