/*
 * Single tab page. On a normal start it reads the menu extras, builds a RecommendTabView from
 * them, sets its view as content and calls retry to load it. On destroy it unregisters the
 * receiver held by that view.
 */
package com.jalmetix.appshop.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.RecommendTabView;

public class JZADTabItemActivity extends BaseActivity{
	private RecommendTabView itemView;
	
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
			int menuorderno =0;
			String menutype = "";
			boolean isUxBanner =false;
			
			// Absent keys give null for the two strings, 0 for the order number and false for the
			// flag.
			if (bundle != null) {
				menuid=bundle.getString("menuid");
				menuorderno=bundle.getInt("menuorderno");
				menutype=bundle.getString("menutype");
				isUxBanner =bundle.getBoolean("isUxbanner");
			}
			itemView=new RecommendTabView(this, menuid, menuorderno, menutype,isUxBanner);
			View view = itemView.getView();
			if (view != null) {
				this.setContentView(view);
				itemView.retry();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// itemView stays null when the activity finished during a restore, and then nothing is
		// unregistered.
		if(itemView!=null)
		unregisterReceiver(itemView.downloadReceiver);
	}
}
