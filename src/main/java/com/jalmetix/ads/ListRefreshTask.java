/*
 * Posted task that asks the page's image loader to load visible images.
 */
package com.jalmetix.ads;

class ListRefreshTask implements Runnable {

    final FavoritesPage owner;

    ListRefreshTask(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageLoader.loadVisible();
    }
}
