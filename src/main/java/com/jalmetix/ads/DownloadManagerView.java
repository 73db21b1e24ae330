/*
 * Builds the download manager page: getView inflates the root layout, start then wires the title
 * and back button and fills an expandable list from the download records in AdCacheDao, and reload
 * rebuilds the groups later. Records come as a map keyed 00, 10 and 11; buildGroups turns each key
 * present into one group, always in that order, and fillList shows the empty text when there are
 * none. getView must come before start, because every view lookup searches inside rootLayout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManagerView {

    public DownloadExpandAdapter downloadAdapter;
    public ExpandableListView downloadList;
    Activity activity;
    AdUtils resHelper = new AdUtils();
    private TextView emptyText;
    private LinearLayout rootLayout;
    private AdCacheDao dataStore;

    private void initViews() {

        TextView headLabel = (TextView) resHelper.findViewByName(activity,
                "jzad_30_TitleText", rootLayout);
        headLabel.setText("\u4e0b\u8f7d\u7ba1\u7406");
        LinearLayout layoutBack = (LinearLayout) resHelper.findViewByName(
                activity,
                "jzad_30_TitleReturnButtonLayout",
                rootLayout);
        layoutBack.setOnClickListener(new FinishClickListener(this));
        emptyText = (TextView) resHelper.findViewByName(activity,
                "jzad_30_nodata", rootLayout);
        emptyText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
        downloadList = (ExpandableListView) resHelper.findViewByName(activity,
                "jzad_30_2_DownList", rootLayout);

        // The open and closed drawables are combined into one state list used as the group
        // indicator.
        int indicatorOn = resHelper.getDrawableId(activity,
                "jzad_30_down_title_open");
        int indicatorOff = resHelper.getDrawableId(activity,
                "jzad_30_down_title_close");
        StateListDrawable drawable = resHelper.makeExpandableDrawable(activity,
                indicatorOn, indicatorOff);
        downloadList.setGroupIndicator(drawable);
    }// end method

    /**
     * Chooses between the list and the empty text from buildGroups' result; with no groups
     * downloadAdapter stays null, which reload checks for.
     */
    private void fillList() {
        // buildgroups
        List<DownloadGroup> groups = this.buildGroups();

        if (groups != null && groups.size() > 0) {
            emptyText.setVisibility(View.GONE);
            downloadList.setVisibility(View.VISIBLE);
            // create data into adapter
            downloadAdapter = new DownloadExpandAdapter(activity, groups,
                    downloadList);
            downloadList.setAdapter(downloadAdapter);

            // expand the groups
            if (groups != null && groups.size() > 0) {
                int count = groups.size();
                for (int i = 0; i < count; i++) {
                    downloadList.expandGroup(i);

                }
            }

            // hide the system indicator
            downloadList.setGroupIndicator(null);
            // register for the child click
            downloadList
                    .setOnChildClickListener(new ExpandChildClickListener(this,
                            groups));
        } else {
            downloadList.setVisibility(View.GONE);
            emptyText.setText("\n\n\u6682\u65e0\u4e0b\u8f7d\u8bb0\u5f55");
            emptyText.setVisibility(View.VISIBLE);
        }
    }// end method

    /**
     * Each map value is used as a List of records, keys other than 00, 10 and 11 are ignored, and
     * a null or empty map gives an empty list. Each group keeps its key in info.name and its label
     * in info.url, where the label includes the record count; for example 3 records under 10 put 3
     * in that group's label.
     */
    private List<DownloadGroup> buildGroups() {
        HashMap dataMap = new HashMap();
        dataMap = dataStore.loadAllDownloads();
        List<DownloadGroup> list = new ArrayList<DownloadGroup>();

        if (dataMap != null && !dataMap.isEmpty()) {
            list = new ArrayList<DownloadGroup>();
            DownloadGroup group = new DownloadGroup();
            DownloadGroupInfo info = new DownloadGroupInfo();
            if (dataMap.containsKey("00")) {
                List currentList = (List) dataMap
                        .get("00");
                group = new DownloadGroup();
                info = new DownloadGroupInfo();
                String infoName = "\u4e0b\u8f7d\u4e2d\uff08"
                        + currentList.size() + "\uff09";
                info.name = "00";
                info.url = infoName;
                group.info = info;
                group.infoList.addAll(currentList);
                list.add(group);
            }

            if (dataMap.containsKey("10")) {
                List currentList = (List) dataMap
                        .get("10");
                group = new DownloadGroup();
                info = new DownloadGroupInfo();
                String infoName = "\u672a\u5b89\u88c5\uff08"
                        + currentList.size() + "\uff09";
                info.name = "10";
                info.url = infoName;
                group.info = info;
                group.infoList.addAll(currentList);
                list.add(group);
            }

            if (dataMap.containsKey("11")) {
                List currentList = (List) dataMap
                        .get("11");
                group = new DownloadGroup();
                info = new DownloadGroupInfo();
                String infoName = "\u5df2\u5b89\u88c5\uff08"
                        + currentList.size() + "\uff09";
                info.name = "11";
                info.url = infoName;
                group.info = info;
                group.infoList.addAll(currentList);
                list.add(group);
            }
        }
        return list;
    }// end method

    public View getView() {
        rootLayout = (LinearLayout) resHelper.inflateLayout(activity,
                "jzad_30_down");
        return rootLayout;
    }// end method

    public void start() {
        initViews();
        fillList();
    }// end method

    /**
     * Until start found a group there is no adapter, and the list is filled as start fills it.
     */
    public void reload() {
        if (downloadAdapter == null) {
            fillList();
            return;
        }
        List<DownloadGroup> groups = buildGroups();
        downloadAdapter.clearGroups();
        // The existing adapter is emptied and refilled rather than replaced.
        downloadAdapter.addGroups(groups);
        downloadAdapter.notifyDataSetChanged();
    }// end method

    public DownloadManagerView(Activity activity) {
        this.activity = activity;
        this.dataStore = new AdCacheDao(activity);
    }// end method

}// end class
