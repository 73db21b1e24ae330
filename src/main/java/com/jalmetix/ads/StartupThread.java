package com.jalmetix.ads;

import android.os.Looper;

class StartupThread extends Thread {

    final FavoritesPage owner;

    StartupThread(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The looper lets the fetch create handlers or toasts; loop() then handles what is
        // already queued and ends.
        Looper.prepare();
        owner.fetchFirstPage();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
