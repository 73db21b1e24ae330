/*
 * Thread that calls loadFirstPage on the tab view, keeping that work off the caller's thread.
 */
package com.jalmetix.ads;

class LoadLatestThread extends Thread {
    final LoadLatestTask task;

    LoadLatestThread(LoadLatestTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.tabView.loadFirstPage();
    }
}
