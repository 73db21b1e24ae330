/*
 * Builds the update-management screen: a title bar where only the return button stays visible, and
 * a list of ads read from the local AdCacheDao. init first sets up the title and loading text,
 * then showItems reads the stored updates. When there are none it shows a no-data message and
 * hides the list; otherwise it restores the items' states and hands them to an AdSingleAdapter
 * whose row clicks open ad details.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UpdateManagePage {
    /**
     * Replaced in showItems by whatever loadUpdates returns, which may be null.
     */
    private List items;
    private AdCacheDao db;
    private ImageLoader2 imageCache;
    public AdSingleAdapter listAdapter;
    Activity activity;
    public ListView listView;
    private LinearLayout root;
    AdUtils resourceFinder = new AdUtils();
    private TextView noDataView;

    public UpdateManagePage(Activity activity) {
        super();
        this.items = new ArrayList();
        this.activity = activity;
        this.db = new AdCacheDao(activity);
        this.imageCache = new ImageLoader2(activity);
    }

    public View createView() {
        // Must run before init, because initViews looks up every view inside root.
        this.root = ((LinearLayout) this.resourceFinder.inflateLayout(this.activity, "jzad_30_search"));
        return this.root;
    }

    public void init() {
        this.initViews();
        this.showItems();
    }

    public void initViews() {
        ((TextView) this.resourceFinder.findViewByName(this.activity, "jzad_30_TitleText", this.root)).setText("\u66f4\u65b0\u7ba1\u7406");
        ((LinearLayout) this.resourceFinder.findViewByName(this.activity, "jzad_30_TitleReturnButtonLayout", this.root)).setOnClickListener(new ReturnClickListener(this));
        ((LinearLayout) this.resourceFinder.findViewByName(this.activity, "jzad_30_TitleSearchButtonLayout", this.root)).setVisibility(View.GONE);
        ((LinearLayout) this.resourceFinder.findViewByName(this.activity, "jzad_30_TitleDownButtonLayout", this.root)).setVisibility(View.GONE);
        ((LinearLayout) this.resourceFinder.findViewByName(this.activity, "jzad_30_2_SearchKeywordsLayout", this.root)).setVisibility(View.GONE);
        // This loading text stays until showItems replaces it or hides the view.
        this.noDataView = (TextView) this.resourceFinder.findViewByName(this.activity, "jzad_30_nodata", this.root);
        this.noDataView.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
        this.listView = (ListView) this.resourceFinder.findViewByName(this.activity, "jzad_30_2_MyStoreList", this.root);
    }

    public void showItems() {
        this.items = this.db.loadUpdates();
        // Null and empty results are handled the same way; 0 is VISIBLE and 8 is GONE.
        if (this.items == null || this.items.isEmpty()) {
            this.noDataView.setVisibility(0);
            this.listView.setVisibility(8);
            this.noDataView.setText("\n\n\u6682\u65e0\u9700\u8981\u5347\u7ea7\u5e94\u7528");
        } else {
            this.noDataView.setVisibility(8);
            this.listView.setVisibility(0);
            // "1314" is the same string UpdateItemClickListener passes when opening an item.
            List adItems = this.resourceFinder.restoreAdStates(this.activity, this.items, "1314");

            // Each call builds a new adapter, all sharing the page's one image loader.
            this.listAdapter = new AdSingleAdapter(this.activity, adItems, this.imageCache);
            this.listView.setAdapter(this.listAdapter);
            this.listView.setOnItemClickListener(new UpdateItemClickListener(this));
        }
    }
}
