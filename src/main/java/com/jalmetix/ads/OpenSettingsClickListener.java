/*
 * Click handler that opens system settings from ItemDetailPage: the general settings screen on API
 * levels above 10, the wireless settings screen on 10 and below.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener
	implements View.OnClickListener
{
    final ItemDetailPage owner;

    OpenSettingsClickListener(ItemDetailPage searchpage)
    {
        owner = searchpage;
       
    }

    public void onClick(View view)
    {
        if (android.os.Build.VERSION.SDK_INT > 10)
        {
            owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
        else
        {
            owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    
}
