/*
 * Closes the adapter's activity when any item is tapped, whatever its position.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class ItemFinishListener implements AdapterView.OnItemClickListener {
	BigImageAdapter adapter = null;

	public ItemFinishListener(BigImageAdapter bigImageAdapter) {
		this.adapter = bigImageAdapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long l) {
		this.adapter.activity.finish();
	}
}
