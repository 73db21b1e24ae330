/*
 * Feeds a fixed list of page views to a ViewPager so that it can scroll without end. With more
 * than one page, the count is Integer.MAX_VALUE and each position maps to a page by its remainder.
 */
package com.jalmetix.ads;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private List pages;
	
	public ImagePagerAdapter(List list) {
		pages=list;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		
	}

	@Override
	public void finishUpdate(View container)
	{
		
	}

	@Override
	public int getCount()
	{
		int c=pages.size();
		// A single page gives a count of 1, so that page does not scroll.
		return c!=1?Integer.MAX_VALUE:1;
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		//无界ViewPager核心部分！
		((ViewPager)container).removeView((View)pages.get(position%pages.size()));
		((ViewPager)container).addView((View)pages.get(position%pages.size()));
		return pages.get(position%pages.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view==object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void startUpdate(View container)
	{
		
	}

}
