/*
 * Background thread that sends one log entry through resHelper.reportAds, built from the page's
 * moreResult OS-version field, the buffered text and menuId. Afterwards it empties the shared
 * StringBuffer, so the caller can collect the next batch into the same buffer.
 */
package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;

class ReportThread extends Thread
{
    final ItemDetailPage owner;
    final StringBuffer buffer;

    ReportThread(ItemDetailPage searchpage,
                 StringBuffer stringbuffer)
    {
        super();
        owner = searchpage;
        buffer = stringbuffer;
    }

    @Override
    public void run()
    {
        List<LogEntry> entries = new ArrayList<LogEntry>();
        LogEntry entry = new LogEntry();
        entry.setColor("13");
        entry.setBackground("1");
        entry.setIconUrl(owner.moreResult.getOsVersion());
        // String.valueOf copies the buffer's current text, so the delete below does not change
        // what is reported.
        entry.setImageUrl(String.valueOf(buffer));
        entry.setButtonText(owner.menuId);
        entries.add(entry);
        owner.resHelper.reportAds(owner.activity, entries);
        entries.clear();
        buffer.delete(0, buffer.length());
    }

}
