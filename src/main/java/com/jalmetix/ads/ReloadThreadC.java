/*
 * Runs the detail page's loadDetail on a new thread.
 */
package com.jalmetix.ads;

class ReloadThreadC extends Thread {
    final AdDetailPage owner;

    ReloadThreadC(AdDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadDetail();
    }
}
