/*
 * Click handler with the same behaviour as OpenSettingsClickListener: on API levels above 10 it
 * opens general settings, otherwise wireless settings, through the page's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener2
	implements android.view.View.OnClickListener
{
    final ItemDetailPage owner;

    OpenSettingsClickListener2(ItemDetailPage searchpage)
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
