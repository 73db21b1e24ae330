package com.jalmetix.ads;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.jalmetix.common.component.JZADGallery;

/**
 * One auto-rotation of a banner gallery or a grid pager: the view it turns, the number of pages, the
 * current position, the handler that turns it, the scheduler that runs it and its timer id.
 */
public class RefreshTimer {
	private Context context;
	private String tag;
	private ViewPager pager;
	private JZADGallery gallery;
	private int count;
	private int position;
	private Handler handler;
	private int interval;
	private RefreshScheduler helper;
	private String key;

	public Context getContext() { return context; }
	public void setContext(Context context) { this.context = context; }
	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public void setView(ViewPager pager) { this.pager = pager; }
	public void setView(JZADGallery gallery) { this.gallery = gallery; }
	public ViewPager getPager() { return pager; }
	public JZADGallery getGallery() { return gallery; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public void setIndex(int position) { this.position = position; }
	public Handler getHandler() { return handler; }
	public void setHandler(Handler handler) { this.handler = handler; }
	public void setInterval(int interval) { this.interval = interval; }
	public RefreshScheduler getHelper() { return helper; }
	public void setHelper(RefreshScheduler helper) { this.helper = helper; }
	public RefreshScheduler getTask() { return helper; }
	public RefreshScheduler getWorker() { return helper; }
	public RefreshScheduler getListener() { return helper; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getId() { return key; }
	public void setTimerId(String key) { this.key = key; }
	public String getData() { return key; }
}
