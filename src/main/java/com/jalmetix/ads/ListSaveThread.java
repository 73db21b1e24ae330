/*
 * On a background thread, saves the list through owner.viewFinder.saveList and then empties that
 * same list object, so the caller's list is empty afterwards.
 */
package com.jalmetix.ads;

import java.util.List;

class ListSaveThread extends Thread {
	DetailPage owner;
	List items;

	ListSaveThread(DetailPage page, List items) {
		this.owner = page;
		this.items = items;
	}

	@Override
	public void run() {
		owner.viewFinder.saveList(owner.activity,
				items);
		items.clear();
	}
}
