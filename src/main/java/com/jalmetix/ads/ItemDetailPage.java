package com.jalmetix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Search result page. Pages are loaded on worker threads, and the list is updated on the thread
 * that created the handler.
 */
public class ItemDetailPage
{

    Activity activity;
    String keyword;
    private String title;
    String menuId;
    String listKind;
    AdPayload result;
    AdPayload moreResult;

    /**
     * 1 while no load-more request is running. startLoadMore sets it to 0 and onMoreResult sets it
     * back to 1, so a tap or scroll in between starts nothing.
     */
    int loadFlag = 1;
    ResourceFinder resHelper = new ResourceFinder();
    /**
     * Upper bound on loaded items. It is replaced by the server's count in showResult, and the
     * footer is removed once loadedCount reaches it.
     */
    private int maxCount = 1000;
    /**
     * Page number sent with each request; the first page is 1.
     */
    private int pageIndex = 1;
    private int loadedCount = 0;
    private LinearLayout titleReturnLayout;
    private TextView titleText;
    LinearLayout loadingLayout;

    private TextView emptyText;
    private LinearLayout loadMoreLayout;
    ProgressBar loadMoreBar;
    Button loadMoreButton;
    private LinearLayout searchLayout;
    public ListView listView;
    public AdItemAdapter adapter;
    /**
     * Loader threads post 11, -11, 22 or -22 here; the views are touched only when the message is
     * handled.
     */
    private Handler handler = new MessageHandler(this);
    String category;
    private AdStatReporter reporter;
    ImageLoader2 tracker;
    /**
     * Last visible position as set by onScroll. It is compared with the adapter count to detect
     * scrolling to the end.
     */
    int scrollIndex = 0;

    public ItemDetailPage(Activity context, String menuId, String keyword, String category,
                          String listKind)
    {
        activity = context;
        this.listKind = listKind;
        this.menuId = menuId;
        this.category = category;
        this.keyword = keyword;
        tracker = new ImageLoader2(activity);
        reporter = new AdStatReporter(activity);
    }

    /**
     * Must run before search, because bindViews looks every view up inside searchLayout.
     */
    public View createView()
    {
        searchLayout =
                (LinearLayout) resHelper.inflateLayout(activity, "jzad_30_search");
        return searchLayout;
    }

    /**
     * Shows the loading view first, then fetches page 1 on a LoadThread.
     */
    public void loadDetail(String keyWords, String title)
    {
        keyword = keyWords;
        this.title = title;
        bindViews();

        new FirstPageLoadThread(this).start();

    }

    /**
     * The load-more footer is inflated here but only added to the list by showResult.
     */
    public void bindViews()
    {
        titleText =
                (TextView) resHelper.findViewByName(activity, "jzad_30_TitleText",
                        searchLayout);
        titleText.setText(title);

        titleReturnLayout =
                (LinearLayout) resHelper.findViewByName(activity,
                        "jzad_30_TitleReturnButtonLayout", searchLayout);
        titleReturnLayout.setOnClickListener(new FinishClickListener2(this));

        loadingLayout =
                (LinearLayout) resHelper.findViewByName(activity,
                        "jzad_30_loading_view", searchLayout);
        loadingLayout.setVisibility(View.VISIBLE);

        ImageView loadingImg =
                (ImageView) resHelper.findViewByName(activity, "jzad_30_loading_img",
                        searchLayout);
        int animId = resHelper.getAnimId(activity, "jzad_30_loading_animation");

        loadingImg.startAnimation(AnimationUtils.loadAnimation(activity, animId));

        LinearLayout titleSearchButtonLayout =
                (LinearLayout) resHelper.findViewByName(activity,
                        "jzad_30_TitleSearchButtonLayout", searchLayout);
        titleSearchButtonLayout.setOnClickListener(new ResultSearchClickListener(this));
        LinearLayout titleDownButtonLayout =
                (LinearLayout) resHelper.findViewByName(activity,
                        "jzad_30_TitleDownButtonLayout", searchLayout);
        titleDownButtonLayout.setOnClickListener(new DownloadClickListener(this));

        LinearLayout searchKeywordsLayout =
                (LinearLayout) resHelper.findViewByName(activity,
                        "jzad_30_2_SearchKeywordsLayout", searchLayout);
        searchKeywordsLayout.setVisibility(View.GONE);

        emptyText =
                (TextView) resHelper.findViewByName(activity, "jzad_30_nodata",
                        searchLayout);
        emptyText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");

        View v = resHelper.inflateLayout(activity, "jzad_30_loadmore_button_layout");
        loadMoreLayout = (LinearLayout) v;
        loadMoreBar =
                (ProgressBar) resHelper.findViewByName(activity,
                        "jzad_30_loadmore_button_bar", loadMoreLayout);

        loadMoreButton =
                (Button) resHelper.findViewByName(activity,
                        "jzad_30_loadmore_button", loadMoreLayout);

        this.listView =
                (ListView) resHelper.findViewByName(activity, "jzad_30_2_SearchList",
                        searchLayout);
    }

    /**
     * loadFlag is cleared before the thread starts, so a second trigger is ignored until the
     * result is applied. Exposure tracking stays paused meanwhile.
     */
    final void startLoadMore()
    {
        loadFlag = 0;
        tracker.pause();
        new LoadMoreThread(this).start();

    }

    /**
     * Runs on a SearchThread. It filters the items like loadFirstPage and posts 22 on key "100".
     * Otherwise it posts -22 and restores pageIndex, so the same page is asked for again.
     */
    final void loadMoreData()
    {

        // Incremented before the request so the next page is fetched; it is decremented again
        // below when no usable result arrives.
        pageIndex++;

        Message message = new Message();
        AdRequester requester = AdRequesterFactory.create(activity);

        try
        {

            // The next page uses the same request as the first page of this listKind.
            if (listKind.equals("29"))
            {
                moreResult = requester.requestSystemFor(activity, keyword, pageIndex + "");
            }
            else
            {
                moreResult = requester.request(activity, keyword, category, pageIndex + "");
            }

            if(moreResult != null)
            {
                // Only the key "100" counts as success.
                if(moreResult.getAppKey().equals("100"))
                {
                    message.what = 22;

                    List<AdItem> items =
                            resHelper.restoreAdStates(activity, moreResult.getBannerAds(), menuId);
                    List<AdItem> modelItems = new ArrayList<AdItem>();
                    List<AdItem> hmodelItems = new ArrayList<AdItem>();
                    // items of type 3, 22, 2 and 4 are not listed; type 3 items are collected apart
                    for (AdItem item : items)
                    {
                        if (!"3".equals(String.valueOf(item.getRank())))
                        {
                            if (!"22".equals(String.valueOf(item.getRank())))
                            {
                                if (!"2".equals(String.valueOf(item.getRank())))
                                {
                                    if (!"4".equals(String
                                            .valueOf(item.getRank())))
                                    {
                                        hmodelItems.add(item);
                                    }

                                }
                            }
                        }
                        if ("3".equals(String.valueOf(item.getRank())))
                        {
                            modelItems.add(item);
                        }
                    }
                    // Banner ads keep the full restored list; interstitial ads get the filtered
                    // list shown in the rows.
                    moreResult.setBannerAds(items);
                    moreResult.setInterstitialAds(hmodelItems);

                    reporter.insertItems(moreResult.getBannerAds(),menuId,"list");
                    reporter.replaceUpdates(modelItems,menuId,"list");

                    // images of the listed items, separated by ';'
                    StringBuffer buffer = new StringBuffer(100);
                    int index = 0;
                    Iterator<AdItem> iterator = hmodelItems.iterator();
                    String imgStr;
                    for (; iterator.hasNext(); buffer.append(imgStr))
                    {
                        AdItem adItem = (AdItem) iterator.next();
                        imgStr = adItem.getImage();
                        // The separator goes before every image but the first. For example, images
                        // a, b and c give "a;b;c".
                        if (index != 0)
                            imgStr = ";" + imgStr;
                        index++;
                    }
                    // The thread empties this buffer after reporting it.
                    new ReportThread(this,
                            buffer)
                            .start();
                }
                else
                {
                    message.what = -22;
                    pageIndex--;
                }
            }
            else
            {
                message.what = -22;
                pageIndex--;
            }

            handler.sendMessage(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            message.what = -22;
            pageIndex--;
            handler.sendMessage(message);
        }


    }

    /**
     * Runs on the handler thread with "succ" or "fail". In both cases it refreshes the list,
     * resumes tracking after 500 ms and re-enables load-more.
     */
    final void onMoreResult(String status)
    {
        if (status.equals("succ"))
        {
            loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
            loadMoreBar.setVisibility(View.GONE);

            // Counts every returned item, including those filtered out of the list.
            loadedCount += this.moreResult.getBannerAds().size();

            if (loadedCount >= maxCount)
            {
                listView.removeFooterView(loadMoreLayout);
            }

            // An empty next page ends paging by removing the footer.
            if (this.moreResult.getBannerAds() != null && this.moreResult.getBannerAds().size() > 0)
            {
                List<AdItem> items =
                        resHelper.restoreAdStates(activity, this.moreResult.getBannerAds(), menuId);
                List<AdItem> modelItems = new ArrayList<AdItem>();
                for (AdItem item : items)
                {
                    // Ranks 3, 22, 2 and 4 are left out of the list, the same filter as when
                    // loading.
                    if (!"3".equals(String.valueOf(item.getRank())))
                    {
                        if (!"22".equals(String.valueOf(item.getRank())))
                        {
                            if (!"2".equals(String.valueOf(item.getRank())))
                            {
                                if (!"4".equals(String
                                        .valueOf(item.getRank())))
                                {
                                    modelItems.add(item);
                                }
                            }
                        }
                    }
                }
                this.adapter.addItems(modelItems);

            }
            else
            {
                listView.removeFooterView(loadMoreLayout);
            }
        }
        else if (status.equals("fail"))
        {
            String networkType = resHelper.getNetworkType(activity);
            if (networkType.equals("_NO_NETWORK"))
            {
                loadMoreButton.setText("\u7f51\u7edc\u672a\u8fde\u63a5,\u70b9\u51fb\u6b64\u5904\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
                loadMoreBar.setVisibility(View.GONE);

                // From now on a tap on the footer layout opens the system settings.
                loadMoreLayout.setOnClickListener(new OpenSettingsClickListener(this));
            }
            else if (moreResult != null && (moreResult.getAppKey().equals("101001")
                    || moreResult.getAppKey().equals("201001")))
            {
                // These two keys get their own message; any other failure gets the generic one
                // below.
                loadMoreButton.setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                loadMoreBar.setVisibility(View.GONE);

            }
            else
            {
                loadMoreButton.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                loadMoreBar.setVisibility(View.GONE);

            }
        }

        // Runs for both statuses, so the footer text change is shown.
        adapter.notifyDataSetChanged();

        // Tracking was paused by startLoadMore; it resumes half a second after the refresh.
        handler.postDelayed(new TrackerResumeRunnable(this), 500);

        // Set last, so a new load-more can start only after this result is applied.
        loadFlag = 1;
    }

    /**
     * Runs on the handler thread after the first page. A success with no items shows the
     * no-results text.
     */
    public void showResult(String status)
    {
        if (status.equals("succ"))
        {
            if (this.result != null && this.result.getBannerAds() != null
                    && this.result.getBannerAds().size() > 0)
            {
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                AbsListView.OnScrollListener listener = new ListScrollListener2(this);
                listView.setOnScrollListener(listener);

                // the server may send the total count of results
                if (StringUtils.isValid(result.getChannelId()))
                {
                    maxCount = Integer.parseInt(result.getChannelId());
                }

                loadedCount += this.result.getBannerAds().size();

                // The list is set up only while loadedCount is within maxCount.
                if (loadedCount <= maxCount)
                {
                    // Any footer still present is removed first, so it is never added twice.
                    if (listView.getFooterViewsCount() > 0)
                    {
                        listView.removeFooterView(loadMoreLayout);
                    }

                    // The footer is added only while more items can exist. For example, with
                    // maxCount 20 and 20 loaded, none is added.
                    if (loadedCount < maxCount)
                    {
                        loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
                        loadMoreBar.setVisibility(View.GONE);

                        loadMoreButton.setOnClickListener(new LoadMoreClickListener5(this));
                        // Added before setAdapter below; before API 19, ListView rejects a footer
                        // added after an adapter is set.
                        listView.addFooterView(loadMoreLayout);
                    }

                    if (listKind.equals("29"))
                    {
                        // listKind "29" gives adapter mode "29"; any other kind gives "32". The
                        // rows come from the filtered interstitial list.
                        adapter =
                                new AdItemAdapter(activity, result.getInterstitialAds(),
                                        "29", tracker);
                    }
                    else
                    {
                        adapter =
                                new AdItemAdapter(activity, result.getInterstitialAds(),
                                        "32", tracker);
                    }

                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new ResultItemClickListener(this));// itemclick

                }

            }
            else
            {
                emptyText.setText("\u672a\u627e\u5230\u60a8\u8981\u7684\u7ed3\u679c\n\u8bf7\u91cd\u65b0\u9009\u62e9");
            }

        }
        else
        {
            emptyText.setVisibility(View.VISIBLE);

            String networkType = resHelper.getNetworkType(activity);
            if (networkType.equals("_NO_NETWORK"))
            {
                emptyText.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
                emptyText.setOnClickListener(new OpenSettingsClickListener2(this));
            }
            else
            {
                emptyText.setText("\u672a\u627e\u5230\u60a8\u8981\u7684\u7ed3\u679c\n\u8bf7\u91cd\u65b0\u9009\u62e9");
            }
        }

    }

    /**
     * Runs on a LoadThread and always restarts at page 1. It posts 11 when the key is "100" and
     * -11 otherwise.
     */
    public void loadFirstPage()
    {
        pageIndex = 1;
        Message message = new Message();
        AdRequester requester = AdRequesterFactory.create(activity);

        try
        {
            // Kind "29" uses requestSystemFor, as load-more does; other kinds also send the
            // category.
            if (listKind.equals("29"))
            {
                result = requester.requestSystemFor(activity, keyword, pageIndex + "");
            }
            else
            {
                result = requester.request(activity, keyword, category, pageIndex + "");
            }
            if(result != null)
            {
                if(result.getAppKey().equals("100"))
                {
                    message.what = 11;

                    List<AdItem> items =
                            resHelper.restoreAdStates(activity, result.getBannerAds(), menuId);
                    List<AdItem> modelItems = new ArrayList<AdItem>();
                    List<AdItem> hmodelItems = new ArrayList<AdItem>();
                    // items of type 3, 22, 2 and 4 are not listed; type 3 items are collected apart
                    for (AdItem item : items)
                    {
                        if (!"3".equals(String.valueOf(item.getRank())))
                        {
                            if (!"22".equals(String.valueOf(item.getRank())))
                            {
                                if (!"2".equals(String.valueOf(item.getRank())))
                                {
                                    if (!"4".equals(String
                                            .valueOf(item.getRank())))
                                    {
                                        hmodelItems.add(item);
                                    }

                                }
                            }
                        }
                        if ("3".equals(String.valueOf(item.getRank())))
                        {
                            modelItems.add(item);
                        }
                    }
                    result.setBannerAds(items);
                    result.setInterstitialAds(hmodelItems);

                    // The result's rows are cached under a type of their own: the menu's own page stays.
                    reporter.insertResult(result, menuId);
                    reporter.replaceUpdates(modelItems,menuId,"list");


                    // images of the listed items, separated by ';'
                    StringBuffer buffer = new StringBuffer(100);
                    int index = 0;
                    Iterator<AdItem> iterator = hmodelItems.iterator();
                    String imgStr;
                    for (; iterator.hasNext(); buffer.append(imgStr))
                    {
                        AdItem adItem = (AdItem) iterator.next();
                        imgStr = adItem.getImage();
                        if (index != 0)
                            imgStr = ";" + imgStr;
                        index++;
                    }
                    // The thread empties the buffer after reporting.
                    new SearchReportThread(this,
                            buffer).start();
                }
                else
                {
                    message.what = -11;
                }
            }
            else
            {
                message.what = -11;
            }


            handler.sendMessage(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            message.what = -11;
            handler.sendMessage(message);
        }


    }

}
