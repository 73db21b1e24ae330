/*
 * Called on each RefreshScheduler tick with a RefreshTimer. It reads that timer's views, count,
 * position and handler, then posts the step runnable to the handler so view changes run on the
 * handler's thread.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADGallery;

final class GalleryTimerCallback implements TimerCallback
{
	final RefreshScheduler manager;

	GalleryTimerCallback(RefreshScheduler manager)
	{
	    this.manager = manager;
	}

	public void onTimer(String timerId, Object obj) 
	{
		RefreshTimer refreshTimer = (RefreshTimer) obj;
		if (refreshTimer != null)
		{
			
			ViewPager pager = refreshTimer.getPager();
			JZADGallery gallery = refreshTimer.getGallery();
			int count = refreshTimer.getCount();
			int currentPosition = refreshTimer.getPosition();
			Handler handler = refreshTimer.getHandler();
			
			// count must be nonzero, or the modulo throws ArithmeticException on the timer thread.
			if (currentPosition % count < count)
			{
				handler.post(new GalleryNextRunnable(GalleryTimerCallback.this,currentPosition,count,pager,gallery,refreshTimer));
			}
			else if (currentPosition % count >= count)
			{
				handler.post(new GalleryResetRunnable(GalleryTimerCallback.this,pager,currentPosition,gallery,refreshTimer));
			}
		}
	}
}
