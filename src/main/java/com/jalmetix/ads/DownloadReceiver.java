/*
 * Forwards download progress broadcasts to the detail page: onReceive accepts only the download
 * action with extras, for this app's package name, and only while the page's progress bar is
 * tagged with the broadcast's download URL and isPause returns true. It then copies msgwhat,
 * downsize, filesize, error and the URL into a Message whose obj is that progress bar and sends it
 * to the page's loadHandler.
 */
package com.jalmetix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

public class DownloadReceiver extends BroadcastReceiver {
    final AdDetailPage owner;

    DownloadReceiver(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        if (action.equals("com.jalmetix.jzadSDK.action.DOWNLOAD")
                && bundle != null) {
            int msgwhat = bundle.getInt("msgwhat");

            String packname = bundle.getString("packname");
            final String downurl = bundle.getString("downurl");
            final int downsize = bundle.getInt("downsize");
            final int filesize = bundle.getInt("filesize");
            final String error = bundle.getString("error");

            if (packname
                    .equals(this.owner.resHelper.getThisAppPackageName(context))) {
                // The tag ties the bar to one URL, so broadcasts for any other download are
                // dropped.
                if (owner.progressBar != null
                        && owner.progressBar.getTag() != null
                        && ((String) owner.progressBar.getTag())
                                .equals(downurl)
                        && owner.progressBar.isPause()) {
                    Message message = new Message();
                    message.obj = owner.progressBar;
                    message.what = msgwhat;
                    message.getData().putString("downurl", downurl);
                    message.getData().putInt("downsize", downsize);
                    message.getData().putInt("filesize", filesize);
                    message.getData().putString("error", error);
                    owner.loadHandler.sendMessage(message);
                }
            }
        }
    }// end method
}
