/*
 * Runs the detail page's loadDetail on a new thread.
 */
package com.jalmetix.ads;

class ReloadThreadB extends Thread {
    final AdDetailPage owner;

    ReloadThreadB(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadDetail();
    }
}
