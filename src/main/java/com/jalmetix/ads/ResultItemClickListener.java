/*
 * Item-click handler for the ItemDetailPage list that opens the tapped ad's detail through
 * resHelper, then starts an ItemReportThread to log the tap. AppConfig.enabled works as a one-shot
 * gate: the first click clears it, and later clicks are ignored until other code sets it again.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener
	implements AdapterView.OnItemClickListener
{

    final ItemDetailPage owner;

    ResultItemClickListener(ItemDetailPage searchpage)
    {
        owner = searchpage;
        
    }

    public void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		if (AppConfig.getInstance().enabled) {
			AppConfig.getInstance().enabled = false;
			// The row id, not the position, indexes the adapter.
			AdItem item = (AdItem) owner.adapter.getItem((int) l);
			item.setDetail(owner.category);
			item.setClickUrl(owner.keyword);
			// List kind "29" opens the detail with "1313"; every other kind uses "16".
			if (owner.listKind
					.equals("29")) {
				owner.resHelper.openAdDetail(owner.activity,
						item, "1313");
			} else {
				owner.resHelper.openAdDetail(owner.activity,
						item, "16");
			}

			new ItemReportThread(this, item).start();
		}
	}

   
}
