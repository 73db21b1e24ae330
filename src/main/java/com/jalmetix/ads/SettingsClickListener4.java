/*
 * Opens system settings on click: the general settings screen from API 11 upward, and the wireless
 * settings screen below that.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

// 打开系统设置
class SettingsClickListener4 implements View.OnClickListener {
	DetailPage owner;
	
	SettingsClickListener4(DetailPage page){
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		if (Build.VERSION.SDK_INT > 10) {
			owner.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
