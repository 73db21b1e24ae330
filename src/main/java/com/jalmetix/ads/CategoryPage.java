/*
 * Runs a category ad page. getView inflates the root layout. reload binds its child views and, 50
 * ms later, starts LoadThread, which calls fetchLocal and then fetchRemote off the handler's
 * thread. Each fetch stores a payload in responseData and sends a message that CategoryHandler
 * turns into a showResult call, which fills a two-column grid or a list, or shows a tap-to-act
 * error. getView must come before reload, because initViews looks up every child inside
 * searchLayout.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * CategoryPage -- 分类页面
 */
public class CategoryPage {

	private LinearLayout searchLayout;
	private LinearLayout returnButtonLayout;
	private TextView titleText;
	
	private String titleString;
	Activity activity;

	/**
	 * Written by a fetch method on the loading thread and read by showResult when the handler
	 * delivers that fetch's message.
	 */
	private AdPayload responseData;
	
	/**
	 * handler -- 用于响应数据加载结果并展示
	 */
	private Handler handler;

	ResourceFinder rf = new ResourceFinder();
	
	private LinearLayout titleLayout;
	/**
	 * CategoryHandler hides this view on either result and skips it while it is still null.
	 */
	LinearLayout loadingLayout;
	
	/* 数据列表视图 */
	private GridView sortGrid;
	private ListView sortList;
	
	/* 数据适配器 */
	public AdItemAdapter adapter;
	
	// 分类标识
	String categoryId;
	/**
	 * "grid" selects the two-column GridView in showResult, and any other value selects the
	 * ListView.
	 */
	private String listStyle;
	private int page = 1; // 页码，默认为1
	TextView noDataText;

	private ImageLoader2 tracker;
	/**
	 * Holds this category's ad list under key "23" and categoryId: fetchRemote overwrites it on
	 * success and fetchLocal reads it.
	 */
	private AdStatReporter cache;
	
	public CategoryPage(Activity a, String cid, String style) {
		activity = a;
		categoryId = cid;
		listStyle = style;
		// CategoryHandler uses Handler's no-argument constructor, so it binds to the Looper of the
		// thread running this constructor, and showResult's view calls run on that thread.
		handler = new CategoryHandler(this);
		
		/* 创建曝光统计与本地缓存 */
		tracker = new ImageLoader2(activity);
		cache = new AdStatReporter(activity);
	}

	public View getView() {
		searchLayout = (LinearLayout) rf.inflateLayout(activity,
				"jzad_30_search");
		searchLayout.setWillNotCacheDrawing(true);
		return searchLayout;
	}

	/**
	 * 响应加载,展示结果
	 * 
	 * @param  code :加载状态(succ/fail)
	 * @param result :返回码
	 * */
	public void showResult(String code, String result) {	
		// code is "succ" or "fail", and result is the server code as text, for example "101001".
		if(code.equals("succ")) {
			titleText.setText(titleString);
			noDataText.setVisibility(View.GONE);
			returnButtonLayout.setVisibility(View.GONE);
			
			/* 网格排版，设置数据适配器、点击项跳转广告详情页 */
			if(listStyle.equals("grid")) {
				// A fresh adapter is built from the current responseData on each success, keyed
				// "sortDFKeys" for the grid or "sort_singleDFKeys" for the list.
				adapter = new AdItemAdapter(activity,responseData.getBannerAds(),"sortDFKeys",tracker);
				sortGrid.setAdapter(adapter);
				sortGrid.setNumColumns(2);
				sortGrid.setOnItemClickListener(new GridItemClickListener(this));
			}
			/* 一行单个排版，设置数据适配器、点击项跳转广告详情页 */
			else {
				adapter = new AdItemAdapter(activity,responseData.getBannerAds(),"sort_singleDFKeys",tracker);
				sortList.setAdapter(adapter);
				sortList.setOnItemClickListener(new ListItemClickListener(this));
			}
		}
		else {
			/*网络未连接*/
			if(rf.getNetworkType(activity).equals("_NO_NETWORK")) {
				noDataText.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
				noDataText.setVisibility(View.VISIBLE);
				searchLayout.setOnClickListener(new CategorySettingsClickListener(this)); 
			}
			/*网络已连接*/
			else {
				String tip = null;
				// Codes 101001 and 201001 share one message, and every other code, "0" included,
				// gets the generic one.
				if(result.equals("101001")) {
					tip = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}
				else if(result.equals("201001")) {
					tip = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}
				else {
					tip = "\n\n\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}
				noDataText.setText(tip+"\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6\u6570\u636e");
				noDataText.setVisibility(View.VISIBLE);
				searchLayout.setOnClickListener(new RetryClickListener(this));
			}
		}
	}
	
	public void reload() {
		initViews();
		// LoadRunnable only starts LoadThread, so both fetches run off this handler's thread.
		handler.postDelayed(new LoadRunnable(this), 50);
	}
	
	public void initViews() {
		/* 头部标题 */
		titleText = (TextView) rf.findViewByName(activity,"jzad_30_TitleText",searchLayout);
		titleText.setText("\u5206\u7c7b");
		returnButtonLayout = (LinearLayout) rf.findViewByName(activity,"jzad_30_TitleReturnButtonLayout",searchLayout);
		returnButtonLayout.setWillNotCacheDrawing(true);
		returnButtonLayout.setVisibility(View.GONE);
		titleLayout = (LinearLayout) rf.findViewByName(activity,"jzad_30_title_layout",searchLayout);
		titleLayout.setWillNotCacheDrawing(true);
		titleLayout.setVisibility(View.GONE);
		/* 正在加载 */
		loadingLayout = (LinearLayout) rf.findViewByName(activity,"jzad_30_loading_view",searchLayout);
		loadingLayout.setWillNotCacheDrawing(true);
		loadingLayout.setVisibility(View.VISIBLE);
		ImageView mPic=(ImageView)rf.findViewByName(activity, "jzad_30_loading_img", searchLayout);
		int anim=rf.getAnimId(activity, "jzad_30_loading_animation");
		mPic.startAnimation(AnimationUtils.loadAnimation(activity, anim));
		/* 搜索框 */
		LinearLayout searchLinearLayout = (LinearLayout) rf.findViewByName(
				activity, "jzad_30_2_SearchKeywordsLayout", searchLayout);
		searchLinearLayout.setVisibility(View.GONE);
		
		/* 无数据提示 */
		noDataText = (TextView) rf.findViewByName(
				activity, "jzad_30_nodata", searchLayout);
		
		/* 结果列表 */
		sortGrid = (GridView) rf.findViewByName(activity, "jzad_30_2_SortList", searchLayout);
		sortGrid.setWillNotCacheDrawing(true);
		
		StateListDrawable sd1 = rf.makeFocusDrawable(activity,
				rf.getDrawableId(activity, "jzad_30_transparent"),
				rf.getDrawableId(activity, "jzad_30_item_highlight"));
		sortGrid.setSelector(sd1);
		
		sortList = (ListView) rf.findViewByName(activity, "jzad_30_2_SearchList", searchLayout);
		sortList.setWillNotCacheDrawing(true);
	
	}
	
	/**
	 * 从服务器读取分类数据
	 * 
	 */
	public void fetchRemote() {	
		page = 1;
		Message msg = new Message();
		AdRequester requester = AdRequesterFactory.create(activity);
		try {
			// The request is made on the calling thread, so callers must be background threads
			// such as LoadThread or RetryThread.
			responseData = requester.requestWithValue(activity,categoryId,page+"");
			if(responseData != null) {
				
				/* 没有问题 */
				if(responseData.getAppKey().equals("100")) {
					msg.what = 33;
					//复写本地缓存数据
					cache.replaceDfKeys(responseData.getBannerAds(),"23",categoryId);
				}
				/* 其它问题都是服务器状态问题 */
				else {
					msg.what = -33;
					// If parseInt throws, the catch below sends a failure message with arg1 0.
					if(StringUtils.isValid(responseData.getAppKey())) {
						msg.arg1 = Integer.parseInt(responseData.getAppKey());
					}
				}
			}
			else {
				msg.what = -33;
			}
			
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception sends a failure message; arg1 stays 0 unless it was already parsed.
			msg.what = -33;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 从本地数据库读取分类数据
	 * 
	 * */
	public void fetchLocal() {
		page = 1;
		
		Message msg = new Message();
		// Builds an in-memory payload shaped like a successful response, so cached ads can be
		// shown before the remote result arrives.
		responseData = new AdPayload();
		
		responseData.setAppKey("100");
		responseData.setPackageName("\u6210\u529f");
		
		List<AdItem> itemList = cache.loadDfKeys("23",categoryId);
		
		// A null or empty cache sets code 101003 and sends what -333, which CategoryHandler does
		// not act on, so the loading view stays until fetchRemote reports.
		if (itemList != null && !itemList.isEmpty()) {
			responseData.setBannerAds(itemList);
			responseData.setChannelId(itemList.size()+"");
			
		}
		else {
			responseData.setAppKey("101003");
			responseData.setPackageName("\u65e0\u9ed8\u8ba4\u5206\u7c7b\u6570\u636e\u8bb0\u5f55");
		}
		
		if(responseData.getAppKey().equals("100")) {	
			msg.what = 33;
		}
		else {
			msg.what = -333;
		}
		handler.sendMessage(msg);
	}
}
