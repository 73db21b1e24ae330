package com.jalmetix.ads;

import android.os.Looper;

class StartupThread extends Thread {

    final FavoritesPage owner;

    StartupThread(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The looper lets the fetch create handlers or toasts; loop() then keeps this thread alive
        // until its looper quits.
        Looper.prepare();
        owner.fetchFirstPage();
        Looper.loop();
    }
}
