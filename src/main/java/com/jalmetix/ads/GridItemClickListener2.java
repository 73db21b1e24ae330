/*
 * Item click handler that asks AdUtils to open the large-image view for the adapter's whole item
 * list, starting at the tapped position.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener2 implements AdapterView.OnItemClickListener {
    final ImageGridAdapter adapter;

    public GridItemClickListener2(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.adapter.viewFinder.openBigImage(this.adapter.activity, position, this.adapter.items);
    }
}
