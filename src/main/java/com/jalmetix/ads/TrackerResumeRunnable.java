/*
 * Runnable that calls resume on the owning ItemDetailPage's tracker when run.
 */
package com.jalmetix.ads;

class TrackerResumeRunnable
	implements Runnable
{
    final ItemDetailPage owner;

    TrackerResumeRunnable(ItemDetailPage searchpage)
    {
        owner = searchpage;
       
    }

    public void run()
    {
        owner.tracker.resume();
    }
}
