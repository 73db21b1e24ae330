/*
 * Applies download-status messages, sent by DownloadReceiver2, to the progress bar carried in each
 * message's obj. The what code picks the bar values and label: 1 is progress or completion, 2 and
 * 3 set other finished labels, and negative codes show an error or a waiting label. Completion,
 * -1, -4 and -3 drop the URL from GlobalState.loadedIcons and clickCounts. For -1 and -3 it then
 * searches the saved pending download requests and re-queues the matching task after ten seconds,
 * counting attempts per URL in shared preferences.
 */
package com.jalmetix.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

class DownloadHandler extends Handler {
    final RecommendTabView tabView;

    DownloadHandler(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        JZADProgressBar progressBar1 = ((JZADProgressBar) msg.obj);
        String url1 = msg.getData().getString("downurl");
        int downloadSize1 = msg.getData().getInt("downsize");
        int fileSize1 = msg.getData().getInt("filesize");
        String error1 = msg.getData().getString("error");
        if (msg.what == 1) {
            // Partial download: the bar shows downloaded against total bytes, e.g. 300 of 1000
            // fills it to 30%.
            if (downloadSize1 < fileSize1) {
                progressBar1.setMax(fileSize1);
                progressBar1.setProgress(downloadSize1);
                progressBar1.setText_percent("");
                progressBar1.setText_percentSize("");
                progressBar1.setText_label("\u6682\u505c");
            } else if (downloadSize1 >= fileSize1 && downloadSize1 != 0) {
                progressBar1.setMax(fileSize1);
                progressBar1.setProgress(downloadSize1);
                progressBar1.setText_percent("");
                progressBar1.setText_percentSize("");
                progressBar1.setText_label("\u5b89\u88c5");
                GlobalState.loadedIcons.remove(url1);
                GlobalState.clickCounts.remove(url1);
            }
        } else if (msg.what == 2) {
            progressBar1.setMax(fileSize1);
            progressBar1.setProgress(downloadSize1);
            progressBar1.setText_percent("");
            progressBar1.setText_percentSize("");
            progressBar1.setText_label("\u6253\u5f00");
        } else if (msg.what == 3) {
            progressBar1.setMax(fileSize1);
            progressBar1.setProgress(downloadSize1);
            progressBar1.setText_percent("");
            progressBar1.setText_percentSize("");
            progressBar1.setText_label("\u5b89\u88c5\u4e2d");
        } else if (msg.what == -1 || msg.what == -4) {
            // For -1 and -4 the error text is shown as a long toast and the bar is zeroed.
            Toast.makeText(this.tabView.activity, error1, 1).show();
            progressBar1.setMax(0);
            progressBar1.setProgress(0);
            progressBar1.setText_percent("");
            progressBar1.setText_percentSize("");
            progressBar1.setText_label("\u7ee7\u7eed");
            GlobalState.loadedIcons.remove(url1);
            GlobalState.clickCounts.remove(url1);
        } else if (msg.what == -2) {
            // -2 shows the error but keeps the bar's max and progress, changing only the text.
            Toast.makeText(this.tabView.activity, error1, 1).show();
            progressBar1.setText_percent("");
            progressBar1.setText_percentSize("");
            progressBar1.setText_label("\u5b89\u88c5");
        } else if (msg.what == -3) {
            // -3 changes only the label and keeps the bar's values.
            progressBar1.setText_label("\u7b49\u5f85\u4e2d");
            GlobalState.loadedIcons.remove(url1);
            GlobalState.clickCounts.remove(url1);
        }
        // Only -1 and -3 go on to the retry logic; every other code stops here.
        if (msg.what != -1 && msg.what != -3) {
            return;
        }
        ArrayList _pendingDownloads = this.tabView.statReporter.loadDownRequests();
        // With no saved requests there is nothing to re-queue, so the bar keeps the same label
        // that -1 and -4 set.
        if (_pendingDownloads == null || _pendingDownloads.size() <= 0) {
            progressBar1.setText_label("\u7ee7\u7eed");
        } else {
            Iterator i = _pendingDownloads.iterator();
            while (i.hasNext()) {
                final DownTask item = (DownTask) i.next();
                // Only the saved task whose URL equals this message's URL is retried.
                if (!item.getDownUrl().equals(url1)) continue;
                // The task gets the activity as its context before it is queued again.
                item.setContext(this.tabView.activity);
                SharedPreferences prefs = this.tabView.activity.getSharedPreferences("jzad_30_userLogin", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // The counter is stored per URL hash and starts at 1, so reads of 1 through 20
                // each retry and the count reaches 21, giving at most 20 retries.
                int n_retry = prefs.getInt("spf_downnums" + HashUtil.hash(url1), 1);
                // Re-queue the download after 10 seconds while the stored retry count is below 21
                if (n_retry < 21) {
                    n_retry++;
                    editor.putInt("spf_downnums" + HashUtil.hash(url1), n_retry).commit();
                    // RetryInstallTask runs on this handler's thread and puts the task back on the
                    // shared requester.
                    this.postDelayed(new RetryInstallTask(this, item), 10000L);
                    continue;
                }
                // Retries used up: the bar gets the same label the failure codes use.
                progressBar1.setText_label("\u7ee7\u7eed");
            }
        }
    }
}
