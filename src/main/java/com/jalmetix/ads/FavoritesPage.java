/*
 * Lists ads from the local AdCacheDao store, with a load-more footer. When the store is empty,
 * showResult starts a StartupThread, and fetchFirstPage posts 11 or -11 so that FavoritesHandler
 * calls appendFirstPage or showEmpty. Load-more clicks call loadMore, whose RefreshThread runs
 * fetchNextPage and posts 33 or -33; handleResult then updates the store, the adapter and the
 * footer. page, loadedCount, total and canLoad are shared across these steps and the two threads.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPage {
  Activity activity;
  /**
   * 1 means a load-more may start. loadMore sets it to 0 and handleResult sets it back to 1, so
   * LoadMoreClickListener ignores clicks while a fetch is running.
   */
  int canLoad = 1;
  Button loadButton;
  ProgressBar loadBar;
  AdUtils helper = new AdUtils();
  public ListView listView;
  private TextView emptyText;
  private LinearLayout root;
  private LinearLayout footer;
  /**
   * Last page requested from the server; showResult resets it to 0 for any status other than
   * service.
   */
  private int page = 1;
  /**
   * loadedCount adds up the ads received from the server. total is parsed from getChannelId and
   * stays 1000 until the server supplies one. The footer is removed once loadedCount reaches
   * total.
   */
  private int loadedCount = 0;
  private int total = 1000;
  private AdCacheDao store;
  private AdRequest firstResult;
  private AdRequest moreResult;
  int maxCount = 0;
  public FavoriteAdapter adapter;
  /**
   * Created together with the page, so Handler's no-argument constructor binds it to the looper of
   * the thread that built the page, and messages sent from worker threads are handled there.
   */
  private Handler handler = new FavoritesHandler(this);
  ImageLoader2 imageLoader;
  private List favorites = new ArrayList<AdItem>();

  /**
   * Handles codes 33 and -33. In the succ branch, moreResult is non-null and its app key is 100,
   * because fetchNextPage only sends 33 in that case.
   */
  final void handleResult(String type) {
    if(type.equals("succ")) {
      loadButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
      loadBar.setVisibility(View.GONE);
      if(StringUtils.isValid(moreResult.getChannelId())) {
        total = Integer.parseInt(moreResult.getChannelId());
      }
      if (moreResult.getBannerAds() != null) {
        loadedCount += moreResult.getBannerAds().size();
      }
      // Example: loadedCount 20, total 25 and a page of 10 ads gives 30, which reaches total, so
      // the footer is removed.
      if(loadedCount >= total) { // 最后一页
        listView.removeFooterView(footer);
      }
      if (moreResult.getBannerAds() != null && moreResult.getBannerAds().size() > 0) {
        // page is 1 here only after showResult has reset it to 0 and this is the first successful
        // load-more. In that case the cached store and the adapter are replaced by the fresh page
        // instead of being appended to.
        if(page == 1) {
          if(StringUtils.isValid(moreResult.getChannelId())) {
            total = Integer.parseInt(moreResult.getChannelId());
          }
          store.clearStore();
          store.insertStore(moreResult.getBannerAds());
          adapter.clearItems();
          adapter.notifyDataSetChanged();
        } else {
          store.insertStore(moreResult.getBannerAds());
        }
        List<AdItem> list1 = helper.restoreAdStates(activity,
                moreResult.getBannerAds(), "1212");
        adapter.addItems(list1);
      } else {
        // An empty or missing page means nothing more to load, so the footer is removed.
        listView.removeFooterView(footer);
      }
    } else if (type.equals("fail")){
      // The failure text depends on the cause: no network (the footer then opens network
      // settings), server app key 101001 or 201001, or anything else.
      String caught = helper.getNetworkType(activity);
      if (caught.equals("_NO_NETWORK")) {
        loadButton.setText("\u7f51\u7edc\u672a\u8fde\u63a5,\u70b9\u51fb\u6b64\u5904\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
        loadBar.setVisibility(View.GONE);
        footer.setOnClickListener(new NetworkSettingsClickListener(this));
      } else if(moreResult != null && (moreResult.getAppKey().equals("101001")
              || moreResult.getAppKey().equals("201001"))) {
        loadButton.setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
        loadBar.setVisibility(View.GONE);
      } else {
        loadButton.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
        loadBar.setVisibility(View.GONE);
      }
    }
    // Runs for both outcomes. ListRefreshTask is posted 500 ms later, and canLoad is reopened last
    // so another load-more can start.
    adapter.notifyDataSetChanged();
    handler.postDelayed(new ListRefreshTask(this), 500);
    canLoad = 1;
  }

  /**
   * canLoad is closed before the thread starts, so clicks made during the fetch do nothing. The
   * image loader is reset before the new page arrives.
   */
  final void loadMore() {
    canLoad = 0;
    imageLoader.reset();
    new RefreshThread(this).start();
  }

  /**
   * Runs on RefreshThread. page is incremented before the request and rolled back on failure or a
   * null result, so a retry asks for the same page. If the request throws, page is rolled back and
   * a failure message is sent.
   */
  final void fetchNextPage() {
    page++;
    Message msg = new Message();
    AdRequester builder = AdRequesterFactory.create(activity);
    try {
      moreResult = builder.requestStatus(activity, page + "");
      if (moreResult != null) {
        // Only app key 100 counts as success; any other key rolls page back.
        if(moreResult.getAppKey().equals("100")) {
          msg.what = 33;
        } else {
          msg.what = -33;
          page--;
        }
      } else {
        msg.what = -33;
        page--;
      }
      handler.sendMessage(msg);
    } catch (Exception e) {
      e.printStackTrace();
      page--;
      msg.what = -33;
      handler.sendMessage(msg);
    }
  }

  public FavoritesPage(Activity act) {
    activity = act;
    store = new AdCacheDao(activity);
    imageLoader = new ImageLoader2(activity);
  }

  public View createView() {
    // Must run before init, because initViews looks up its views inside root.
    root = (LinearLayout) helper.inflateLayout(activity, "jzad_30_search");
    return root;
  }

  public void showResult(String status) {
    favorites = store.loadStore();
    // An empty or missing store keeps the loading text and starts StartupThread instead of filling
    // the list.
    if(favorites == null || favorites.isEmpty()) {
      emptyText.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      new StartupThread(this).start();
    } else {
      // appendFirstPage passes service after adding its own footer when needed, so page and footer
      // are left alone. init passes db, which resets page to 0 and adds the footer so the next
      // load-more requests page 1.
      if(status.equals("service") == false) {
        page = 0;
        loadButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
        loadButton.setOnClickListener(new LoadMoreClickListener(this));
        listView.addFooterView(footer);
      }
      emptyText.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      // Items pass through restoreAdStates with code 1212, and a new FavoriteAdapter then replaces
      // any previous one.
      List<AdItem> list = helper.restoreAdStates(activity, favorites, "1212");
      // 设置Adapter
      adapter = new FavoriteAdapter(activity, list, imageLoader);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(new ItemClickListener(this));
    }
  }

  public void init() {
    // initViews must come first because showResult uses the views it looks up.
    initViews();
    showResult("db");
  }

  public void initViews() {
    // 设置标题
    TextView titleText = (TextView) helper.findViewByName(activity, "jzad_30_TitleText", root);
    titleText.setText("我的收藏");

    // 返回按钮
    LinearLayout closeButton = (LinearLayout) helper.findViewByName(activity,
            "jzad_30_TitleReturnButtonLayout", root);
    closeButton.setOnClickListener(new BackClickListener(this));

    // 搜索按钮
    LinearLayout searchButton = (LinearLayout) helper.findViewByName(activity,
            "jzad_30_TitleSearchButtonLayout", root);
    searchButton.setVisibility(View.GONE);

    // 下载管理隐藏
    LinearLayout downButton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleDownButtonLayout", root);
    downButton.setVisibility(View.GONE);

    // 隐藏搜索关键词
    LinearLayout searchLayout = (LinearLayout) helper.findViewByName(activity, "jzad_30_2_SearchKeywordsLayout", root);
    searchLayout.setVisibility(View.GONE);

    emptyText = (TextView) helper.findViewByName(activity, "jzad_30_nodata", root);
    emptyText.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");

    // 加载更多按钮
    footer = (LinearLayout) helper.inflateLayout(activity, "jzad_30_loadmore_button_layout");
    loadBar = (ProgressBar) helper.findViewByName(activity,
            "jzad_30_loadmore_button_bar", footer);
    loadButton = (Button) helper.findViewByName(activity,
            "jzad_30_loadmore_button", footer);
    listView = (ListView) helper.findViewByName(activity,
            "jzad_30_2_MyStoreList", root);
    PageScrollListener scrollListener = new PageScrollListener(this);
    listView.setOnScrollListener(scrollListener);
  }

  /**
   * Handles code 11. Example with total 50: 20 ads adds a footer wired to LoadMoreClickListener2
   * and then redisplays from the store; exactly 50 redisplays without a footer; more than 50
   * leaves the screen as it is.
   */
  public void appendFirstPage() {
    if (firstResult != null && firstResult.getBannerAds() != null
            && firstResult.getBannerAds().size() > 0) {
      store.insertStore(firstResult.getBannerAds());
      if(StringUtils.isValid(firstResult.getChannelId())) {
        total = Integer.parseInt(firstResult.getChannelId());
      }
      loadedCount += firstResult.getBannerAds().size();
      if(loadedCount > total) { // 最后一页
        // 则什么也不用做
      } else {
        if(loadedCount < total) {
          loadButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
          loadBar.setVisibility(View.GONE);
          loadButton.setOnClickListener(new LoadMoreClickListener2(this));
          listView.addFooterView(footer);
        }
        showResult("service");
      }
    }
  }

  /**
   * 显示空数据提示
   */
  public void showEmpty() {
    emptyText.setText("\n\n\u6682\u65e0\u6536\u85cf\u8bb0\u5f55");
  }

  /**
   * 抓去更新后的第一页数据
   */
  public void fetchFirstPage() {
    // Uses the current page without incrementing it. If the request throws, -11 is sent.
    Message msg = new Message();
    AdRequester builder = AdRequesterFactory.create(activity);
    try {
      firstResult = builder.requestStatus(activity, page + "");
      if (firstResult != null) {
        if(firstResult.getAppKey().equals("100")) {
          msg.what = 11;
        } else {
          msg.what = -11;
        }
      } else {
        msg.what = -11;
      }
      handler.sendMessage(msg);
    } catch (Exception e) {
      e.printStackTrace();
      msg.what = -11;
      handler.sendMessage(msg);
    }
  }
}
