/*
 * Runnable posted by DownloadHandler after a delay; it puts the saved download task back on the
 * shared requester's queue.
 */
package com.jalmetix.ads;

class RetryInstallTask implements Runnable {
    final DownloadHandler handler;
    final DownTask item;

    RetryInstallTask(DownloadHandler handler, DownTask item) {
        super();
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        GlobalState.requester.enqueue(this.item);
    }
}
