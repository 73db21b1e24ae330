/*
 * Posted by AdLoadThread; when run it resubmits its task through the shared AdCache.requester, not
 * through the loader's own manager.
 */
package com.jalmetix.ads;

class AdRetryRunnable implements Runnable
{
	final AdLoadThread loader;
	final DownTask task;

	AdRetryRunnable(AdLoadThread loader, DownTask task)
    {
        this.loader = loader;
        this.task = task;
    }

    public void run()
    {
        AdCache.requester.submitAd(task);
    }
}
