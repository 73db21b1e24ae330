/*
 * Background thread that records one tapped ad by building a single LogEntry from the AdItem and
 * the page's list kind, category and keyword, then handing it to resHelper.fetchAdList.
 * ResultItemClickListener starts it right after opening the ad's detail, so this call runs off the
 * click's thread.
 */
package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;

class ItemReportThread extends Thread
{

    final AdItem item;
    final ResultItemClickListener owner;

    ItemReportThread(ResultItemClickListener itemclicklistener, AdItem aditem)
    {
        super();
        owner = itemclicklistener;
        item = aditem;
    }

    public void run()
    {
        List<LogEntry> entries = new ArrayList<LogEntry>();
        LogEntry entry = new LogEntry();
        // List kind "29" selects "13"; any other kind gets "15".
        if (owner.owner.listKind
                .equals("29"))
        {
            entry.setFontName("13");
        }
        else
        {
            entry.setFontName("15");
        }
        // Only a rank of exactly 3 gives "111"; every other rank gives "0".
        if (item.getRank() == 3)
        {
            entry.setFontColor("111");
        }
        else
        {
            entry.setFontColor("0");
        }
        // The entry's slots carry the item's title, image and language, in that order.
        entry.setIconUrl(item.getTitle());
        entry.setImageUrl(item.getImage());
        entry.setButtonText(item.getLang());
        entry.setTitle(owner.owner.category);
        entry.setSubtitle(owner.owner.keyword);
        entries.add(entry);
        owner.owner.resHelper.fetchAdList(owner.owner.activity,entries);
        entries.clear();
    }

   
}
