/*
 * Runs when the user confirms deleting a favorite. It closes the dialog, removes the record from
 * the local store using the item's image value as the key, starts a FavoriteDeleteThread to send
 * the change, and reloads the list.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FavoriteAdapter adapter;
	final AdItem item;
	final Activity activity;
	FavoriteDeleteConfirmListener(final FavoriteAdapter adapter,final AdItem item,final Activity activity) {
		this.adapter = adapter;
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int buttonIndex) {
		dialog.cancel();
		dialog.dismiss();

		// 1.从本地缓存中删除记录
		adapter.favoriteStore.deleteStore(item.getImage());
		
		// The thread runs alongside the reload below, and the reload reads only the local store,
		// which has already been updated.
		new FavoriteDeleteThread(this).start();
		
		// 3.重新加载appList
		List list = adapter.loadFavorites();
		adapter.clearItems();
		adapter.items.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
