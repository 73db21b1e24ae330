/*
 * Fetches the next page on a worker thread with a looper, which is quit before loop runs, so
 * queued messages drain and it returns.
 */
package com.jalmetix.ads;

import android.os.Looper;

class RefreshThread extends Thread {

    final FavoritesPage owner;

    RefreshThread(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.fetchNextPage();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
