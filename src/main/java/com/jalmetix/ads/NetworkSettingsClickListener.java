/*
 * Opens the system settings screen when clicked.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NetworkSettingsClickListener implements View.OnClickListener {

    final FavoritesPage owner;

    NetworkSettingsClickListener(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        // API level 11 and later get the general settings screen; older versions get the wireless
        // settings screen.
        if(Build.VERSION.SDK_INT > 10) {
            owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
