/*
 * Reads the tapped ad from the category page's adapter and opens it with openAdView on a
 * background thread.
 */
package com.jalmetix.ads;

/**
 * ListItemOpenThread -- 打开广告页面线程
 *
 */
class ListItemOpenThread extends Thread {
	final ListItemClickListener owner;
	final long position;

	ListItemOpenThread(ListItemClickListener m, long p) {
		owner = m;
		position = p;
	}

	@Override
	public void run() {
		/* 获取广告相关信息 */
		int item= (int)position;
		AdItem info = (AdItem) owner.owner.adapter.getItem(item);
		String targetUrl = info.getClickUrl();
		// The impression URL is passed in the click-URL slot, after targetUrl, with fixed value
		// "29" and the category id.
		String clickUrl = info.getImpressionUrl();
		
		/* 打开广告页面 */
		owner.owner.rf.openAdView(owner.owner.activity,"29",targetUrl,clickUrl,owner.owner.categoryId);
	}
}
