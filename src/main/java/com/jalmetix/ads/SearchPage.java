/*
 * Runs a two-state screen: a grid of hot keywords, and after a search a paged result list with a
 * load-more footer. Worker threads fetch the data and post codes to handler, which runs showKeys,
 * showResult, onMoreResult or showError on the handler's thread. Fields such as keys, result,
 * keyword, pageIndex and loadedCount are written by the workers and read by those methods. Call
 * createView before init, because every view lookup searches inside searchLayout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * 关键字搜索页面 (token "28"): hot keywords (cached, or from the server), and a search by a typed or a
 * tapped keyword with load more. Keywords and results are fetched on worker threads that post back
 * to handler.
 */
public class SearchPage {
	Activity activity;
	ResourceFinder resHelper = new ResourceFinder();
	AdRequester requester;
	ImageLoader2 loader;
	private AdStatReporter cache;

	/** 1 while results are shown; back then returns to the keywords (restoreView). */
	public int pageState = 0;
	public ListView listView;
	TextView statusText;
	EditText keywordInput;
	View hintLayout;
	View actionButton;
	private GridView keyGrid;
	AdItemAdapter itemAdapter;
	AdItemAdapter listAdapter;
	int gridLastVisible;
	int listLastVisible;
	/** 1 while the server has more result pages */
	int mode = 0;
	Button loadMoreButton;
	ProgressBar loadMoreBar;
	private LinearLayout loadMoreLayout;
	private LinearLayout searchLayout;
	/**
	 * Only reset to false here, in search, showResult and showError.
	 */
	boolean itemClicked = false;

	private String keyword = "";
	/**
	 * This is the last result page shown; loadMore asks for pageIndex + 1 and advances it only on
	 * success, so a failed page is asked for again.
	 */
	private int pageIndex = 1;
	/**
	 * This is the number of result items in the list, compared with the server's total in
	 * channelId to decide whether more pages exist.
	 */
	private int loadedCount = 0;
	private AdPayload keys;
	private AdPayload result;

	/**
	 * The anonymous Handler binds to the constructing thread's looper. Codes: 11 keywords ready,
	 * 22 first result page, 33 or -33 a next page, and anything else an error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				showKeys();
			} else if (msg.what == 22) {
				showResult();
			} else if (msg.what == 33 || msg.what == -33) {
				// For -33 obj was never set, so onMoreResult receives null and shows the retry
				// text.
				onMoreResult((AdPayload) msg.obj);
			} else {
				// arg1 holds the server's numeric app key, or 0 when status set none.
				showError(msg.what, msg.arg1 + "");
			}
		}
	};

	public SearchPage(Activity activity) {
		this.activity = activity;
		requester = AdRequesterFactory.create(activity);
		loader = new ImageLoader2(activity);
		cache = new AdStatReporter(activity);
	}

	public View createView() {
		searchLayout = (LinearLayout) resHelper.inflateLayout(activity, "jzad_30_search");
		return searchLayout;
	}

	public void init() {
		((TextView) find("jzad_30_TitleText")).setText("\u641c\u7d22");
		find("jzad_30_TitleReturnButtonLayout").setOnClickListener(new ExitClickListener(this));
		find("jzad_30_TitleSearchButtonLayout").setVisibility(View.GONE);
		find("jzad_30_TitleDownButtonLayout").setVisibility(View.GONE);
		keywordInput = (EditText) find("jzad_30_2_SearchKeywords");
		find("jzad_30_2_SearchKeyButton").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				new SearchThread(SearchPage.this).start();
			}
		});
		statusText = (TextView) find("jzad_30_nodata");
		hintLayout = find("jzad_30_tipData");
		actionButton = find("jzad_30_tab_content_title_button");
		actionButton.setOnClickListener(new ThrottleClickListener(this));

		keyGrid = (GridView) find("jzad_30_2_SortList");
		keyGrid.setNumColumns(2);
		keyGrid.setOnItemClickListener(new ItemClickListener2(this));
		keyGrid.setOnScrollListener(new GridScrollListener(this));

		listView = (ListView) find("jzad_30_2_SearchList");
		listView.setVisibility(View.GONE);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView reports id -1 for footer rows, so this check stops a tap on the
				// load-more footer from indexing listAdapter.
				if (id >= 0) {
					resHelper.openAdDetail(activity, (AdItem) listAdapter.getItem((int) id), "1010");
				}
			}
		});
		// The footer is inflated once here and reused; showResult and onMoreResult attach and
		// detach it.
		loadMoreLayout = (LinearLayout) resHelper.inflateLayout(activity, "jzad_30_loadmore_button_layout");
		loadMoreBar = (ProgressBar) resHelper.findViewByName(activity, "jzad_30_loadmore_button_bar", loadMoreLayout);
		loadMoreButton = (Button) resHelper.findViewByName(activity, "jzad_30_loadmore_button", loadMoreLayout);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener3(this));

		// The empty hint is posted before the keyword load starts.
		handler.post(new EmptyHintRunnable(this));
		refresh();
	}

	/**
	 * Looks the view up by resource name inside searchLayout, so it needs createView to have run.
	 */
	private View find(String name) {
		return resHelper.findViewByName(activity, name, searchLayout);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
	}

	/** Reloads the hot keywords (KeyLoadThread picks the server or the cache). */
	void refresh() {
		new KeyLoadThread(this).start();
	}

	/** Hot keywords from the server; they replace the cached ones. */
	void loadRemote() {
		Message msg = new Message();
		// This starts as failure, so a caught exception still sends -11 and the screen hears back.
		msg.what = -11;
		try {
			keys = AdRequester.parse(requester.buildRegisterParams(activity, "1"));
			msg = status(keys, 11, -11);
			if (msg.what == 11) {
				// Only a successful server list replaces the cached keywords and sets isGetDFkeys
				// to "1" in the jzad_30_userLogin preferences.
				cache.replaceDfKeys(keys.getBannerAds(), "28", "28");
				activity.getSharedPreferences("jzad_30_userLogin", 0).edit().putString("isGetDFkeys", "1").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message is sent on every path, including after a caught exception.
		handler.sendMessage(msg);
	}

	/** Hot keywords from the cache; an empty cache asks the server. */
	void loadLocal() {
		List<AdItem> items = cache.loadDfKeys("28", "28");
		// A null or empty cache falls back to loadRemote on the calling thread.
		if (items == null || items.isEmpty()) {
			loadRemote();
			return;
		}
		keys = new AdPayload();
		keys.setBannerAds(items);
		handler.sendEmptyMessage(11);
	}

	private void showKeys() {
		hintLayout.setVisibility(View.VISIBLE);
		itemAdapter = new AdItemAdapter(activity, keys.getBannerAds(), "searchDFKeys", loader);
		keyGrid.setAdapter(itemAdapter);
	}

	/** Runs on a worker thread: page 1 of the results for keyword. */
	void search(String keyword) {
		// A null, invalid or whitespace-only keyword makes no request.
		if (!StringUtils.isValid(keyword) || keyword.trim().length() == 0) {
			itemClicked = false;
			handler.postDelayed(new EmptyHintRunnable(this), 1); // after the loading text SearchThread posted
			return;
		}
		// The keyword is stored trimmed because fetch reads this field for every page, including
		// later loadMore pages.
		this.keyword = keyword.trim();
		pageIndex = 1;
		// result is written here and read by showResult once message 22 is handled.
		result = fetch(pageIndex);
		handler.sendMessage(status(result, 22, -22));
	}

	/** Next result page, on a worker thread. */
	void loadMore() {
		new Thread() {
			public void run() {
				// With page 2 shown this asks for page 3, and pageIndex becomes 3 only if status
				// reports success.
				AdPayload more = fetch(pageIndex + 1);
				Message msg = status(more, 33, -33);
				if (msg.what == 33) {
					pageIndex++;
					// Only a success carries the payload; onMoreResult treats a null obj as
					// failure.
					msg.obj = more;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** Scrolling to the end of the results loads the next page as the footer button does. */
	void loadMoreLocal() {
		loadMore();
	}

	private AdPayload fetch(int page) {
		// Any exception yields null, which status maps to the failure code.
		try {
			AdPayload p = AdRequester.parse(requester.buildRegisterPairs(activity, keyword, page + ""));
			if (p != null && p.getBannerAds() != null) {
				// Items pass through restoreAdStates with "28" before the list sees them.
				p.setBannerAds(resHelper.restoreAdStates(activity, p.getBannerAds(), "28"));
			}
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Message status(AdPayload p, int ok, int fail) {
		Message msg = new Message();
		// Success needs a payload, app key "100" and at least one item; for example, key "100"
		// with zero items is a failure.
		msg.what = p != null && "100".equals(p.getAppKey()) && p.getBannerAds().size() > 0 ? ok : fail;
		if (msg.what == fail && p != null && StringUtils.isValid(p.getAppKey())) {
			// For example, key "101001" becomes arg1 101001, which showError compares as text.
			msg.arg1 = Integer.parseInt(p.getAppKey());
		}
		return msg;
	}

	private void showResult() {
		itemClicked = false;
		pageState = 1;
		hintLayout.setVisibility(View.GONE);
		keyGrid.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadedCount = result.getBannerAds().size();
		// channelId carries the total result count; when it is absent, the first page counts as
		// everything and no footer appears. For example, 20 items of 45 give mode 1.
		int total = StringUtils.isValid(result.getChannelId()) ? Integer.parseInt(result.getChannelId()) : loadedCount;
		// Removing a footer left from an earlier search keeps at most one attached.
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(loadMoreLayout);
		}
		mode = loadedCount < total ? 1 : 0;
		if (mode == 1) {
			loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
			loadMoreBar.setVisibility(View.GONE);
			// addFooterView runs before setAdapter, as older Android versions require.
			listView.addFooterView(loadMoreLayout);
		}
		listAdapter = new AdItemAdapter(activity, result.getBannerAds(), "28", loader);
		listView.setAdapter(listAdapter);
		handler.postDelayed(new ReloadRunnable(this), 500);
	}

	private void onMoreResult(AdPayload more) {
		loadMoreBar.setVisibility(View.GONE);
		if (more != null) {
			loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
			listAdapter.addItems(more.getBannerAds());
			loadedCount += more.getBannerAds().size();
			// For example, 20 loaded plus 20 more makes 40 of 45 and keeps the footer; the next 5
			// reach 45 and remove it. A missing total also ends paging.
			if (!StringUtils.isValid(more.getChannelId()) || loadedCount >= Integer.parseInt(more.getChannelId())) {
				mode = 0;
				listView.removeFooterView(loadMoreLayout);
			}
			listAdapter.notifyDataSetChanged();
		} else {
			// mode and the footer stay, and pageIndex did not advance, so the next request retries
			// the same page.
			loadMoreButton.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
		}
		handler.postDelayed(new RefreshRunnable(this), 500);
	}

	private void showError(int what, String code) {
		itemClicked = false;
		statusText.setVisibility(View.VISIBLE);
		// No network takes precedence over every other cause; -11 gets the Wi-Fi settings listener
		// and other codes the general one.
		if (resHelper.getNetworkType(activity).equals("_NO_NETWORK")) {
			statusText.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
			statusText.setOnClickListener(what == -11 ? new WifiSettingsClickListener(this) : new SettingsClickListener(this));
		} else if (code.equals("101001") || code.equals("201001")) {
			statusText.setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
		} else if (what == -22) {
			statusText.setText("\u672a\u627e\u5230\u60a8\u8981\u7684\u7ed3\u679c\n\u8bf7\u91cd\u65b0\u9009\u62e9");
		} else {
			statusText.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5");
		}
	}

	/** Back from the results: the keywords show again. */
	public void restoreView() {
		// The list keeps its adapter; the next showResult replaces it.
		listView.setVisibility(View.GONE);
		hintLayout.setVisibility(View.VISIBLE);
		keyGrid.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		handler.post(new EmptyHintRunnable(this));
		keywordInput.setText("");
	}
}
