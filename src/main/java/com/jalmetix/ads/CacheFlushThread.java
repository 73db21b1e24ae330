/*
 * Worker thread that passes a list to the adapter's viewFinder.fetchAdList and then empties that
 * same list, so the caller's list ends up empty.
 */
package com.jalmetix.ads;

import java.util.List;

class CacheFlushThread extends Thread {
	final ItemClickListener3 listener;
	final List list;

	CacheFlushThread(ItemClickListener3 listener, final List list) {
		super();
		this.listener = listener;
		this.list = list;
	}

	@Override
	public void run() {
		this.listener.adapter.viewFinder.fetchAdList(this.listener.adapter.activity, this.list);
		this.list.clear();
	}
}
