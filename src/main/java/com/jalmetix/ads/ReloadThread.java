/*
 * Runs the detail page's loadDetail on a new thread.
 */
package com.jalmetix.ads;

class ReloadThread extends Thread {
    final AdDetailPage owner;

    ReloadThread(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadDetail();
    }
}
