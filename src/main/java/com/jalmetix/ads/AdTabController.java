/*
 * Builds a tabbed ad menu inside a TabHost. createTabHostView inflates the host, then init wires
 * the title bar, shows one placeholder tab and schedules loadMenuData. loadMenuData fetches the
 * menu through AdStatReporter, reduces the payload to a status code and sends message 22 or -22 to
 * AdTabHandler. The handler then calls buildTabs to add one tab per menu item, or setupTabs to
 * show a failure tab with a retry or network-settings click. menuItems carries the loaded items
 * from loadMenuData to buildTabs, and slideIndicatorTo moves a highlight bar under the selected
 * tab, tracking it in currentTab.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADTabItemActivity;

import java.util.List;

public class AdTabController {
	ResourceFinder helper = new ResourceFinder();
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the controller; results from loadMenuData are handled there even when loading
	 * runs on a retry thread.
	 */
	private Handler handler = new AdTabHandler(this);
	private AdStatReporter dataClient;
	Activity activity;
	private String appKey;
	private String title;
	private boolean uxBanner = false;
	/**
	 * Set by loadMenuData and consumed by buildTabs, which clears and nulls it afterwards.
	 */
	private List menuItems; // 存放数据
	public TabHost tabHost;
	/**
	 * Index of the tab the highlight bar sits under; it changes only when slideIndicatorTo
	 * actually animates.
	 */
	private int currentTab = 0;
	private LinearLayout highlightLayout;

	public AdTabController(Activity activity, String appKey, String title, int count, boolean uxBanner) {
		this.activity = activity;
		this.uxBanner = uxBanner;
		dataClient = new AdStatReporter(activity);
		this.appKey = appKey;
		this.title = title;
	}

	/**
	 * Inflates the content view for the placeholder tab. The no-data text is shown only when i is
	 * 0 and status is "fail"; for any other status, such as the "start" placeholder, the layout is
	 * returned untouched.
	 */
	private LinearLayout buildTabContent(AdItem menuItem, int i, String status, LinearLayout temp, String popName, String code) {
		LinearLayout contentLayout;
		contentLayout = (LinearLayout) helper.inflateLayout(activity, "jzad_30_tab_content");
		if (i == 0 && status.equals("fail")) {
			TextView back_text = (TextView) helper.findViewByName(activity, "jzad_30_nodata", contentLayout);
			back_text.setVisibility(View.VISIBLE);
			// With no network a click opens system settings; otherwise a click reloads the menu on
			// a background thread through RetryClickListener2.
			if (helper.getNetworkType(activity).equals("_NO_NETWORK")) {
				back_text.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				contentLayout.setOnClickListener(new NetworkSettingsClickListener2(this));
			} else {
				String message;
				// Codes 101001 and 201001 get the server-busy wording. Any other code gets the
				// generic message, including the "0" that AdTabHandler passes because arg1 is
				// never set.
				if (code.equals("101001") || code.equals("201001")) {
					message = "\n\n服务器网络繁忙,请稍后再试";
				} else {
					message = "\n\n当前加载不给力,请稍后再试";
				}
				message += "\n\n点击屏幕尝试重新获取数据";
				back_text.setText(message);
				contentLayout.setOnClickListener(new RetryClickListener2(this));
			}
		}
		return contentLayout;
	}

	/**
	 * Tab tags are the decimal indices set in buildTabs, so a tag parses back to the tab position;
	 * for example, tag "2" slides the bar to tab 2.
	 */
	void slideIndicatorToValue(String value) {
		int index;
		// 如果Tag值无效，默认选中第一项（即显示第一项滚动条）
		if (StringUtils.isValid(value))
			index = Integer.parseInt(value);
		else
			index = 0;
		slideIndicatorTo(index);
	}

	/**
	 * Replaces all tabs with a single placeholder tab tagged "0000" and hides the highlight bar.
	 * init calls it with "start" and AdTabHandler with "fail"; any status other than "start" swaps
	 * the label for the failure text.
	 */
	final void setupTabs(String status, String code) {
		tabHost.clearAllTabs();
		highlightLayout = (LinearLayout) helper.findViewByName(activity, "jzad_30_tabwiget_back", tabHost);
		highlightLayout.setWillNotCacheDrawing(true);
		highlightLayout.setVisibility(View.GONE);
		TabHost.TabSpec spec = tabHost.newTabSpec("0000");
		LinearLayout l = (LinearLayout) helper.inflateLayout(activity, "jzad_30_tab_widget_2menu");
		TextView tv = (TextView) helper.findViewByName(activity, "jzad_30_tab_widget_text", l);
		if (!status.equals("start")) {
			tv.setText("加载失败");
		}
		spec.setIndicator(l);
		AdItem menuItem = new AdItem();
		menuItem.setContent("");
		LinearLayout layout2 = buildTabContent(menuItem, 0, status, l, "", code);
		// TabViewFactory returns this prebuilt layout as is, so the content from buildTabContent
		// is what the tab shows.
		spec.setContent(new TabViewFactory(this, layout2));
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);
	}

	/**
	 * Blocking fetch that reports back only by message. It runs on the handler's thread after
	 * init's 50 ms delay, or on a RetryThread2 after a retry click.
	 */
	final void loadMenuData() {
		AdPayload payload = new AdPayload();
		Message msg = new Message();
		payload = dataClient.loadMenuTree(appKey);
		payload.setAppKey("100");
		payload.setPackageName("成功");
		if (payload != null) {
			// The status starts at 100 and each later check overrides the earlier one, so an empty
			// icon list always wins with 101002. For example, no native ads with video and icon
			// ads present leaves 300, which still counts as success.
			if (payload.getNativeAds() == null || payload.getNativeAds().size() == 0) {
				payload.setAppKey("300");
				payload.setPackageName("无横幅banner推荐位数据记录");
			}
			if (payload.getVideoAds() == null || payload.getVideoAds().size() == 0) {
				payload.setAppKey("200");
				payload.setPackageName("无app推荐位数据记录");
			}
			if (payload.getIconAds() == null || payload.getIconAds().size() == 0) {
				payload.setAppKey("101002");
				payload.setPackageName("无菜单数据记录");
			}
		}
		// Codes 100, 200 and 300 mean the menu list is present, so tabs are built; only 101002
		// leads to -22 and the failure tab.
		if (payload.getAppKey().equals("100") || payload.getAppKey().equals("200") || payload.getAppKey().equals("300")) {
			msg.what = 22;
		} else {
			msg.what = -22;
		}
		// Stored before the message is sent so that buildTabs finds the items when the handler
		// runs it.
		menuItems = payload.getIconAds();

		handler.sendMessage(msg);
	}

	/**
	 * Must be called before init, setupTabs or buildTabs, since they all look up views inside
	 * tabHost.
	 */
	public View createTabHostView() {
		tabHost = (TabHost) helper.inflateLayout(activity, "jzad_30_tabhost_2menu");
		tabHost.setWillNotCacheDrawing(true);
		return tabHost;
	}

	/**
	 * Slides the highlight bar sideways over 100 ms, from under the current tab to under tab
	 * index. It does nothing if index is already current or if any needed view is missing.
	 */
	public void slideIndicatorTo(int index) {
		if (currentTab != index && tabHost != null && tabHost.getTabWidget() != null && highlightLayout != null && tabHost.getTabWidget().getChildAt(currentTab) != null && tabHost.getTabWidget().getChildAt(index) != null) {
			// Each left edge is the child's centre minus half the bar width. Example: tab 0 at
			// left 0, width 200, and tab 1 at left 200, width 200, with a bar 100 wide give 50 and
			// 250; the end point then has the bar's own left subtracted.
			int curIndicatorLeft = tabHost.getTabWidget().getChildAt(currentTab).getLeft() + tabHost.getTabWidget().getChildAt(currentTab).getWidth() / 2 - highlightLayout.getWidth() / 2;
			int afterIndicatorLeft = tabHost.getTabWidget().getChildAt(index).getLeft() + tabHost.getTabWidget().getChildAt(index).getWidth() / 2 - highlightLayout.getWidth() / 2;
			TranslateAnimation slideAnimation = new TranslateAnimation(curIndicatorLeft, afterIndicatorLeft - highlightLayout.getLeft(), 0, 0);
			slideAnimation.setDuration(100);
			// Fill-after keeps the bar drawn at the end position once the animation finishes.
			slideAnimation.setFillAfter(true);
			// Raised above its siblings in z-order before animating.
			highlightLayout.bringToFront();
			highlightLayout.startAnimation(slideAnimation);
			currentTab = index;
		}
	}

	/**
	 * Requires createTabHostView first. It sets the title and the title-bar buttons and shows the
	 * "start" placeholder, then posts loadMenuData 50 ms later on the handler's thread, so the
	 * placeholder can be drawn before the blocking fetch.
	 */
	public void init() {
		// 滑块定位
		highlightLayout = (LinearLayout) helper.findViewByName(activity, "jzad_30_tabwiget_back", tabHost);
		highlightLayout.setWillNotCacheDrawing(true);
		highlightLayout.setVisibility(View.GONE);

		TextView titlename = (TextView) helper.findViewByName(activity, "jzad_30_TitleText", tabHost);
		titlename.setText(title);

		LinearLayout searchbutton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleSearchButtonLayout", tabHost);
		searchbutton.setOnClickListener(new TitleSearchClickListener(this));
		LinearLayout downbutton = (LinearLayout) helper.findViewByName(activity, "jzad_30_TitleDownButtonLayout", tabHost);
		downbutton.setOnClickListener(new TitleDownClickListener(this));
		setupTabs("start", "0");
		handler.postDelayed(new DataLoadRunnable(this), 50);
	}

	@SuppressWarnings("unchecked")
	public void buildTabs() {
		try {
			highlightLayout.setVisibility(View.VISIBLE);
			if (tabHost != null) {
				tabHost.clearAllTabs();
			}
			if (menuItems == null || menuItems.size() <= 0)
				return;
			int menu_size = menuItems.size();
			// 根据菜单数量 对滑块宽度进行设置
			if (menu_size == 1) {
				highlightLayout.setVisibility(View.GONE);
			} else if (menu_size == 2) {
				int width = helper.dpToPx(activity, 92);
				int height = helper.dpToPx(activity, 85);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
				p.setMargins(helper.dpToPx(activity, 34), 0, 0, 0);
				highlightLayout.setLayoutParams(p);
			} else if (menu_size == 3) {
				int width = helper.dpToPx(activity, 82);
				int height = helper.dpToPx(activity, 85);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
				p.setMargins(helper.dpToPx(activity, 15), 0, 0, 0);
				highlightLayout.setLayoutParams(p);
			} else if (menu_size == 4) {
				int width = helper.dpToPx(activity, 70);
				int height = helper.dpToPx(activity, 85);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
				p.setMargins(helper.dpToPx(activity, 5), 0, 0, 0);
				highlightLayout.setLayoutParams(p);
			} else if (menu_size == 5) {
				int width = helper.dpToPx(activity, 60);
				int height = helper.dpToPx(activity, 85);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
				p.setMargins(helper.dpToPx(activity, 2), 0, 0, 0);
				highlightLayout.setLayoutParams(p);
			}
			int index = 0;
			for (AdItem item : (List<AdItem>) menuItems) {
				// The tag is the item's position, which slideIndicatorToValue parses back into an
				// index.
				TabHost.TabSpec spec = tabHost.newTabSpec(index + "");
				LinearLayout tabIndicator = (LinearLayout) helper.inflateLayout(activity, "jzad_30_tab_widget_2menu");
				TextView tv = (TextView) helper.findViewByName(activity, "jzad_30_tab_widget_text", tabIndicator);

				tv.setText(item.getContent());
				if (tabHost != null && tabIndicator != null && spec != null) {
					spec.setIndicator(tabIndicator);

					Intent it = null;
					// The "list" and "list_single" modes open JZADTabItemActivity; every other
					// mode, including null, opens JZAD30ViewActivity.
					if ("list".equals(item.getLayoutMode()) || "list_single".equals(item.getLayoutMode())) {
						it = new Intent(activity, JZADTabItemActivity.class);
					} else {
						it = new Intent(activity, JZAD30ViewActivity.class);
					}
					// The tab activity receives the item's lang as menuid and its count as
					// menuorderno, plus the banner flag and the layout mode.
					Bundle bundle = new Bundle();
					bundle.putString("menuid", item.getLang());
					bundle.putInt("menuorderno", item.getCount());
					bundle.putBoolean("isUxbanner", uxBanner);
					bundle.putString("menutype", item.getLayoutMode());
					bundle.putString("fromView", "23");
					it.putExtras(bundle);
					spec.setContent(it);
					tabHost.addTab(spec);
					tabHost.setCurrentTab(0);
					tabHost.setOnTabChangedListener(new TabChangeListener(this));
					// index advances only for tabs actually added, so the tags stay contiguous.
					index++;
				}
			}
			// Clearing here makes the list single-use, so a new loadMenuData is needed before tabs
			// can be rebuilt.
			menuItems.clear();
			menuItems = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
