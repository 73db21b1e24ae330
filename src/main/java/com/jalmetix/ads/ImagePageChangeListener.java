/*
 * Moves the focused dot of a row of page indicators to match the ViewPager page that was selected.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * 页面改变时重新绘图的监听器
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	
	private ImageView[] indicators;
	private AdUtils helper = new AdUtils();
	private Activity activity;

	public ImagePageChangeListener(Activity activity,ImageView[] indicators) {
		this.indicators = indicators;
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {
		// The selected page maps to the dot at position % indicators.length, so with 3 dots, page
		// 4 lights dot 1 and the other dots get the plain drawable. An empty array skips the loop
		// and changes nothing.
		int gallery_icon = 0;
		for (int i = 0; i < indicators.length; i++) {
			gallery_icon = helper.getDrawableId(activity,"jzad_30_icon_page_indicator_focused");
			indicators[position % indicators.length].setBackgroundResource(gallery_icon);
			if (position % indicators.length != i) {	
				gallery_icon = helper.getDrawableId(activity,"jzad_30_icon_page_indicator");
				indicators[i].setBackgroundResource(gallery_icon);
			}
		}
	}

	/**
	 * Scroll progress is not tracked; only the final selection updates the dots.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
