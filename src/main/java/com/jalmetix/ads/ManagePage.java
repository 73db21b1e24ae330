/*
 * Builds a grid of four fixed entries in three columns, under a title bar whose search button
 * opens the comment activity. Before the grid is built, countItems reads the update list from
 * AdCacheDao and counts the entries with rank 3, and CategoryAdapter receives that count.
 * createView must run before init. refresh recounts and rebuilds only the adapter.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ManagePage {
    Activity activity;
    AdUtils helper = new AdUtils();
    private LinearLayout root;
    private GridView gridView;
    private TextView emptyText;
    private CategoryAdapter adapter;
    private int count;
    private AdCacheDao store;
    List items;

    public ManagePage(final Activity act) {
        activity = act;
        // The store must exist before init, because countItems reads updates from it.
        store = new AdCacheDao(act);// 初始化数据类
    }

    public View createView() {
        root = (LinearLayout) helper.inflateLayout(activity, "jzad_30_search");
        root.setWillNotCacheDrawing(true);
        return root;
    }

    public void init() {
        // 加载标题栏
        TextView titleLabel = (TextView) helper.findViewByName(activity, "jzad_30_TitleText", root);
        titleLabel.setText("管理");

        LinearLayout returnButton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleReturnButtonLayout", root);
        returnButton.setVisibility(View.GONE);

        LinearLayout searchButton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleSearchButtonLayout", root);
        searchButton.setOnClickListener(new SearchClickListener(this));
        // Makes the search button a 45 dp square pinned to the parent's right edge, with no
        // margins, and centers its contents.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(helper.dpToPx(activity,45f), helper.dpToPx(activity,45f));
        lp.setMargins(0, 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setLayoutParams(lp);

        LinearLayout downButton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleDownButtonLayout", root);
        downButton.setVisibility(View.GONE);

        // 隐藏搜索关键字
        LinearLayout searchLayout = (LinearLayout) helper.findViewByName(activity, "jzad_30_2_SearchKeywordsLayout", root);
        searchLayout.setVisibility(View.GONE);

        // 数据为空的提示显示
        emptyText = (TextView) helper.findViewByName(activity, "jzad_30_nodata", root);
        emptyText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");

        gridView = (GridView) helper.findViewByName(activity, "jzad_30_2_ManageList", root);
        gridView.setWillNotCacheDrawing(true);

        int selectBgId = helper.getDrawableId(activity,
                "jzad_30_transparent");
        StateListDrawable bgDrawable = helper.makeFocusDrawable(activity, selectBgId,
                android.R.color.transparent);
        // The grid selector is a state drawable built from the transparent resource and the
        // platform transparent color.
        gridView.setSelector(bgDrawable);

        // 查询更新数量 //
        countItems();

        // loadItems hands count to CategoryAdapter, so countItems must run first.
        loadItems();
    }

    public void loadItems() {
        items = new ArrayList();
        // 下载管理
        AdItem down = new AdItem();
        // Each entry stores a drawable id through setCount and its label through setName. The
        // order of these blocks is the grid order.
        down.setCount(helper.getDrawableId(activity, "jzad_30_down"));
        down.setName("\u4e0b\u8f7d\u7ba1\u7406");
        items.add(down);

        // 我的收藏
        AdItem store = new AdItem();
        store.setCount(helper.getDrawableId(activity, "jzad_30_mystore"));
        store.setName("\u6211\u7684\u6536\u85cf");
        items.add(store);

        // 意见反馈
        AdItem feedback = new AdItem();
        feedback.setCount(helper.getDrawableId(activity, "jzad_30_myfeedback"));
        feedback.setName("\u610f\u89c1\u53cd\u9988");
        items.add(feedback);

        // 更新管理
        AdItem update = new AdItem();
        update.setCount(helper.getDrawableId(activity, "jzad_30_update"));
        update.setName("\u66f4\u65b0\u7ba1\u7406");
        items.add(update);

        // The click listener is given the adapter, not this page.
        adapter = new CategoryAdapter(activity, items, count);
        gridView.setAdapter(adapter);
        // Four entries in three columns give one full row and one row holding the last entry.
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new CategoryItemClickListener(adapter));
        emptyText.setVisibility(View.GONE);
    }

    /**
     * 查询更新应用的数量
     */
    public void countItems() {
        List<AdItem> result = new ArrayList<AdItem>();
        List<AdItem> list = store.loadUpdates();
        int listSize = list.size();
        // restoreAdStates with code 1314 runs before ranks are read. Rank is compared as text, so
        // only a rank whose string form is 3 counts.
        list = helper.restoreAdStates(activity,
                list, "1314");
        if (list != null && list.size() > 0) {
            for (AdItem item : list) {
                if ("3".equals(String
                        .valueOf(item.getRank()))) {
                    result.add(item);
                }
            }
        }

        // Example: updates with ranks 1, 3 and 3 give count 2, and no qualifying update gives 0.
        if (result == null || result.isEmpty()) {
            count = 0;
        } else {
            count = result.size();
        }
    }

    /**
     * Needs init to have run so that items and gridView are set. Only the count changes; the
     * items list is reused.
     */
    public void refresh() {
        countItems();
        adapter = null;
        adapter = new CategoryAdapter(activity, items, count);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(3);
    }
}
