/*
 * On click, opens a system settings screen from the comment view's activity. It uses the general
 * settings action on API levels above 10 and the wireless settings action on level 10 and below.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class SettingsClickListener3 implements View.OnClickListener
{

	final CommentView commentView;

    SettingsClickListener3(CommentView commentview)
    {
        commentView = commentview;
    }

    @Override
    public void onClick(View view)
    {
    	if(Build.VERSION.SDK_INT>10)
            commentView.activity.startActivity(new Intent("android.settings.SETTINGS"));
    	else
            commentView.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
