/*
 * Item click handler for the update page that opens the tapped ad's detail page, passing the same
 * "1314" string showItems gives restoreAdStates.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateManagePage page;

    UpdateItemClickListener(UpdateManagePage page) {
        super();
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row id, not the position, indexes the adapter.
        AdItem item = ((AdItem) this.page.listAdapter.getItem(((int) id)));
        AdUtils finder = this.page.resourceFinder;
        Activity activity = this.page.activity;
        finder.openAdDetail(activity, item, "1314");
    }
}
