/*
 * Opens the big-image screen for a tapped cell. It passes a new PushDataStore the adapter's
 * activity, the tapped position and the adapter's whole item list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class ItemDetailListener implements AdapterView.OnItemClickListener {
	BigImageAdapter adapter = null;

	public ItemDetailListener(BigImageAdapter bigImageAdapter) {
		this.adapter = bigImageAdapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view,
			int position, long l) {
		PushDataStore store = new PushDataStore();
		store.startBigImgActivity(adapter.activity, position,
				adapter.items);
	}
}
