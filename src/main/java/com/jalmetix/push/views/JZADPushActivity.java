package com.jalmetix.push.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalmetix.ads.DetailPage;

/**
 * The page a push notification opens: the pushed app's DetailPage for the extra "adid". The page
 * finishes the activity itself when it has nothing to show.
 */
public class JZADPushActivity extends Activity {
	private DetailPage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		page = new DetailPage(this, getIntent().getStringExtra("adid"));
		View view = page.getView();
		if (view != null) {
			setContentView(view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (page != null && page.receiver != null) {
			unregisterReceiver(page.receiver);
		}
	}
}
