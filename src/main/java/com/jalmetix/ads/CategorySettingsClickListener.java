/*
 * Opens system settings when the page is tapped with no network: API levels above 10 get the
 * general settings screen, older ones the wireless settings screen.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class CategorySettingsClickListener implements View.OnClickListener {

	final CategoryPage owner;
	CategorySettingsClickListener(CategoryPage s) {
		owner = s;
	}

	@Override
	public void onClick(View v) {
		if(Build.VERSION.SDK_INT>10){
	        owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		}
	    else{
	        owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	    }
	}
}
