/*
 * Worker thread that runs the owning page's loadFirstPage off the thread that starts it.
 */
package com.jalmetix.ads;

class FirstPageLoadThread extends Thread
{
    final ItemDetailPage owner;

    FirstPageLoadThread(ItemDetailPage searchpage)
    {
        super();
        owner = searchpage;
    }

    @Override
    public void run()
    {
        owner.loadFirstPage();
    }
}
