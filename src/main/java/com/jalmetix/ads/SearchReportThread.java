/*
 * Background thread that sends one log entry for ItemDetailPage through resHelper.reportAds. The
 * entry holds color "13" for list kind "29" or "15" otherwise, the page result's OS-version field,
 * the buffered text, menuId, category and keyword. After the report it empties the shared buffer.
 */
package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;

class SearchReportThread extends Thread
{
    final ItemDetailPage owner;
    final StringBuffer buffer;

    SearchReportThread(ItemDetailPage searchpage,
                       StringBuffer stringbuffer)
    {
        super();
        owner = searchpage;
        buffer = stringbuffer;
    }

    public void run()
    {
        List<LogEntry> entries = new ArrayList<LogEntry>();
        LogEntry entry = new LogEntry();
        if (owner.listKind
				.equals("29"))
        {
        	entry.setColor("13");
        } else {
        	entry.setColor("15");
        }
        entry.setBackground("1");
        entry.setIconUrl(owner.result.getOsVersion());
        // String.valueOf copies the text now, before the delete below clears the buffer.
        entry.setImageUrl(String.valueOf(buffer));
        entry.setButtonText(owner.menuId);
        entry.setTitle(owner.category);
        entry.setSubtitle(owner.keyword);
        entries.add(entry);
        owner.resHelper.reportAds(owner.activity,entries);
        entries.clear();
        buffer.delete(0, buffer.length());
    }
}
