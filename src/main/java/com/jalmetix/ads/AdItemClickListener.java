/*
 * Handles taps on a grid of AdItem objects owned by a GridAdapter, reading that adapter's items,
 * helper, activity and menuId directly. The item's button text picks the action: "1" opens a
 * detail page, "2" opens a one-image viewer, "3" opens the status string as a URI with
 * ACTION_VIEW, and "5" starts JZAD30ViewActivity with search extras. Other values open nothing.
 * Every tap on a non-null item then builds one AdStyle record and hands it to a
 * GridClickReportThread, so the report runs off the UI thread.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AdItemClickListener implements AdapterView.OnItemClickListener {

    final GridAdapter host;

    public AdItemClickListener(GridAdapter outer) {
        this.host = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's items directly, so the grid must show exactly one
        // cell per item.
        AdItem item = (AdItem) host.items.get(position);
        if (item != null) {
            if (StringUtils.isValid(item.getButtonText()) && item.getButtonText().equals("1")) {
                host.helper.openAdDetail(host.activity, item, "66");
            } else if (StringUtils.isValid(item.getButtonText()) && item.getButtonText().equals("2")) {
                List<AdItem> gridList = new ArrayList<AdItem>();
                // The viewer takes a list, so a one-element list is built; its only entry carries
                // the item's status as its format.
                AdItem item2 = new AdItem();
                item2.setAdFormat(item.getStatus());
                item2.setTips("bigimgOF_RecomClick");
                gridList.add(item2);
                host.helper.openBigImage(host.activity, 0, gridList);
            } else if (StringUtils.isValid(item.getButtonText()) && item.getButtonText().equals("3")) {
                // Uri.parse throws on a null status, and startActivity throws
                // ActivityNotFoundException when no app handles the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getStatus()));
                host.activity.startActivity(intent);
            } else if (StringUtils.isValid(item.getButtonText()) && item.getButtonText().equals("5")) {
                Intent intent = new Intent(host.activity, JZAD30ViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromView", "32");
                bundle.putString("menuid", host.menuId);
                bundle.putString("keywords", item.getAppName());
                bundle.putString("p_recomid", item.getDetail());
                bundle.putString("keyid", item.getClickUrl());
                intent.putExtras(bundle);
                host.activity.startActivity(intent);
            }
            List<AdStyle> adList = new ArrayList<AdStyle>();
            AdStyle adStyle = new AdStyle();

            // In the report, the font name records whether this was a "5" tap and the font color
            // records whether the rank is 3.
            if (StringUtils.isValid(item.getButtonText()) && item.getButtonText().equals("5")) {
                adStyle.setFontName("15");
            } else {
                adStyle.setFontName("6");
            }
            if (item.getRank() == 3) {
                adStyle.setFontColor("111");
            } else {
                adStyle.setFontColor("0");
            }
            adStyle.setIconUrl(item.getTitle());
            adStyle.setImageUrl(item.getImage());
            adStyle.setButtonText(item.getLang());
            adList.add(adStyle);
            // Title and subtitle are set after the record is added to the list; this still reaches
            // the report because the list holds the same object.
            adStyle.setTitle(item.getDetail());
            adStyle.setSubtitle(item.getClickUrl());

            (new GridClickReportThread(this, adList)).start();

        }
    }
}
