/*
 * Opens the delete confirmation dialog for the favorite this row shows, and passes in the dialog's
 * title and question text.
 */
package com.jalmetix.ads;

import android.view.View;

class FavoriteDeleteClickListener implements View.OnClickListener {	

	final FavoriteAdapter adapter;
	final AdItem item;
	FavoriteDeleteClickListener(final FavoriteAdapter adapter,final AdItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		adapter.showDeleteConfirm(adapter.activity, item.getStatus(),item,"收藏记录将被删除", "是否删除收藏");

	}
	
}
