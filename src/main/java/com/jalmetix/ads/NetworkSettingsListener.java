package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

// 打开系统设置
class NetworkSettingsListener implements View.OnClickListener {
	final AdDetailPage owner;

	NetworkSettingsListener(AdDetailPage owner) {
		this.owner = owner;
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
