/*
 * Advances a carousel one step on the handler's thread, moving a ViewPager or, if there is none, a
 * JZADGallery. It then stores the resulting position back into the RefreshTimer.
 */
package com.jalmetix.ads;

import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADGallery;

class GalleryNextRunnable implements Runnable
{
	final GalleryTimerCallback owner;
	final int position;
	final int count;
	final ViewPager pager;
	final JZADGallery gallery;
	final RefreshTimer banner;

	GalleryNextRunnable(GalleryTimerCallback owner, int position, int count,
			ViewPager pager, JZADGallery gallery, RefreshTimer banner)
	{
		this.owner = owner;
		this.position = position;
		this.count = count;
		this.pager = pager;
		this.gallery = gallery;
		this.banner = banner;
	}

	public void run()
	{
		int next = position + 1;
		// At the last index the pager stays on position rather than wrapping, yet banner records
		// next; with count 5 and position 4 the pager shows 4 and 5 is stored.
		if (next == count)// 达到极限
		{
			if (pager != null)
			{
				pager.setCurrentItem(position);
			}
			else if (gallery != null)
			{
				gallery.setSelection(position);
			}
		}
		else
		{
			if (pager != null)
			{
				pager.setCurrentItem(next);
			}
			else if (gallery != null)
			{
				// For the gallery, a position at or past count resets the selection and the stored
				// position to 0; otherwise it selects position itself, not next.
				if (position >= count)
				{
					gallery.setSelection(0);
					next = 0;
				}
				else
				{
					gallery.setSelection(position);
				}
			}
		}
		banner.setPosition(next);
	}
}
