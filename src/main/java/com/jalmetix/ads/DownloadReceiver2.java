/*
 * Broadcast receiver that turns download-progress broadcasts into messages for the tab view's
 * handler. It ignores other actions, broadcasts without extras and broadcasts that name a package
 * other than this app's. For each row now on screen it checks both progress bars, and any bar
 * whose tag equals the broadcast URL and whose isPause() is true gets its own message, which
 * DownloadHandler then applies.
 */
package com.jalmetix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import com.jalmetix.common.component.JZADProgressBar;

public class DownloadReceiver2 extends BroadcastReceiver {
    final RecommendTabView tabView;

    DownloadReceiver2(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Every status field comes from the extras, so both the action match and a non-null bundle
        // are required.
        if (action.equals("com.jalmetix.jzadSDK.action.DOWNLOAD") && bundle != null) {
            int msgWhat = bundle.getInt("msgwhat");
            String packName = bundle.getString("packname");
            String downUrl = bundle.getString("downurl");
            int downloadSize = bundle.getInt("downsize");
            int fileSize = bundle.getInt("filesize");
            String error = bundle.getString("error");
            // When listView is null nothing is updated.
            if (this.tabView.listView != null && packName.equals(this.tabView.resourceFinder.getThisAppPackageName(context))) {
                int i1 = 0;
                // Only rows currently attached as children are scanned, so rows scrolled out of
                // view get no update here.
                while (i1 < this.tabView.listView.getChildCount()) {
                    int i=i1;
                    LinearLayout listItem = (LinearLayout) this.tabView.listView.getChildAt(i);
                    listItem.setWillNotCacheDrawing(true);

                    // A row may hold two bars, each found by resource name; either may be absent.
                    JZADProgressBar progressBar1 = (JZADProgressBar) this.tabView.resourceFinder.findViewByName(context, "jzad_30_mBar", listItem);
                    JZADProgressBar progressBar2 = (JZADProgressBar) this.tabView.resourceFinder.findViewByName(context, "jzad_30_mBar_2", listItem);
                    // A bar's tag holds the URL it tracks, which is how the status is routed to
                    // the right row.
                    if (progressBar1 != null && progressBar1.getTag() != null && ((String) progressBar1.getTag()).equals(downUrl)) {
                        if (progressBar1.isPause()) {
                            // A fresh Message per bar, because a message can be sent only once and
                            // each carries its own obj.
                            Message msg = new Message();
                            msg.obj = progressBar1;
                            msg.what = msgWhat;
                            msg.getData().putString("downurl", downUrl);
                            msg.getData().putInt("downsize", downloadSize);
                            msg.getData().putInt("filesize", fileSize);
                            msg.getData().putString("error", error);
                            // The handler applies the change on its own looper thread rather than
                            // inside onReceive.
                            this.tabView.receiverHandler.sendMessage(msg);
                        }
                    }

                    if (progressBar2 != null && progressBar2.getTag() != null && ((String) progressBar2.getTag()).equals(downUrl)) {
                        if (progressBar2.isPause()) {
                            Message msg = new Message();
                            msg.obj = progressBar2;
                            msg.what = msgWhat;
                            msg.getData().putString("downurl", downUrl);
                            msg.getData().putInt("downsize", downloadSize);
                            msg.getData().putInt("filesize", fileSize);
                            msg.getData().putString("error", error);
                            this.tabView.receiverHandler.sendMessage(msg);
                        }
                    }
                    i1+=1;
                }
            }
        }
    }
}
