/*
 * Reacts to a dialog button by closing the dialog and asking page.loader to add page.appInfo as a
 * favorite. A return of 0 shows one toast and then saves a one-item AdStyle list on a new
 * SaveListThread; any other value only shows a different toast.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class FavoriteClickListener implements DialogInterface.OnClickListener
{
    final AdDetailPage page;

    FavoriteClickListener(final AdDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The dialog is closed before the work below, so it goes away whatever addFavorite
        // returns.
        dialogInterface.cancel();
        dialogInterface.dismiss();
        // Only 0 counts as newly added; any other result takes the else branch.
        if (page.loader.addFavorite(page.appInfo) == 0) {
            final Context applicationContext = page.activity.getApplicationContext();
            AppConfig2.getInstance();
            Toast.makeText(applicationContext, "\u6536\u85cf\u6210\u529f", 0).show();
            // The saved entry is a one-item list with status "1", built from the ad's id and its
            // p_recomid and keyid. It is sent on a separate thread, off the dialog's thread.
            final List<AdStyle> list = new ArrayList<>();
            final AdStyle adStyle = new AdStyle();
            // Fields come from page.appInfo: the image as image URL, the detail as title and the
            // click URL as subtitle, with the fixed summary "1".
            adStyle.setImageUrl(page.appInfo.getImage());
            AppConfig2.getInstance();
            adStyle.setSummary("1");
            adStyle.setTitle(page.appInfo.getDetail());
            adStyle.setSubtitle(page.appInfo.getClickUrl());
            list.add(adStyle);
            new SaveListThread(this, list).start();
        }
        else {
            final Context applicationContext = page.activity.getApplicationContext();
            AppConfig2.getInstance();
            Toast.makeText(applicationContext,
                    "\u5df2\u7ecf\u6536\u85cf\u8fc7\uff0c\u65e0\u9700\u91cd\u590d\u6536\u85cf", 0).show();
        }
    }
}
