/*
 * Gallery that moves exactly one item per fling, and on each fling reports any pending impression
 * timers kept in AdCache. All three constructors turn off the drawing cache.
 */
package com.jalmetix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.RefreshTimer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class JZADGallery extends Gallery {


	public JZADGallery(Context context) {
		super(context);
		setWillNotCacheDrawing(true);
	}
	public JZADGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		setWillNotCacheDrawing(true);
	}
	public JZADGallery(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setWillNotCacheDrawing(true);
	}
	/**
	 * 手势滑动判断
	 */
	private boolean isRightward(MotionEvent e1, MotionEvent e2) {
		float x1 = e1.getX();
		float x2 = e2.getX();
		return x2 > x1;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward swipe brings in the previous item, so it maps to DPAD_LEFT; not calling
		// super.onFling replaces the free scroll with this single step.
		onKeyDown(isRightward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);

		// Each stored RefreshTimer with a listener gets onComplete with its data, then the map is
		// emptied and replaced, so each timer is reported once and not again on the next fling.
		if(AdCache.impressionCounts != null && !AdCache.impressionCounts.isEmpty()){
			Set<Entry<String, RefreshTimer>> impressionSet = AdCache.impressionCounts.entrySet();
			Iterator<Entry<String, RefreshTimer>> iterator = impressionSet.iterator();
			while(iterator.hasNext()){
				Entry<String, RefreshTimer> item = iterator.next();
				RefreshTimer rt = (RefreshTimer) item.getValue();
				if(rt != null && rt.getListener() != null)
					rt.getListener().onComplete(rt.getData());
			}
			AdCache.impressionCounts.clear();
			AdCache.impressionCounts = new HashMap<String, RefreshTimer>();
		}
		
		return true;
	}
}
