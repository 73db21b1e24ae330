/*
 * Item click handler for the recommend list that opens the tapped ad's detail page and, on a
 * background thread, passes a one-entry style list built from that item to AdUtils.fetchAdList.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class InstallItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendTabView tabView;

    InstallItemClickListener(RecommendTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position 0 is skipped, and the shared enabled flag is cleared first so further taps do
        // nothing until it is set true again.
        if (position != 0 && AppConfig.getInstance().enabled) {
            AppConfig.getInstance().enabled = false;
            // The row id, not the position, indexes the adapter.
            AdItem item = ((AdItem) this.tabView.listAdapter.getItem(((int) id)));
            AdUtils finder = this.tabView.resourceFinder;
            Activity activity = this.tabView.activity;
            finder.openAdDetail(activity, item, "55");
            final ArrayList adItems = new ArrayList();
            AdStyle adStyle = new AdStyle();
            adStyle.setFontName("5");
            // Rank 3 gives font color "111"; any other rank gives "0".
            if (item.getRank() == 3) {
                adStyle.setFontColor("111");
            } else {
                adStyle.setFontColor("0");
            }
            adStyle.setIconUrl(item.getTitle());
            adStyle.setImageUrl(item.getImage());
            adStyle.setButtonText(item.getLang());
            adItems.add(adStyle);
            new InstallThread(this, adItems).start();
        }
    }
}
