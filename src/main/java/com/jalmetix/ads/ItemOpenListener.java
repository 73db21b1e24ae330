/*
 * Opens a tapped item's click-tracking URI with ACTION_VIEW and then finishes the adapter's
 * activity. A null item or a null URI is ignored.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

public class ItemOpenListener implements AdapterView.OnItemClickListener {
	BigImageAdapter adapter = null;

	public ItemOpenListener(BigImageAdapter bigImageAdapter) {
		this.adapter = bigImageAdapter;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long l) {
		AdItem item = (AdItem) this.adapter.items.get(position);
		if (item != null && item.getClickTracking() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
					.getClickTracking()));
			// If no app handles the URI, startActivity throws ActivityNotFoundException and finish
			// is not reached.
			this.adapter.activity.startActivity(intent);
			this.adapter.activity.finish();
		}
	}
}
