/*
 * Builds and fills one tab of ad content: a header of recommended ads, shown either as a swiping
 * gallery or as paged grids, above a list of ads with a load-more footer. getView must run first,
 * because it creates the root, no-data text, list container and loading views that setupViews and
 * showError show and hide. Data comes from the network through loadFirstPage and loadMore, or from
 * the local cache through loadData; each sends a what code to mainHandler, and refreshWithMode,
 * onLoadMoreResult and showError then apply the result to the views. The response and moreResponse
 * objects and the pageNo, pageSize and loadedCount counters are shared across these calls.
 * setupViews stops rotation timers in GlobalState.impressionCounts whose tag matches the slot, and
 * buildRecommend starts a new one through GalleryTimerManager.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADGallery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({
    "deprecation", "unchecked",
    "rawtypes"
})
public class RecommendTabView
{
  Activity activity;
  private LinearLayout listLayout;
  TextView noDataView;
  private AdRequest response;
  private Boolean showLoading;
  private Handler mainHandler;
  private String slotId;
  ListView listView;
  ProgressBar loadMoreBar;
  Button loadMoreButton;
  AdUtils resourceFinder;
  AdPairAdapter listAdapter;
  // Load state flag: set to 1 in the constructor and at the end of onLoadMoreResult, and set to 0
  // when startLoading begins a refresh.
  int loadState;
  // Total number of list entries expected. It defaults to 1000 and is replaced from the response
  // channel id or from saved preferences. The load-more footer is attached only while loadedCount
  // is below it.
  int pageSize;
  // Page number sent with each request. loadMore advances it before requesting and steps it back
  // on every failure path.
  int pageNo;
  // Number of list ads received so far, counting the first page and each page loaded after it.
  int loadedCount;
  int emptyCount;
  int pendingCount;
  private int refreshInterval;
  private int viewType;
  private String listMode;
  // Result of the latest loadMore request. Its lists are cleared before it is replaced, and
  // onLoadMoreResult reads it.
  private AdRequest moreResponse;
  private LinearLayout loadingLayout;
  private LinearLayout loadMoreLayout;
  private LinearLayout rootLayout;
  AdCacheDao statReporter;
  ImageLoader2 imageCache;
  Handler receiverHandler;
  private GalleryTimerManager indicatorHelper;
  // Rotation timer built by buildRecommend whenever pageCount is not 1. refreshAdapter registers
  // it again in mode 444.
  private DownloadTask refreshTimer;
  // Registered on the activity in the constructor for the SDK download broadcast action.
  public DownloadReceiver2 downloadReceiver;

  // Sets the paging defaults (page 1, total 1000, load state 1), creates both handlers, the cache
  // DAO and the image loader, and registers downloadReceiver for the download action. The receiver
  // is therefore registered as soon as the object is constructed, before any view exists.
  public RecommendTabView(Activity activity, String slotId, int viewType, final String listMode, Boolean showLoading)
  {
    this.resourceFinder = new AdUtils();
    this.loadState = 1;

    this.pageSize = 1000;
    this.pageNo = 1;

    this.loadedCount = 0;
    this.emptyCount = 0;
    this.pendingCount = 0;

    this.mainHandler = new ScreenHandler(this);

    this.receiverHandler = new DownloadHandler(this);

    this.activity = activity;
    this.slotId = slotId;
    this.showLoading = showLoading;
    this.viewType = viewType;
    this.listMode = listMode;

    this.statReporter = new AdCacheDao(this.activity);
    this.imageCache = new ImageLoader2(this.activity);

    this.downloadReceiver = new DownloadReceiver2(this);
    IntentFilter filter = new IntentFilter();
    AppConfig2.getInstance();
    filter.addAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
    activity.registerReceiver(this.downloadReceiver, filter);
  }

  // Rebuilds the header and the list from response after a load. For source "service", pageSize
  // comes from the response channel id, or 0 when that id is blank. For "db", it comes from saved
  // preferences for view type 0 and is 1000 otherwise, and pageNo is reset to 1. Any other source
  // leaves paging unchanged.
  private void setupViews(String source)
  {
    // Hides the no-data text and the loading spinner (8 is View.GONE) before content is shown.
    this.noDataView.setVisibility(8);
    this.loadingLayout.setVisibility(8);

    if (source.equals("service")) {
      // A non-numeric channel id makes parseInt throw NumberFormatException, and this method does
      // not catch it.
      if (StringUtils.isValid(this.response.getChannelId()))
        this.pageSize = Integer.parseInt(this.response.getChannelId());
      else
        this.pageSize = 0;
    } else if (source.equals("db")) {
      if (this.viewType == 0) {
        AppConfig2.getInstance();
        // For view type 0, the expected total is the stored preference, falling back to 1000 when
        // none is saved.
        SharedPreferences sp = this.activity.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE);
        AppConfig2.getInstance();
        this.pageSize = sp.getInt("firstview_datasize", 1000);
      }
      else
        this.pageSize = 1000;
      this.pageNo = 1;
    }

    // stop the rotation timers still running for this slot
    if (GlobalState.impressionCounts != null && !GlobalState.impressionCounts.isEmpty()) {
      // Keys are collected first and removed after the loop, because removing from a map while
      // iterating its entry set can throw ConcurrentModificationException.
      List keyList = new ArrayList();
      for (Map.Entry timerEntry : (Set<Map.Entry>) GlobalState.impressionCounts
      .entrySet()) {
        DownloadTask timer = (DownloadTask) timerEntry
        .getValue();
        if (timer != null) {
          if (timer.getHelper() != null)
          {
            String tmpSlot = timer.getTag();
            if ((StringUtils.isValid(tmpSlot)) &&
                (tmpSlot.equals(this.slotId))) {
              timer.getHelper()
                  .killTimer(timer.getKey());
              // The entry is removed by the key stored on the timer with setKey, not by the map
              // entry's own key.
              keyList.add(timer.getKey());
            }
          }
        }
      }
      if ((keyList != null) && (keyList.size() > 0)) {
        for (String key : (List<String>) keyList) {
          GlobalState.impressionCounts.remove(key);
        }
      }
    }

    List recArray1 = this.response.getNativeAds();

    String appTitle = null;
    int gridSize = 1;

    AdUtils finder = this.resourceFinder;
    Activity activity = this.activity;
    AppConfig2.getInstance();
    // Both header layouts are inflated on every call, but only one is later attached to the list,
    // chosen by gridSize.
    LinearLayout tabItemRecommendBanner = (LinearLayout) finder
    .inflateLayout(activity, "jzad_30_tab_content_recom_banner_layout");
    AppConfig2.getInstance();
    LinearLayout tabItemRecommendGrid = (LinearLayout) finder
    .inflateLayout(activity, "jzad_30_tab_content_recom_gird_v4");
    tabItemRecommendBanner.setWillNotCacheDrawing(true);
    tabItemRecommendGrid.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    RelativeLayout layout_recom_banner_flush = (RelativeLayout) finder
    .findViewByName(activity, "jzad_30_tab_content_recom_all_layout",
            tabItemRecommendBanner);
    AppConfig2.getInstance();
    LinearLayout layout_recom_app_flush = (LinearLayout) finder
    .findViewByName(activity, "jzad_30_tab_content_recom_all_layout",
            tabItemRecommendGrid);
    layout_recom_banner_flush.setWillNotCacheDrawing(true);
    layout_recom_app_flush.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    JZADGallery bannerGallery = (JZADGallery) finder
    .findViewByName(activity, "jzad_30_tab_content_recom_GuidePages",
            tabItemRecommendBanner);
    bannerGallery.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    ViewPager appPager = (ViewPager) finder
    .findViewByName(activity, "jzad_30_tab_content_recom_ViewPage",
            tabItemRecommendGrid);
    appPager.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    ViewGroup pointBanner = (ViewGroup) finder.findViewByName(activity,
            "jzad_30_tab_content_recom_ViewGroup", tabItemRecommendBanner);
    AppConfig2.getInstance();
    ViewGroup pointApp = (ViewGroup) finder.findViewByName(activity,
            "jzad_30_tab_content_recom_ViewGroup", tabItemRecommendGrid);
    // Clearing the old indicator dots stops repeated calls from stacking dots left by earlier
    // builds.
    pointBanner.removeAllViews();
    pointApp.removeAllViews();
    if ((recArray1 != null) && (recArray1.size() > 0)) {
      layout_recom_banner_flush.setVisibility(0);
      layout_recom_app_flush.setVisibility(0);

      // The first native ad carries the header settings. Its getAppId value becomes the rotation
      // interval, and its getPkgName value becomes the number of columns per grid page. Example:
      // "3" gives three-column grid pages, while blank or "1" gives the gallery.
      String packageName = ((AdItem) recArray1.get(0))
      .getAppId();
      appTitle = ((AdItem) recArray1.get(0)).getPkgName();
      if (StringUtils.isValid(appTitle))
        gridSize = Integer
        .parseInt(appTitle);
      else
        gridSize = 1;

      // More than one column selects the paged grid header. Otherwise the single-image gallery
      // header is used.
      if (gridSize > 1) {
        AppConfig2.getInstance();
        buildRecommend("recom_app",
            appPager, bannerGallery,
            pointApp, recArray1, gridSize, this.slotId, packageName);
      }
      else {
        AppConfig2.getInstance();
        buildRecommend("recom_banner",
            appPager, bannerGallery,
            pointBanner, recArray1, gridSize, this.slotId, packageName);
      }
    }
    else {
      // With no native ads, both header containers are hidden, and gridSize 1 makes the empty
      // gallery header the one attached below.
      layout_recom_banner_flush.setVisibility(8);
      layout_recom_app_flush.setVisibility(8);

      gridSize = 1;
    }

    List recArray2 = this.response.getBannerAds();
    if ((recArray2 != null) && (recArray2.size() > 0)) {
      // loadedCount restarts from the size of this first page, and the container is emptied so
      // that a new ListView replaces any previous one.
      this.loadedCount = recArray2.size();
      this.listLayout.removeAllViews();

      AppConfig2.getInstance();
      this.loadMoreLayout = (LinearLayout) finder
      .inflateLayout(activity,
              "jzad_30_loadmore_button_layout");
      this.loadMoreLayout.setWillNotCacheDrawing(true);

      AppConfig2.getInstance();
      this.loadMoreBar = ((ProgressBar) finder.findViewByName(activity,
              "jzad_30_loadmore_button_bar", this.loadMoreLayout));
      AppConfig2.getInstance();
      this.loadMoreButton = ((Button) finder.findViewByName(activity,
              "jzad_30_loadmore_button", this.loadMoreLayout));
      Button button = this.loadMoreButton;
      AppConfig2.getInstance();
      button.setText("点击此处查看更多");
      // LoadMoreClickListener4 receives this view. onLoadMoreResult may later swap this listener
      // for NetworkFailClick.
      this.loadMoreButton.setOnClickListener(new LoadMoreClickListener4(
          this));

      AppConfig2.getInstance();
      this.listView = ((ListView) finder.inflateLayout(activity,
              "jzad_30_tab_content_list_listview"));
      this.listView.setWillNotCacheDrawing(true);
      this.listLayout.addView(this.listView);

      // Only one of the two headers is attached, and it matches the header that buildRecommend
      // filled.
      if (gridSize > 1) {
        this.listView.removeHeaderView(tabItemRecommendGrid);
        this.listView.addHeaderView(tabItemRecommendGrid);
      } else {
        this.listView
            .removeHeaderView(tabItemRecommendBanner);
        this.listView
            .addHeaderView(tabItemRecommendBanner);
      }
      this.listView.removeFooterView(this.loadMoreLayout);
      // The footer appears only while fewer ads are loaded than expected. Example: pageSize 50
      // with 20 loaded shows the footer, while 50 or more leaves it off.
      if (this.loadedCount < this.pageSize) {
        this.listView
            .addFooterView(this.loadMoreLayout);
      }

      // The adapter shows interstitialAds, which loadFirstPage and loadData set to the
      // rank-filtered banner list, not the raw banner list.
      List recommendList = this.response.getInterstitialAds();
      this.listAdapter = new AdPairAdapter(
          this.activity, recommendList, this.imageCache,
              this.listMode);
      this.listView.setAdapter(this.listAdapter);

      AppConfig2.getInstance();
      // Row clicks get a listener only in list_single mode; other modes set no item click listener
      // here.
      if ("list_single".equals(this.listMode)) {
        this.listView
            .setOnItemClickListener(
        new InstallItemClickListener(this));
      }

      // ScrollListener is given this view, whose package-private paging fields and loadState it
      // can read.
      ScrollListener scrollListener = new ScrollListener(this);
      this.listView.setOnScrollListener(scrollListener);
    }
  }

  // Modes 4444 and 444 only refresh the existing list adapter from response, and 444 also restarts
  // the rotation timer. Any other mode rebuilds the whole view tree through setupViews, using
  // source.
  final void refreshWithMode(String source, int mode)
  {
    if ((mode == 4444) || (mode == 444)) {
      refreshAdapter(mode);
    } else {
      setupViews(source);
    }
  }

  // Fills the header in one of two modes, then sets up rotation. "recom_banner" binds all ads to
  // the gallery, and any other mode splits the ads into grid pages for the pager. The call site
  // passes the slot id as packageName and the first ad's getAppId value as field, and field sets
  // the rotation interval.
  private void buildRecommend(final String mode, ViewPager pager, JZADGallery gallery, ViewGroup pointContainer, final List ads,
                              final int gridSize, final String packageName, String field)
  {
    int pageCount = 0;

    List gridAdsList = new ArrayList();

    AdUtils finder = this.resourceFinder;
    Activity activity = this.activity;
    AppConfig2.getInstance();

    if (mode.equals("recom_banner")) {
      GalleryAdapter galleryAdapter = new GalleryAdapter(
          this.activity, ads, gallery, packageName);
      gallery.setAdapter(galleryAdapter);

      gallery.setOnItemClickListener(new GalleryItemClickListener(
              Objects.requireNonNull(galleryAdapter)));

      // Indicator dots are built only for more than one ad. The first dot gets the focused
      // drawable, and PageIndicatorListener receives the whole dot array.
      if ((ads != null) && (ads.size() > 1)) {
        pageCount = ads.size();

        ImageView[] loading = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
          ImageView imageView = new ImageView(activity);

          // Each dot is 7.33 dp square, converted to pixels, while the margins are raw pixel
          // values.
          LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
              finder.dpToPx(activity, 7.33F),
                  finder.dpToPx(activity, 7.33F));
          mParams.setMargins(5, 0, 5, 15);
          imageView.setLayoutParams(mParams);

          loading[i] = imageView;

          if (i == 0) {
            AppConfig2.getInstance();
            loading[i]
                .setBackgroundResource(finder.getDrawableId(
            activity, "jzad_30_icon_page_indicator_focused"));
          }
          else {
            AppConfig2.getInstance();
            loading[i]
                .setBackgroundResource(finder.getDrawableId(
            activity, "jzad_30_icon_page_indicator"));
          }

          pointContainer.addView(loading[i]);
        }

        gallery.setOnItemSelectedListener(new PageIndicatorListener(
            this.activity, loading));
      }
    }
    else {
      int videoNum = ads.size();

      // The ad count goes through a double so that dividing by gridSize is not integer division.
      double ex2 = Double
      .parseDouble(String.valueOf(videoNum));

      // number of grid pages, rounded up
      pageCount = Integer.parseInt(""
          + new BigDecimal(ex2 / gridSize)
      .setScale(0, 0));

      // Argument mapping: gridSize is the column count, packageName is the adapter tag, pageCount
      // is the number of pages, and videoNum is the end index for the last page.
      buildGridPages(ads, gridSize, packageName, pageCount, gridAdsList, videoNum);
      // When exactly two pages were built, a second pass appends another copy of both, so the
      // pager gets four views while pageCount stays 2.
      if (gridAdsList.size() == 2) {
        buildGridPages(ads, gridSize, packageName, pageCount, gridAdsList, videoNum);
      }

      ImagePagerAdapter adapter = new ImagePagerAdapter(gridAdsList);
      pager.setAdapter(adapter);
      // A single page starts at index 0. Several pages start at the page-list size times 10000;
      // for example, four views start at 40000, and the timer index set below uses the same value.
      if (pageCount == 1)
        pager.setCurrentItem(0);
      else {
        pager
            .setCurrentItem(gridAdsList
        .size() * 10000);
      }

      pager.setOnTouchListener(new TouchFlushListener(this));

      if (pageCount > 1) {
        ImageView[] loading = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
          ImageView imageView = new ImageView(activity);

          LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
              finder.dpToPx(activity, 7.33F),
                  finder.dpToPx(activity, 7.33F));
          mParams.setMargins(5, 0, 5, 3);
          imageView.setLayoutParams(mParams);

          loading[i] = imageView;

          if (i == 0) {
            AppConfig2.getInstance();
            loading[i]
                .setBackgroundResource(finder.getDrawableId(
            activity, "jzad_30_icon_page_indicator_focused"));
          }
          else {
            AppConfig2.getInstance();
            loading[i]
                .setBackgroundResource(finder.getDrawableId(
            activity, "jzad_30_icon_page_indicator"));
          }

          pointContainer.addView(loading[i]);
        }

        pager
            .setOnPageChangeListener(new ImagePageChangeListener(
        this.activity, loading));
      }
    }

    // A single page hides the dots with View.INVISIBLE and starts no timer. Every other pageCount
    // builds and registers a rotation timer, including 0, which banner mode leaves when there is
    // at most one ad.
    if (pageCount == 1)
      pointContainer.setVisibility(4);
    else {
      this.refreshTimer = new DownloadTask();
      this.refreshTimer
          .setContext(this.activity);
      this.refreshTimer.setTag(packageName);

      AppConfig2.getInstance();
      // The timer count is the ad count for the gallery and the page-view count for the pager,
      // which is twice pageCount after the two-page duplication above.
      if (mode.equals("recom_banner")) {
        this.refreshTimer
            .setView(gallery);
        this.refreshTimer
            .setCount(ads.size());
      } else {
        this.refreshTimer
            .setView(pager);
        this.refreshTimer
            .setCount(gridAdsList.size());
      }

      AppConfig2.getInstance();
      if (mode.equals("recom_banner")) {
        this.refreshTimer
            .setIndex(0);
      } else {
        this.refreshTimer
            .setIndex(gridAdsList
            .size() * 10000);
      }

      this.refreshTimer
          .setHandler(this.mainHandler);
      // The interval is field when field is non-blank and 2000 otherwise. A non-numeric field
      // makes parseInt throw.
      if (StringUtils.isValid(field))
        this.refreshInterval = Integer.parseInt(field);
      else {
        AppConfig2.getInstance();
        this.refreshInterval = 2000;
      }
      this.refreshTimer
          .setInterval(this.refreshInterval);
      // A new GalleryTimerManager is created for each build, and the key it returns is stored on
      // the timer so that setupViews can later find and kill it.
      this.indicatorHelper = new GalleryTimerManager(
          this.activity, packageName);
      this.refreshTimer
          .setHelper(this.indicatorHelper);
      String mKey = this.indicatorHelper
          .setTimer(this.refreshTimer,
              this.refreshInterval);
      this.refreshTimer
          .setKey(mKey);
    }
  }

  // Creates gallery grid views, each holding one page of at most columns ads, and appends them to
  // pageView. Every page except the last takes exactly columns items, and the last runs from its
  // start to pageCount. Example: 7 ads, 3 columns and 3 pages give the ranges [0,3), [3,6) and
  // [6,7).
  private void buildGridPages(List mImage, int columns, String pointContainer, int gallery, List pageView, int pageCount)
  {
    AdUtils finder = this.resourceFinder;
    Activity activity = this.activity;
    for (int i = 0; i < gallery; i++) {
      AppConfig2.getInstance();
      GridView appView = (GridView) finder.inflateLayout(activity,
              "jzad_30_tab_content_recom_girdview");

      AppConfig2.getInstance();
      // Each grid's selector is built by makeFocusDrawable from a transparent drawable and a
      // highlight drawable.
      int transDraw = finder.getDrawableId(activity, "jzad_30_transparent");
      AppConfig2.getInstance();
      int modeFocus = finder.getDrawableId(activity, "jzad_30_item_highlight");
      appView.setSelector(finder.makeFocusDrawable(
          activity, transDraw, modeFocus));

      List imageList;

      if (i < gallery - 1) {
        imageList = mImage.subList(i *
            columns, i *
            columns + columns);
      }
      else {
        imageList = mImage.subList(i *
            columns, pageCount);
      }

      // The sublist is copied because subList returns a view backed by mImage. The copy gives each
      // adapter its own list, separate from the source.
      List tmpList = new ArrayList();
      for (Object sublist : imageList) {
        tmpList.add(sublist);
      }
      appView.setNumColumns(columns);
      GridAdapter adapter = new GridAdapter(activity,
          tmpList, appView, pointContainer);
      appView.setAdapter(adapter);
      AdItemClickListener listener = new AdItemClickListener(
              Objects.requireNonNull(adapter));
      appView.setOnItemClickListener(listener);
      pageView.add(appView);
    }
  }

  // Replaces the list adapter's items with response.getInterstitialAds and redraws the list. Mode
  // 444 also registers refreshTimer again with the stored interval and keeps the new key on the
  // timer. That step is skipped unless an earlier buildRecommend set indicatorHelper.
  private void refreshAdapter(int mode)
  {
    if ((mode == 444) && (this.indicatorHelper != null)) {
      String mKey = this.indicatorHelper
          .setTimer(this.refreshTimer,
              this.refreshInterval);
      this.refreshTimer
          .setKey(mKey);
    }

    this.listAdapter.clearItems();
    this.listAdapter.addItems(this.response
        .getInterstitialAds());
    this.listAdapter.notifyDataSetChanged();
  }

  // Shows the no-data text instead of the spinner and makes the whole root tappable. Without a
  // network, the tap is handled by ScreenSettingsListener. Otherwise event picks the message:
  // codes 101001 and 201001 share one text, any other code gets a second text, and the tap goes to
  // ScreenRetryListener.
  void showError(String event)
  {
    this.noDataView.setVisibility(0);
    this.loadingLayout.setVisibility(8);
    AdUtils finder = this.resourceFinder;
    String netType = finder.getNetworkType(this.activity);
    AppConfig2.getInstance();
    if (netType.equals("_NO_NETWORK")) {
      TextView textView = this.noDataView;
      AppConfig2.getInstance();
      textView.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");

      this.rootLayout.setOnClickListener(new ScreenSettingsListener(this));
    }
    else {
      String errorMsg;
      AppConfig2.getInstance();
      if (event.equals("101001")) {
        AppConfig2.getInstance();
        errorMsg = "\n\n服务器网络繁忙,请稍后再试";
      } else {
        AppConfig2.getInstance();
        if (event.equals("201001"))
          errorMsg = "\n\n服务器网络繁忙,请稍后再试";
        else
          errorMsg = "\n\n当前加载不给力,请稍后再试";
      }
      AppConfig2.getInstance();
      errorMsg = errorMsg + "\n\n点击屏幕尝试重新获取数据";
      this.noDataView.setText(errorMsg);

      this.rootLayout.setOnClickListener(new ScreenRetryListener(this));
    }
  }

  // Requests page pageNo for this slot, stores the result in response, and reports to mainHandler:
  // what 33 for app keys 100, 200 or 300, and -33 for anything else. On success, it also reshapes
  // the lists and writes them to the cache. It touches no views, so the view changes happen when
  // the handler processes the message.
  final void loadFirstPage()
  {
    AdStyle adItem = null;
    Message mMsg = new Message();
    AdUtils finder = this.resourceFinder;
    AdRequester client = AdRequesterFactory.create(this.activity);

    // The message is only sent at the end of the try block. When any step throws, the stack trace
    // is printed and mainHandler gets -33.
    try
    {
      this.response = client.requestPair(this.activity,
          this.slotId, this.pageNo + "");

      if (this.response != null) {
        AppConfig2.getInstance();
        if ((this.response.getAppKey().equals("100")) ||
              (this.response.getAppKey().equals("200")) ||
              (this.response.getAppKey().equals("300"))) {
          mMsg.what = 33;

          List recommendList = new ArrayList();

          // Header entries come from native ads when present and from video ads otherwise. Each
          // becomes an AdStyle with the response's getOsVersion value as icon URL and the slot id
          // as button text.
          if ((this.response.getNativeAds() != null) && (this.response.getNativeAds().size() > 0)) {
            for (AdItem bannerItem : (List<AdItem>) this.response.getNativeAds()) {
              adItem = new AdStyle();

              adItem.setIconUrl(this.response
                  .getOsVersion());
              adItem.setButtonText(this.slotId);
              adItem.setImageUrl(bannerItem
                  .getImage());

              if (bannerItem != null) {
                AppConfig2.getInstance();
                // A source ad with button text "5" gives color "15". Any other text, or a null
                // item, gives "6".
                if ("5".equals(bannerItem.getButtonText())) {
                  AppConfig2.getInstance();
                  adItem.setColor("15");
                } else {
                  AppConfig2.getInstance();
                  adItem.setColor("6");
                }
              } else {
                AppConfig2.getInstance();
                adItem.setColor("6");
              }

              AppConfig2.getInstance();
              adItem.setBackground("1");

              recommendList.add(adItem);
            }
          }
          else if ((this.response.getVideoAds() != null) &&
              (this.response.getVideoAds().size() > 0)) {
            for (AdItem bannerItem : (List<AdItem>) this.response.getVideoAds()) {
              adItem = new AdStyle();

              adItem.setIconUrl(this.response
                  .getOsVersion());
              adItem.setButtonText(this.slotId);
              adItem.setImageUrl(bannerItem
                  .getImage());

              if (bannerItem != null) {
                AppConfig2.getInstance();
                if ("5".equals(bannerItem.getButtonText())) {
                  AppConfig2.getInstance();
                  adItem.setColor("15");
                } else {
                  AppConfig2.getInstance();
                  adItem.setColor("6");
                }
              } else {
                AppConfig2.getInstance();
                adItem.setColor("6");
              }

              AppConfig2.getInstance();
              adItem.setBackground("1");

              recommendList.add(adItem);
            }
          }

          // allBanner, returned by restoreAdStates, is split by rank. Rank 3 goes to updatedList,
          // ranks 22, 2 and 4 are left out of both lists, and every other rank goes to newList,
          // which becomes the list shown.
          List allBanner = finder.restoreAdStates(this.activity,
              this.response.getBannerAds(), this.slotId);
          List updatedList = new ArrayList();
          List newList = new ArrayList();

          for (AdItem ad : (List<AdItem>) allBanner) {
            AppConfig2.getInstance();
            if (("3".equals(String
                .valueOf(ad.getRank()))) ||
                       ("22".equals(String
                .valueOf(ad.getRank()))) ||
                       ("2".equals(String
                .valueOf(ad.getRank()))) ||
                       ("4".equals(String
                .valueOf(ad.getRank())))) {
              AppConfig2.getInstance();
              if ("3".equals(String
                  .valueOf(ad.getRank())))
                updatedList
                    .add(ad);
            }
            else
              newList.add(ad);
          }

          // Both lists are written back to response before caching, so that setupViews and
          // refreshAdapter later read the filtered list.
          this.response.setBannerAds(allBanner);
          this.response.setInterstitialAds(newList);

          this.statReporter.saveMenuItems(this.response,
              this.slotId);

          this.statReporter
              .replaceUpdates(updatedList, this.slotId,
              "list");

          // The images of all shown ads are joined with ';' into one AdStyle of color "5".
          // Example: images a.png, b.png and c.png give "a.png;b.png;c.png".
          if ((newList != null) && (newList.size() > 0)) {
            StringBuffer imgUrls = new StringBuffer(100);
            int m = 0;
            AdItem mAdItem = null;
            for (Iterator localIterator = newList
            .iterator(); localIterator.hasNext(); ) {
              AdItem badItem = (AdItem) localIterator.next();
              mAdItem = badItem;
              if (m == 0)
                imgUrls.append(mAdItem
                    .getImage());
              else
                imgUrls.append(";" + mAdItem.getImage());
              m++;
            }
            adItem = new AdStyle();
            AppConfig2.getInstance();
            adItem.setColor("5");
            AppConfig2.getInstance();
            adItem.setBackground("1");
            adItem.setIconUrl(this.response
                .getOsVersion());
            adItem.setImageUrl(imgUrls
                .toString());
            adItem.setButtonText(this.slotId);

            recommendList.add(adItem);

            // UpdateListThread is started only when newList is non-empty, so the native or video
            // entries collected above are passed on only in that case.
            UpdateListThread iconThread = new UpdateListThread(
                this, recommendList);
            iconThread.start();
          }
        }
        else if ((this.response.getAppKey().equals("101001")) ||
              (this.response.getAppKey().equals("201001"))) {
          mMsg.what = -33;
          // For the server-busy codes 101001 and 201001, the code is also put into arg1 as an
          // integer so the handler can tell the two apart. Other keys leave arg1 at 0.
          if (StringUtils.isValid(this.response.getAppKey()))
            mMsg.arg1 = Integer.parseInt(this.response.getAppKey());
        }
        else
        {
          mMsg.what = -33;
        }
      }
      else {
        mMsg.what = -33;
      }
      this.mainHandler.sendMessage(mMsg);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      mMsg.what = -33;
      this.mainHandler.sendMessage(mMsg);
    }
  }

  // Applies a finished loadMore to the footer and the list. "succ" resets the button and, for a
  // success key, updates pageSize, loadedCount and the adapter. "fail" shows a message chosen by
  // network state and response key. Every code ends by notifying the adapter, posting
  // DelayedReload after 500 ms and setting loadState back to 1.
  final void onLoadMoreResult(String code)
  {
    if (code.equals("succ")) {
      Button button = this.loadMoreButton;
      AppConfig2.getInstance();
      button.setText("点击此处查看更多");
      this.loadMoreBar.setVisibility(8);

      if (this.moreResponse != null) {
        AppConfig2.getInstance();
        if ((this.moreResponse.getAppKey().equals("100")) ||
              (this.moreResponse.getAppKey().equals("200")) ||
              (this.moreResponse.getAppKey().equals("300"))) {
          // The expected total is refreshed from the channel id only on pages 1 and 2.
          if (((this.pageNo == 1) || (this.pageNo == 2)) &&
                (StringUtils.isValid(this.moreResponse
                  .getChannelId())))
            this.pageSize = Integer.parseInt(this.moreResponse
                .getChannelId());
          // Example: with pageSize 50 and loadedCount 40, ten more ads make 50, so the footer is
          // removed and no further pages are offered.
          this.loadedCount += this.moreResponse.getBannerAds().size();
          if (this.loadedCount >= this.pageSize)
            this.listView
                .removeFooterView(this.loadMoreLayout);
          if ((this.moreResponse.getBannerAds() != null) &&
              (this.moreResponse.getBannerAds().size() > 0))
          {
            // On page 1, the adapter is emptied first, so the page replaces the list rather than
            // extending it.
            if (this.pageNo == 1) {
              if (StringUtils.isValid(this.moreResponse.getChannelId()))
                this.pageSize = Integer.parseInt(this.moreResponse.getChannelId());
              this.listAdapter.clearItems();
              this.listAdapter.notifyDataSetChanged();
            }
            this.listAdapter.addItems(this.moreResponse
                .getInterstitialAds());
          }
        }
        else
        {
          // Any non-success key removes the footer, which ends paging.
          this.listView
              .removeFooterView(this.loadMoreLayout);
        }
      }
    }
    else if (code.equals("fail"))
    {
      AdUtils finder = this.resourceFinder;
      String netType = finder.getNetworkType(this.activity);
      AppConfig2.getInstance();
      if (netType.equals("_NO_NETWORK")) {
        Button button = this.loadMoreButton;
        AppConfig2.getInstance();
        button.setText("网络未连接,点击此处设置网络连接");
        this.loadMoreBar.setVisibility(8);
        // Only in the no-network case is the footer listener swapped for NetworkFailClick; the
        // other failures keep the load-more listener.
        this.loadMoreButton.setOnClickListener(new NetworkFailClick(
            this));
      }
      else {
        AppConfig2.getInstance();
        if (this.moreResponse != null && this.moreResponse.getAppKey().equals("101001")) {
          Button button = this.loadMoreButton;
          AppConfig2.getInstance();
          button.setText("服务器网络繁忙,请稍后再试");
        } else {
          AppConfig2.getInstance();
          if (this.moreResponse != null && this.moreResponse.getAppKey().equals("201001")) {
            Button button = this.loadMoreButton;
            AppConfig2.getInstance();
            button.setText("服务器网络繁忙,请稍后再试");
          }
          else {
            Button button = this.loadMoreButton;
            AppConfig2.getInstance();
            button.setText("当前加载不给力,请稍后再试");
          }
        }
        this.loadMoreBar.setVisibility(8);
      }
    }
    this.listAdapter.notifyDataSetChanged();

    this.mainHandler.postDelayed(new DelayedReload(this), 500L);

    this.loadState = 1;
  }

  // Marks a load as in progress, empties the image cache and starts RefreshThread2 with this view.
  // loadState returns to 1 only in onLoadMoreResult.
  final void startLoading()
  {
    this.loadState = 0;

    this.imageCache.clear();

    RefreshThread2 refreshThread = new RefreshThread2(this);
    refreshThread.start();
  }

  // Requests the next page. pageNo is advanced first and stepped back on every failure path, so
  // after a failure the next call asks for the same page again. Success sends what 55, and failure
  // sends -55.
  final void loadMore()
  {
    AdStyle adItem = null;
    this.pageNo += 1;
    Message mMsg = new Message();
    AdUtils finder = this.resourceFinder;

    AdRequester client = AdRequesterFactory.create(this.activity);

    try
    {
      // The previous page's lists are cleared before the reference is replaced.
      if (this.moreResponse != null)
        this.moreResponse.clearLists();
      this.moreResponse = client.requestPair(this.activity,
          this.slotId, this.pageNo + "");

      if (this.moreResponse != null) {
        AppConfig2.getInstance();
        if ((this.moreResponse.getAppKey().equals("100")) ||
              (this.moreResponse.getAppKey().equals("200")) ||
              (this.moreResponse.getAppKey().equals("300"))) {
          mMsg.what = 55;

          // Split by rank the same way as in loadFirstPage, into an update list and a shown list.
          List allBanner = finder.restoreAdStates(this.activity,
              this.moreResponse.getBannerAds(), this.slotId);
          List updatedList = new ArrayList();
          List newList = new ArrayList();

          int m;
          for (Iterator localIterator = allBanner.iterator(); localIterator.hasNext(); ) {
            AdItem ad = (AdItem) localIterator.next();

            AppConfig2.getInstance();
            if (("3".equals(String
                .valueOf(ad.getRank()))) ||
                       ("22".equals(String
                .valueOf(ad.getRank()))) ||
                       ("2".equals(String
                .valueOf(ad.getRank()))) ||
                       ("4".equals(String
                .valueOf(ad.getRank())))) {
              AppConfig2.getInstance();
              if ("3".equals(String
                  .valueOf(ad.getRank())))
                updatedList
                    .add(ad);
            }
            else
              newList.add(ad);
          }

          this.moreResponse.setBannerAds(allBanner);
          this.moreResponse.setInterstitialAds(newList);

          // Page 1 replaces the cached list for this slot, and later pages are inserted alongside
          // it.
          if (this.pageNo == 1)
            this.statReporter.replaceItems(allBanner, this.slotId, "list");
          else {
            this.statReporter.insertItems(allBanner, this.slotId, "list");
          }

          this.statReporter.replaceUpdates(updatedList, this.slotId,
              "list");

          if ((newList != null) && (newList.size() > 0))
          {
            StringBuffer imgUrls = new StringBuffer(100);
            m = 0;
            AdItem mAdItem = null;
            for (AdItem bannerItem : (List<AdItem>) newList)
            {
              mAdItem = bannerItem;
              if (m == 0)
                imgUrls.append(mAdItem
                    .getImage());
              else
                imgUrls.append(";" + mAdItem.getImage());
              m++;
            }

            List recommendList = new ArrayList();

            adItem = new AdStyle();
            AppConfig2.getInstance();
            adItem.setColor("5");
            AppConfig2.getInstance();
            adItem.setBackground("1");
            adItem.setIconUrl(this.moreResponse
                .getOsVersion());
            adItem.setImageUrl(imgUrls
                .toString());
            adItem.setButtonText(this.slotId);

            recommendList.add(adItem);

            // Unlike loadFirstPage, the thread gets only the single joined-image entry and no
            // header entries.
            UpdateListThread2 iconThread = new UpdateListThread2(this,
                recommendList);
            iconThread.start();
            imgUrls.delete(0, imgUrls.length() - 1);
          }
        }
        else
        {
          mMsg.what = -55;

          this.pageNo -= 1;
        }
      }
      else {
        mMsg.what = -55;

        this.pageNo -= 1;
      }

      this.mainHandler.sendMessage(mMsg);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      this.pageNo -= 1;
      mMsg.what = -55;
      this.mainHandler.sendMessage(mMsg);
    }
  }

  // Inflates the tab root and looks up the no-data text, the list container and the loading
  // layout, which setupViews and showError need. The spinner is hidden only when viewType is 0 and
  // showLoading is true; otherwise it is shown with the loading animation. showLoading must be
  // non-null because it is unboxed here.
  public View getView()
  {
    AdUtils finder = this.resourceFinder;
    Activity activity = this.activity;
    AppConfig2.getInstance();
    this.rootLayout = ((LinearLayout) finder.inflateLayout(activity,
            "jzad_30_tab_content"));
    this.rootLayout.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    this.noDataView = ((TextView) finder.findViewByName(activity,
            "jzad_30_nodata", this.rootLayout));
    this.noDataView.setVisibility(8);

    AppConfig2.getInstance();
    this.listLayout = ((LinearLayout) finder.findViewByName(activity,
            "jzad_30_tab_content_list_listview_layout", this.rootLayout));
    this.listLayout.setWillNotCacheDrawing(true);

    AppConfig2.getInstance();
    this.loadingLayout = ((LinearLayout) finder.findViewByName(activity,
            "jzad_30_loading_view", this.rootLayout));
    if ((this.viewType == 0) && (this.showLoading.booleanValue())) {
      this.loadingLayout.setVisibility(8);
    } else {
      this.loadingLayout.setVisibility(0);

      AppConfig2.getInstance();
      ImageView loadingImg = (ImageView) finder.findViewByName(activity,
              "jzad_30_loading_img", this.loadingLayout);
      AppConfig2.getInstance();
      Animation mAnimation = AnimationUtils.loadAnimation(
          this.activity, finder
      .getAnimId(activity,
              "jzad_30_loading_animation"));
      loadingImg.startAnimation(mAnimation);
    }

    return this.rootLayout;
  }

  // Fills response from this slot's cached lists in AdCacheDao instead of the network and sets a
  // status key from whichever lists are empty. It sends mode as the what code when that key is
  // 100, 200 or 300, and -44 otherwise.
  public void loadData(int mode)
  {
    Message mMsg = new Message();
    AdUtils finder = this.resourceFinder;

    if (this.response != null) {
      this.response.clearLists();
    }
    this.response = this.statReporter
        .loadItemsByMenu(this.slotId);
    AdRequest adItem = this.response;
    AppConfig2.getInstance();
    // The key starts at 100, each empty list overwrites it, and later checks win. Example: empty
    // native and banner lists end at 101003, which fails the check below, while an empty native
    // list alone ends at 300, which passes.
    adItem.setAppKey("100");
    this.response.setPackageName("成功");

    if (this.response != null) {
      if ((this.response.getNativeAds() == null) || (this.response.getNativeAds().size() == 0)) {
        AdRequest adItem1 = this.response;
        AppConfig2.getInstance();
        adItem1.setAppKey("300");
        this.response.setPackageName("无横幅banner推荐位数据记录");
      }
      if ((this.response.getVideoAds() == null) || (this.response.getVideoAds().size() == 0)) {
        AdRequest adItem1 = this.response;
        AppConfig2.getInstance();
        adItem1.setAppKey("200");
        this.response.setPackageName("无app推荐位数据记录");
      }
      if ((this.response.getBannerAds() == null) ||
            (this.response.getBannerAds().size() == 0))
      {
        AdRequest adItem1 = this.response;
        AppConfig2.getInstance();
        adItem1.setAppKey("101003");
        this.response.setPackageName("无列表数据记录");
      }
    }

    if ((!this.response.getAppKey().equals("100")) &&
          (!this.response.getAppKey().equals("200")) &&
          (!this.response.getAppKey().equals("300")))
    {
      mMsg.what = -44;
      this.mainHandler.sendMessage(mMsg);
      return;
    }

    mMsg.what = mode;
    List allBanner = finder.restoreAdStates(this.activity,
        this.response.getBannerAds(), this.slotId);
    List newList = new ArrayList();
    // Unlike the network paths, no update list is built here: ranks 3, 22, 2 and 4 are all left
    // out of the shown list.
    for (AdItem ad : (List<AdItem>) allBanner)
    {
      AppConfig2.getInstance();
      if ((!"3".equals(String.valueOf(ad.getRank()))) &&
      (!"22".equals(String.valueOf(ad.getRank()))) &&
      (!"2".equals(String.valueOf(ad.getRank()))) &&
      (!"4".equals(String.valueOf(ad.getRank())))) {
        newList.add(ad);
      }
    }

    this.response.setInterstitialAds(newList);

    this.mainHandler.sendMessage(mMsg);
  }

  // Reloads from the cache with mode 44. For view types other than 0, it also posts LoadLatestTask
  // 200 ms later.
  public void retry()
  {
    loadData(44);
    if (this.viewType != 0) {
      this.mainHandler.postDelayed(new LoadLatestTask(this), 200L);
    }
  }
}
