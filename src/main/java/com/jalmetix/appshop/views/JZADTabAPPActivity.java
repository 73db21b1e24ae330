/*
 * Tab container activity. It reads the menu extras, hands them to AdTabController to build and
 * start the tab host, and marks saved state with HomeExit so that a restore with no logged-in user
 * finishes at once. On destroy it removes a login preference key and clears the user session.
 * Unless the network type equals "_WIFI_NETWORK", it also stops every cached download task and
 * empties the shared AdCache maps.
 */
package com.jalmetix.appshop.views;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdTabController;
import com.jalmetix.ads.DownTask;
import com.jalmetix.ads.ResourceFinder;

import java.util.Iterator;
import java.util.Map.Entry;

public class JZADTabAPPActivity extends TabActivity {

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

			Bundle bundle = this.getIntent().getExtras();
			String menuid = "";
			String menuname = "";
			int menuorderno =0;
			boolean isUxBanner =false;
			
			if (bundle != null) {
				menuid=bundle.getString("menuid");
				menuname=bundle.getString("menuname");
				// getInt gives 0 and getBoolean gives false for an absent key, matching the
				// defaults above; getString gives null.
				menuorderno=bundle.getInt("menuorderno");
				isUxBanner =bundle.getBoolean("isUxbanner");
			}
			
			AdTabController controller = new AdTabController(this, menuid, menuname, menuorderno,isUxBanner);
			View view = controller.createTabHostView();
			if (view != null) {
				this.setContentView(view);
				controller.init();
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
		// commit writes synchronously, so the key is gone before the session is cleared below.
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
					// Each task is told to stop before the map that holds it is cleared below.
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
		// Read back by onCreate on the next restore to decide whether to finish at once.
		outState.putBoolean("HomeExit", true);
	}

}
