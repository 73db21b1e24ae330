/*
 * Opens system settings on a tap from the no-network tip: general settings when SDK_INT exceeds
 * 10, otherwise wireless settings.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class TabSettingsListener implements View.OnClickListener {
	final MenuTabs owner;
	TabSettingsListener(MenuTabs owner){
		this.owner=owner;
	}
	public void onClick(View paramView){
		if (Build.VERSION.SDK_INT > 10)
			this.owner.activity.startActivity(new Intent("android.settings.SETTINGS"));
		else
			this.owner.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}	
}
