/*
 * Item click handler that ignores which item was tapped and finishes the adapter's activity, so
 * any tap on the grid closes the screen.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class GridFinishClickListener implements AdapterView.OnItemClickListener {
    final ImageGridAdapter adapter;

    public GridFinishClickListener(ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.adapter.activity.finish();
    }
}
