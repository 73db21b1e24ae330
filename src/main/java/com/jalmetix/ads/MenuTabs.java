/*
 * Builds a TabHost of menu tabs from server data and falls back to a local cache. createView
 * inflates the host, and startLoading shows a placeholder tab and posts a delayed load.
 * loadFirstView then fetches, caches and logs the data on a background thread and posts a result
 * code to TabHandler. On the handler's thread, success builds one tab per item whose click URL is
 * "0", plus a trailing management tab. Failure calls validateResponse, which checks the cached
 * menu and either builds tabs or shows a retry tab. The menuItems field carries the loaded list
 * from the loading thread to buildTabs, which consumes it.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADTabAPPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MenuTabs {
	// 主activty
	Activity activity;
	// 工具类
	AdUtils helper = new AdUtils();
	// 本地缓存
	private AdCacheDao tabData;
	// 要加载或下载的页标标号
	private int pageIndex = 1;
	/**
	 * A Handler built without a Looper argument binds to the constructing thread's looper, so
	 * MenuTabs must be created on a thread that has one; every result code posted here runs there,
	 * which is why view work happens only in its callbacks.
	 */
	private Handler handler = new TabHandler(this);
	/**
	 * Stays null until createView; TabHandler ignores all messages while it is null.
	 */
	public TabHost tabHost;
	private ImageLoader2 imageFetcher;
	/**
	 * Set by createView; it picks the animated loading view in startLoading and is passed to each
	 * menu tab's activity as isUxbanner.
	 */
	private boolean useUxBanner;
	/**
	 * Both this and loadingView are set by startLoading and hidden by TabHandler after every
	 * message, so startLoading must run before any result arrives.
	 */
	RelativeLayout tipLayout;
	LinearLayout loadingView;
	/**
	 * Badge on the management tab, assigned in buildTabs; updateBadge needs buildTabs to have run
	 * first.
	 */
	private TextView updateTip;
	// 菜单列表数据
	private List menuItems;

	public MenuTabs(Activity activity) {
		this.activity = activity;
		this.tabData = new AdCacheDao(this.activity);
		this.imageFetcher = new ImageLoader2(
				activity);
		// Each shared GlobalState map and the requester are created only while still null, so
		// later instances reuse those made by the first one.
		if (GlobalState.requester == null) {
			GlobalState.requester = new AdManager(activity, 3);
		}
		if (GlobalState.loadedIcons == null) {
			GlobalState.loadedIcons = new HashMap();
		}
		if (GlobalState.loadedBanners == null) {
			GlobalState.loadedBanners = new HashMap();
		}
		if (GlobalState.clickCounts == null) {
			GlobalState.clickCounts = new HashMap();
		}
		if (GlobalState.impressionCounts == null) {
			GlobalState.impressionCounts = new HashMap();
		}
		if (GlobalState.downloadStates == null) {
			GlobalState.downloadStates = new HashMap();
		}
		if (GlobalState.packageNames == null) {
			GlobalState.packageNames = new HashMap();
		}
		if (GlobalState.resultCache == null) {
			GlobalState.resultCache = new HashMap();
		}
		if (GlobalState.sessionData == null) {
			GlobalState.sessionData = new HashMap();
		}
	}

	// 创建菜单内容
	private LinearLayout buildTabContent(AdItem item, int position,
			String refreshType, LinearLayout gridView, String dataCount,
			String appKey) {
		// Always returns a newly inflated layout; only position 0 with refreshType "fail" adds the
		// visible tip and a click action, so "start" yields a plain content pane.
		LinearLayout tabLayout = (LinearLayout) this.helper.inflateLayout(
				this.activity, "jzad_30_tab_content");
		TextView tipView;
		String tipMsg = "";
		if (position == 0 && refreshType.equals("fail")) {
			tipView = (TextView) this.helper.findViewByName(this.activity,
					"jzad_30_nodata", tabLayout);
			// 0 is View.VISIBLE and 8, used elsewhere in this class, is View.GONE.
			tipView.setVisibility(0);

			String netKind = this.helper.getNetworkType(this.activity);
			// With no network, a tap opens system settings; with a network, a tap retries the load
			// instead.
			if (netKind.equals("_NO_NETWORK")) {
				tipMsg = "\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5";
				tipView.setText(tipMsg);
				tabLayout
						.setOnClickListener(new TabSettingsListener(
								this));
			} else {
				// Only these two keys select the first message text; any other key, such as "0"
				// from startLoading, gets the second.
				if (appKey.equals("101001")
						|| appKey.equals("201001")) {
					tipMsg = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				} else {
					tipMsg = "\n\n\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}
				tipMsg += "\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6\u6570\u636e";
				tipView.setText(tipMsg);
				// A tap starts RetryThread3 running loadFirstView, whose result reaches TabHandler
				// again and rebuilds either the tabs or this tip.
				tabLayout.setOnClickListener(new RetryClickListener3(this));
			}
		}
		return tabLayout;
	}

	// 切换到管理页时隐藏更新数提示
	void updateBadge(String tabType) {
		// Example: with three menu items all added, the tabs get ids "0" to "2" and the management
		// tab gets "4", so the widget has 4 children; selecting "4" gives 4 == 4 and hides the
		// badge, while selecting "1" shows the cached update count if it is above 0.
		int dataCount = 0;
		// When isValid rejects the id, dataCount stays 0, which matches the child count only if
		// the widget has no tabs.
		if (StringUtils.isValid(tabType)) {
			dataCount = Integer.parseInt(tabType);
		}
		int viewCount = tabHost.getTabWidget().getChildCount();
		// Reads the update cache again on every tab change rather than reusing the count taken in
		// buildTabs.
		List list = this.tabData.loadUpdates();
		int updateCount = 0;
		if (list != null && !list.isEmpty()) {
			updateCount = list.size();
		}
		if (dataCount == viewCount) {
			updateTip.setVisibility(8);
		} else if (updateCount > 0) {
			updateTip.setText("" + updateCount);
			updateTip.setVisibility(0);
		} else {
			updateTip.setVisibility(8);
		}
	}

	// 创建加载中或加载失败的提示菜单
	final void showLoadState(String refreshType, String appKey) {
		// Replaces every existing tab with a single placeholder, so a failure after tabs were
		// built removes them.
		tabHost.clearAllTabs();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("0000");
		LinearLayout mindsparkData = (LinearLayout) this.helper.inflateLayout(this.activity,
				"jzad_30_tab_widget_2menu");
		TextView textView = (TextView) this.helper.findViewByName(
				this.activity,
				"jzad_30_tab_widget_text", mindsparkData);
		// Only "start" keeps the layout's default indicator text; any other refreshType sets the
		// failure label.
		if (!refreshType.equals("start")) {
			textView.setText("\u52a0\u8f7d\u5931\u8d25");
		}
		tabSpec.setIndicator(mindsparkData);
		AdItem item = new AdItem();
		item.setContent("");
		// Position 0 makes buildTabContent add the tip and click action when refreshType is
		// "fail".
		LinearLayout element = buildTabContent(item, 0, refreshType,
				mindsparkData, "", appKey);
		tabSpec.setContent(new LayoutContentFactory(this, element));
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);
	}

	// 设置重复的定时广播,只设置一次
	final void scheduleAlarm() {
		// The flag sits in private preferences, so the alarm is set once per app data rather than
		// once per launch.
		SharedPreferences sharedPref = this.activity.getSharedPreferences(
				"jzad_30_userLogin",
				Context.MODE_PRIVATE);
		String isAlarmSend = sharedPref.getString("isAlarmSend","");
		// Any value isValid accepts, such as the "1" written below, skips scheduling entirely.
		if (!StringUtils.isValid(isAlarmSend)){
			Intent intent = new Intent("com.jalmetix.jzadSDK.action.ELITOR_CLOCK");
			Bundle bundle = new Bundle();
			bundle.putString("packname",this.helper.getThisAppPackageName(this.activity));
			intent.putExtras(bundle);
			// With request code 0, cancel removes any earlier alarm for an equal intent before the
			// new one is set, so two alarms are never stacked.
			PendingIntent sender = PendingIntent.getBroadcast(this.activity, 0, intent,0);
			AlarmManager alarm = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(sender);
			// The first broadcast fires 1000 ms from now and then every 900000 ms, which is 15
			// minutes, waking the device because of RTC_WAKEUP.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 1000,900000L,sender);
			SharedPreferences.Editor localEditor =sharedPref.edit();
			localEditor.putString("isAlarmSend","1");
			// The flag is committed only after setRepeating returns, so an exception before this
			// point leaves scheduling to the next call.
			localEditor.commit();
		}
	}

	final void saveLastSync() {
		try {
			// The cutoff is the current time minus two days, formatted "yyyy-MM-dd HH:mm:ss", and
			// is passed to deleteExpiredCache.
			String dt = DateUtils.format2(DateUtils.addDays(DateUtils.currentDateTime(), -2L), "yyyy-MM-dd HH:mm:ss");
			tabData.deleteExpiredCache(dt);
			helper.cleanCacheDir(helper.getAppRootDir(), HashUtil.hash("111"));
		} catch (Exception e) {
			// Failures are only logged; this runs on TabRefreshThread after a successful load, so
			// nothing waits on it.
			e.printStackTrace();
		}
	}

	final void buildTabs() {
		try {
			// Runs on the handler thread and clears the old tabs first, so a rebuild never
			// duplicates them.
			tabHost.clearAllTabs();
			List tabItems = new ArrayList();
			for (Iterator i = this.menuItems.iterator(); i.hasNext();) {
				AdItem menuItem = (AdItem) i.next();
				// Only non-null items with click URL "0" become tabs; loadFirstView picks its ad
				// space from the other items.
				if ((menuItem != null) && (menuItem.getClickUrl().equals("0"))) {
					tabItems.add(menuItem);
				}
			}
			// Consumes the list: menuItems is null afterwards, so each buildTabs call needs
			// menuItems set again by loadFirstView or validateResponse.
			this.menuItems.clear();
			this.menuItems = null;
			int tabCount = 0;
			if ((tabItems != null) && (tabItems.size() > 0)) {
				for (Iterator i = tabItems.iterator(); i.hasNext();) {
					AdItem tabItem = (AdItem) i.next();
					// Tab ids run "0", "1" and so on in the order tabs are added, counting only
					// tabs that pass the null checks below.
					TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + tabCount);
					LinearLayout tabItemView = (LinearLayout) this.helper.inflateLayout(
							this.activity,
							"jzad_30_tab_widget_1menu");
					// This local badge shadows the updateTip field, which refers only to the
					// management tab's badge assigned further down.
					ImageView updateTip = (ImageView) helper.findViewByName(
							this.activity, "jzad_30_tab_update_tip",
							tabItemView);
					updateTip.setVisibility(8);
					Button imgView = (Button) helper.findViewByName(
							this.activity,
							"jzad_30_tab_widget_img", tabItemView);
					Resources res = this.activity.getResources();
					// The same transparent bitmap serves both selector states, so pressing the
					// button does not change its background.
					Bitmap src = BitmapFactory.decodeResource(res, this.helper
							.getDrawableId(this.activity,
									"jzad_30_transparent"));
					BitmapDrawable d = new BitmapDrawable(src);
					imgView.setBackgroundDrawable(this.helper
							.makeSelectorFromDrawables(d, d));
					// The tag joins name and type, the same two values passed to loadImage.
					imgView.setTag(tabItem.getName() + tabItem.getType());
					this.imageFetcher.loadImage(imgView, tabItem.getName(),
							tabItem.getType());
					TextView textView = (TextView) helper.findViewByName(
							this.activity,
							"jzad_30_tab_widget_text", tabItemView);
					textView.setText(tabItem.getContent());
					if ((tabHost != null) && (tabItemView != null)
							&& (tabSpec != null)) {
						tabSpec.setIndicator(tabItemView);
						Intent intent = new Intent(this.activity,
								JZADTabAPPActivity.class);
						Bundle localBundle = new Bundle();
						// Each menu tab hosts its own activity, which gets the item's lang as menu
						// id, its content as name, its count as order number, and the banner flag.
						localBundle.putString("menuid", tabItem.getLang());
						localBundle.putString("menuname", tabItem.getContent());
						localBundle.putInt("menuorderno", tabItem.getCount());
						localBundle.putBoolean("isUxbanner", this.useUxBanner);
						intent.putExtras(localBundle);
						tabSpec.setContent(intent);
						tabHost.addTab(tabSpec);
						tabCount++;
					}
				}
			}
			// The management id is the filtered list size plus one, for example "4" for three
			// items, which equals the child count updateBadge compares against when every item
			// became a tab.
			int tabLimit = tabItems.size();
			tabItems.clear();
			TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + (tabLimit + 1));
			LinearLayout tabManageView = (LinearLayout) this.helper
					.inflateLayout(this.activity,
							"jzad_30_tab_widget_1menu_manage");
			Button imgView = (Button) this.helper.findViewByName(
					this.activity,
					"jzad_30_tab_widget_img", tabManageView);
			imgView
					.setBackgroundDrawable(this.helper.makeSelectorDrawable(
							this.activity, this.helper.getDrawableId(
									this.activity,
									"jzad_30_manage"),
							this.helper.getDrawableId(
									this.activity,
									"jzad_30_manage_down")));

			List updateList = this.tabData.loadUpdates();
			int dataCount = 0;
			// A missing or empty update list leaves the count at 0, and a count of 0 hides the
			// badge.
			if (updateList != null && !updateList.isEmpty()) {
				dataCount = updateList.size();
			}
			updateTip = (TextView) this.helper.findViewByName(
					this.activity,
					"jzad_30_tab_update_tip", tabManageView);
			if (dataCount > 0) {
				updateTip.setText("" + dataCount);
				updateTip.setVisibility(0);
			} else {
				updateTip.setVisibility(8);
			}
			TextView textView = (TextView) this.helper.findViewByName(
					this.activity,
					"jzad_30_tab_widget_text", tabManageView);
			textView.setText("\u7ba1\u7406");

			tabSpec.setIndicator(tabManageView);
			Intent localIntent = new Intent(this.activity,
					JZAD30ViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromView", "24");
			localIntent.putExtras(bundle);
			tabSpec.setContent(localIntent);
			tabHost.addTab(tabSpec);

			// The first tab is selected before the listener is registered, so this initial
			// selection does not call updateBadge.
			tabHost.setCurrentTab(0);
			tabHost.setOnTabChangedListener(new TabChangeListener2(this));
		} catch (Exception e) {
			// On any exception the tabs added so far remain, and the error is only logged.
			e.printStackTrace();
		}
	}

	// 验证本地缓存的评荐数据
	final void validateResponse() {
		Message localMessage = new Message();
		AdPayload menuList = new AdPayload();
		// Reads the cached menu from tabData; the AdPayload created on the line above is discarded
		// at once.
		menuList = this.tabData.loadMenus();
		// Starts from "100", and each empty-list check below overwrites it, so the last failing
		// check decides. With no native and no video ads the key is "200", still a success. An
		// empty banner or icon list gives "101003" or "101002" and a -22 result.
		menuList.setAppKey("100");
		menuList.setPackageName("\u6210\u529f");
		if (menuList != null) {
			if (menuList.getNativeAds() == null || menuList.getNativeAds().size() == 0) {
				menuList.setAppKey("300");
				menuList.setPackageName("\u65e0\u6a2a\u5e45banner\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
			}
			if (menuList.getVideoAds() == null || menuList.getVideoAds().size() == 0) {
				menuList.setAppKey("200");
				menuList.setPackageName("\u65e0app\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
			}
			if (menuList.getBannerAds() == null || menuList.getBannerAds().size() == 0) {
				menuList.setAppKey("101003");
				menuList.setPackageName("\u65e0\u5217\u8868\u6570\u636e\u8bb0\u5f55");
			}
			if (menuList.getIconAds() == null || menuList.getIconAds().size() == 0) {
				menuList.setAppKey("101002");
				menuList.setPackageName("\u65e0\u83dc\u5355\u6570\u636e\u8bb0\u5f55");
			}
		}
		// On 22 TabHandler builds tabs from the cache; on -22 it shows the failure tab, with arg1
		// left at its default 0.
		if(menuList.getAppKey().equals("100")||menuList.getAppKey().equals("200")||menuList.getAppKey().equals("300")){
			localMessage.what = 22;
		}else{
			localMessage.what = -22;
		}
		// Assigned before the message is sent, because buildTabs on the handler thread reads
		// menuItems.
		this.menuItems = menuList.getIconAds();
		handler.sendMessage(localMessage);
	}

	/**
	 * Runs on a background thread: requests the menu for pageIndex, caches it, reports shown
	 * items, then posts 11 on success or -11 otherwise, also after an exception, which is logged.
	 */
	final void loadFirstView() {
		// Runs on LoadThread2 or RetryThread3; its only contact with the UI is the message sent to
		// handler.
		Message localMessage = new Message();
		AdRequester requester = AdRequesterFactory.create(activity);
		try {
			// pageIndex is private and never reassigned in this class, so the request always asks
			// for "1".
			AdPayload menuData = requester.requestUrl(
					this.activity, "" + pageIndex);
			// Keys "100", "200" and "300" count as success, the same keys validateResponse
			// accepts.
			if (menuData != null
					&& (menuData.getAppKey().equals("100") 
							|| menuData.getAppKey().equals("200")
							|| menuData.getAppKey().equals("300"))) {
				localMessage.what = 11;//成功
				// Caches the icon list right away, before any of the parsing below can throw.
				this.tabData.replaceMenus(menuData.getIconAds());
				if (StringUtils.isValid(menuData.getChannelId())) {
					SharedPreferences sharedPref = activity.getSharedPreferences("jzad_30_userLogin",Context.MODE_PRIVATE);
					// parseInt throws on a non-numeric channel id, and the catch then turns the
					// whole load into -11 even though the cache was already replaced.
					sharedPref.edit().putInt("firstview_datasize", Integer.parseInt(menuData.getChannelId())).commit();
				}
				//列表
				if(menuData.getIconAds()!=null && menuData.getIconAds().size()>0){
					String adSpace = "";
					Iterator iterItem = menuData.getIconAds().iterator();
					AdItem itemIcon; 
					while (iterItem.hasNext()) {
						itemIcon = (AdItem) iterItem.next();
						// The ad space is the lang of the first item with count 0 whose click URL
						// is not "0", so it is never a tab item; it stays "" when no item matches.
						if (itemIcon.getCount() == 0 && !(itemIcon.getClickUrl().equals("0"))) {
							adSpace = itemIcon.getLang();
							break;
						}
					}
					// Only restored banner items of rank 3 are stored through replaceUpdates,
					// under this ad space with type "list".
					List updateList = this.helper.restoreAdStates(this.activity,menuData.getBannerAds(),adSpace);
					List iniTheList = new ArrayList();
					Iterator businessName = updateList.iterator();
					while (businessName.hasNext()) {
						AdItem bannerItem = (AdItem) businessName.next();
						if("3".equals(String.valueOf(bannerItem.getRank()))){
							iniTheList.add(bannerItem);
						}
					}
					this.tabData.replaceUpdates(iniTheList, adSpace,
							"list");
					// The payload keeps every restored banner, not just those of rank 3, before
					// saveMenuItems caches it under the ad space.
					menuData.setBannerAds(updateList);
					this.tabData.saveMenuItems(menuData, adSpace);
				}
				
				// Reads the first icon item without a size check; a missing or empty icon list
				// throws here, and the catch posts -11.
				String requestLang = ((AdItem) menuData.getIconAds().get(0)).getLang();
				List<LogEntry> records = new ArrayList<LogEntry>();
				// One log record is made per native ad, or per video ad only when there are no
				// native ads; color is "15" when the ad's button text is "5", otherwise "6".
				if (menuData.getNativeAds() != null && menuData.getNativeAds().size() > 0) {
					LogEntry record;
					AdItem nativeAd;
					Iterator nativeAdList = menuData.getNativeAds().iterator();
					while (nativeAdList.hasNext()) {
						record = new LogEntry();
						nativeAd =(AdItem) nativeAdList.next();
						record.setIconUrl(menuData.getOsVersion());
						record.setButtonText(requestLang);
						record.setImageUrl(nativeAd.getImage());
						if(nativeAd!=null && "5".equals(nativeAd.getButtonText())){
							record.setColor("15");
						}else{
							record.setColor("6");
						}
						record.setBackground("1");
						records.add(record);
					}
				} else {
					if (menuData.getVideoAds() != null && menuData.getVideoAds().size() > 0) {
						LogEntry record;
						AdItem nativeAd;
						Iterator nativeAdList = menuData.getVideoAds().iterator();
						while (nativeAdList.hasNext()) {
							record = new LogEntry();
							nativeAd =(AdItem) nativeAdList.next();
							record.setIconUrl(menuData.getOsVersion());
							record.setButtonText(requestLang);
							record.setImageUrl(nativeAd.getImage());
							if(nativeAd!=null && "5".equals(nativeAd.getButtonText())){
								record.setColor("15");
							}else{
								record.setColor("6");
							}
							record.setBackground("1");
							records.add(record);
						}
					}
				}

				// Banner images are joined with ";" into one record; for example, images a, b and
				// c give "a;b;c".
				if (menuData.getBannerAds() != null && menuData.getBannerAds().size() > 0) {
					 StringBuffer iniTheString = new StringBuffer(100);
					 int i = 0;
					 AdItem menuItem = null;
					 Iterator initList = menuData.getBannerAds().iterator();
					 while (initList.hasNext()) {
						 menuItem = (AdItem) initList.next();
						 if (i == 0)
							 iniTheString.append(menuItem.getImage());
						 else {
							 iniTheString.append(";" + menuItem.getImage());
						 }
						 i++;
					 }
					 LogEntry record = new LogEntry();
					 record.setColor("5");
					 record.setBackground("1");
					 record.setIconUrl(menuData.getOsVersion());
					 record.setImageUrl(String.valueOf(iniTheString));
					 record.setButtonText(requestLang);
					 records.add(record);
					 
					 // The report thread starts only here, so native or video records are sent
					 // only when banner ads exist; the thread clears the list when done.
					 new SaveListThread2(this, records).start();
				}
				
			}
			else {
				// On failure, arg1 carries the numeric key only for "101001" or "201001".
				localMessage.what = -11;
				if (menuData != null
						&& (menuData.getAppKey().equals("101001")
								|| menuData.getAppKey().equals("201001"))
						&& StringUtils.isValid(menuData.getAppKey())) {
					localMessage.arg1 = Integer.parseInt(menuData.getAppKey());
				}
			}
			// Stored even on failure; on -11 validateResponse then replaces it with the cached
			// icon list.
			if (menuData != null) {
				this.menuItems = menuData.getIconAds();
			}
			handler.sendMessage(localMessage);
		} catch (Exception localException) {
			localException.printStackTrace();
			localMessage.what = -11;
			handler.sendMessage(localMessage);
		}
	}

	// 创建综合评荐菜单窗口
	public View createView(boolean useUxBanner) {
		// Must run before startLoading, because startLoading, showLoadState and TabHandler all use
		// tabHost.
		this.useUxBanner = useUxBanner;
		tabHost = (TabHost) this.helper.inflateLayout(this.activity,
				"jzad_30_tabhost_1menu");
		return tabHost;
	}
	// 在线加载综合评荐数据
	public void startLoading() {
		// Both views are looked up inside tabHost, so createView must have run first.
		tipLayout = (RelativeLayout)this.helper.findViewByName(this.activity,
				"jzad_30_2_TabTipLayout", tabHost);
		loadingView = (LinearLayout)this.helper.findViewByName(this.activity,
				"jzad_30_loading_view", tabHost);
		// With the banner flag, the animated loading view shows and the tip layout hides; without
		// it, the reverse happens.
		if (this.useUxBanner) {
			tipLayout.setVisibility(8);
			loadingView.setVisibility(0);
			ImageView loading = (ImageView) this.helper.findViewByName(
					this.activity,
					"jzad_30_loading_img",
					tabHost);
			int anim = this.helper.getAnimId(this.activity,
					"jzad_30_loading_animation");
			loading.startAnimation(AnimationUtils.loadAnimation(
					this.activity, anim));
		}
		else {
			loadingView.setVisibility(8);
			tipLayout.setVisibility(0);
		}
		// The placeholder tab gives the host content until a result code arrives.
		showLoadState("start", "0");
		// After 50 ms the handler thread runs LoadRunnable2, which starts LoadThread2; no load
		// begins before then.
		handler.postDelayed(new LoadRunnable2(this), 50L);
	}
}
