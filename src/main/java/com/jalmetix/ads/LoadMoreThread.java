/*
 * Worker thread that runs the owning page's loadMoreData off the thread that starts it.
 */
package com.jalmetix.ads;

class LoadMoreThread extends Thread
{
    final ItemDetailPage owner;

    LoadMoreThread(ItemDetailPage searchpage)
    {
        super();
        owner = searchpage;
    }

    @Override
    public void run()
    {
        owner.loadMoreData();
    }
}
