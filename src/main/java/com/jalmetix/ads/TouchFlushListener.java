/*
 * Touch listener that, on any touch, calls flush with each stored task's key on that task's worker
 * for every entry in GlobalState.impressionCounts, then empties the map. Entries with no task or
 * no worker are skipped. It returns false so the touch still reaches the view's normal handling.
 */
package com.jalmetix.ads;

import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

class TouchFlushListener implements View.OnTouchListener {
    final RecommendTabView tabView;

    TouchFlushListener(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (GlobalState.impressionCounts != null && !GlobalState.impressionCounts.isEmpty()) {
            Iterator i = GlobalState.impressionCounts.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                DownloadTask downloadTask = (DownloadTask) entry.getValue();
                if (downloadTask != null && downloadTask.getWorker() != null) {
                    downloadTask.getWorker().flush(downloadTask.getKey());
                }
            }
            GlobalState.impressionCounts.clear();
        }
        return false;
    }
}
