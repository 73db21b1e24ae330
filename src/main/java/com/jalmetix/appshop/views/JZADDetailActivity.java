/*
 * Shows one detail page built by AdDetailPage. onCreate sets up the window, loads the page and
 * posts a DetailLoadRunnable to run 500 ms later. onActivityResult starts a DetailThread for
 * request code 0. onDestroy unregisters the page's receiver and recycles the bitmaps keyed by the
 * item's image. The static getters expose the base context and resource helper to other classes.
 */
package com.jalmetix.appshop.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdDetailPage;
import com.jalmetix.ads.AppConfig;
import com.jalmetix.ads.DetailLoadRunnable;
import com.jalmetix.ads.DetailThread;
import com.jalmetix.ads.ResourceFinder;

public class JZADDetailActivity extends BaseActivity {
	private ResourceFinder resourceHelper = new ResourceFinder();
	private int fadeAnimRes;
	private int holdAnimRes;
	private Handler handler = new Handler();
	private AdDetailPage detailView;
	private boolean uxBanner = false;
	/**
	 * Base context captured in onCreate; it is used for the animation lookups and as the source of
	 * the intent that reopens the tab activity.
	 */
	private Context hostContext = null;
	
	public static Context getHostContext(JZADDetailActivity activity){
		return activity.hostContext;
	}
	
	public static ResourceFinder getResourceHelper(JZADDetailActivity activity){
		return activity.resourceHelper;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 starts a reload thread; every other code is ignored.
		switch (requestCode) {
		case 0:
			new DetailThread(this).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		hostContext = this.getBaseContext();
		
		boolean active = true;
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")
				&& (AdCache.userId.equals("0") || AdCache.userId.equals(""))) {
			active = false;
			finish();
		}
		if (active) {// normal run (home not exited)
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			fadeAnimRes = resourceHelper.getAnimId(hostContext, "jzad_30_activity_fade");
			holdAnimRes = resourceHelper.getAnimId(hostContext, "jzad_30_activity_hold");
			overridePendingTransition(fadeAnimRes, holdAnimRes);
			
			// Defaults to false when the extra is absent; it decides whether the back key reopens
			// the tab activity.
			uxBanner = this.getIntent().getBooleanExtra("isUxbanner",false);
			
			detailView = new AdDetailPage(this);
			View view = detailView.getRootView();
			if (view != null) {
				this.setContentView(view);
				detailView.loadAll();
			}

			handler.postDelayed(new DetailLoadRunnable(this), 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs only when a page was built, so an activity that finished during a restore skips
		// this cleanup.
		if(resourceHelper!=null && detailView!=null){ 
			unregisterReceiver(detailView.downloadReceiver);
			if(detailView.getAppInfo()!=null){
				resourceHelper.recycleBitmapsByKey(detailView.getAppInfo().getImage());
			}
		}
		
		handler = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key except a first back press, whose result comes from the
		// superclass.
		boolean bVal = true;
		if (event.getRepeatCount() == 0
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// When opened with isUxbanner, back starts JZADTabActivity with the same flag before
			// this activity finishes. The shared enabled flag is set to true in either case.
			if(uxBanner){
				Intent intent=new Intent();
				intent.putExtra("isUxbanner", true);
				intent.setClass(hostContext, JZADTabActivity.class);
				startActivity(intent);
			}
			AppConfig.getInstance().enabled=true;
			finish();
			bVal = super.onKeyDown(keyCode, event);
		}
		return bVal;
	}
}
