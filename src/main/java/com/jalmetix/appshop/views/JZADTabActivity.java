/*
 * Splash and tab container activity. It builds its content through MenuTabs, passing the
 * isUxbanner extra, and starts loading. It also starts a frame animation on the loading image once
 * the window has focus. It shares its HomeExit restore check and onDestroy cleanup with the tab
 * app activity: it removes a login key, clears the session and, off WiFi, stops cached download
 * tasks and empties the AdCache maps.
 */
package com.jalmetix.appshop.views;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.DownTask;
import com.jalmetix.ads.MenuTabs;
import com.jalmetix.ads.ResourceFinder;

import java.util.Iterator;
import java.util.Map.Entry;

public class JZADTabActivity extends TabActivity {
	/**
	 * Kept so onWindowFocusChanged can find the loading image inside the built layout.
	 */
	private View contentView;
	private ImageView loadingImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean active = true;
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")
				&& (AdCache.userId.equals("0") || AdCache.userId.equals(""))) {
			active = false;
			finish();
		}
		if (active) {// normal run (home not exited)

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			boolean isUxbanner = false;
			Intent intent = this.getIntent();
			if (intent != null) {
				// Missing extras leave the flag false, so createView builds the default layout.
				isUxbanner = intent.getBooleanExtra("isUxbanner", false);
			}
			MenuTabs tabs = new MenuTabs(this);
			contentView = tabs.createView(isUxbanner);
			if (contentView != null) {
				this.setContentView(contentView);
				tabs.startLoading();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ResourceFinder resourceHelper = new ResourceFinder();
		SharedPreferences preferences = getSharedPreferences(
				"jzad_30_userLogin", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// Removed with a synchronous commit before the session is cleared.
		editor.remove("isGetDFkeys");
		editor.commit();

		resourceHelper.clearUserSession(this);

		// 非 WIFI 网络时停止任务并清空缓存
		if (!"_WIFI_NETWORK".equals(resourceHelper
				.getNetworkType(this))) {
			if (AdCache.loadedIcons != null && AdCache.loadedIcons.size() > 0) {
				Iterator<Entry<String, DownTask>> iterator = AdCache.loadedIcons
						.entrySet().iterator();
				DownTask task = null;
				while (iterator.hasNext()) {
					task = iterator.next().getValue();
					task.setActive(false);
				}
			}

			if (AdCache.loadedIcons != null) {
				AdCache.loadedIcons.clear();
			}

			if (AdCache.clickCounts != null) {
				AdCache.clickCounts.clear();
			}

			if (AdCache.loadedBanners != null) {
				AdCache.loadedBanners.clear();
			}
		}

		System.gc();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Checked by onCreate on restore, together with the user id, to finish at once.
		outState.putBoolean("HomeExit", true);
	}

	/**
	 * Runs on every focus change. It looks the loading image up by name, sets the splash animation
	 * as its background and starts it. An AnimationDrawable is usually started here because it may
	 * not animate before the window is attached.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ResourceFinder finder = new ResourceFinder();
		loadingImage = (ImageView) finder.findViewByName(JZADTabActivity.this,
				"jzad_30_loading_image", contentView);
		loadingImage.setBackgroundResource(finder.getAnimId(JZADTabActivity.this,
				"jzad_30_splash_loading"));
		AnimationDrawable ad = (AnimationDrawable) loadingImage.getBackground();
		ad.start();
	}

}
