/*
 * On its own thread, passes the list to reportAds and then clears it in place, so the caller's
 * list is empty afterwards.
 */
package com.jalmetix.ads;

import java.util.List;

class PersistListThread extends Thread {
    final AdDetailPage owner;
    final List items;

    PersistListThread(AdDetailPage owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.resHelper.reportAds(owner.activity, items);
        items.clear();
    }
}
