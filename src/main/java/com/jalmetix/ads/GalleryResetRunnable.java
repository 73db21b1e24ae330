/*
 * Resets a carousel: a ViewPager is moved to the given position and that position is stored. A
 * JZADGallery is set to 0 and 0 is stored; with neither view, only 0 is stored.
 */
package com.jalmetix.ads;

import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADGallery;

class GalleryResetRunnable implements Runnable
{
	final GalleryTimerCallback owner;
    final ViewPager pager;
    final int position;
    final JZADGallery gallery;
    final RefreshTimer banner;

    GalleryResetRunnable(GalleryTimerCallback owner, ViewPager pager, int position, JZADGallery gallery, RefreshTimer banner)
    {
        this.owner = owner;
        this.pager = pager;
        this.position = position;
        this.gallery = gallery;
        this.banner = banner;
    }

    public void run() 
    {
        int newPosition = 0;
    	if(pager != null)
        {
            newPosition = position;
            pager.setCurrentItem(newPosition);
        } else
        if(gallery != null)
        gallery.setSelection(0);
        banner.setPosition(newPosition);
    }
}
