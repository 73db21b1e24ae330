package com.jalmetix.push.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.ads.GalleryViewFactory;

/**
 * Full-screen screenshots of a pushed app, opened from its DetailPage: GalleryViewFactory's
 * gallery of AppConfig2's secondary item list, starting at itemCount.
 */
public class JZADPushBigimgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new GalleryViewFactory().createView(this));
	}
}
