package com.dalmero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.base.KcUserConfig;

/**
 * The launcher screen: starts the start-up loading (config, notices, call log), then opens the
 * welcome screen for a new user or the main screen. A call shortcut (KcUtil.addShortcut) calls
 * its number.
 */
public class SplashActivity extends Activity {
	private static final long SHOW_MS = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashregister);
		KcUtil.startLoadSm(this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goNext();
			}
		}, SHOW_MS);
	}

	private void goNext() {
		Intent intent = getIntent();
		if (!KcUserConfig.checkHasAccount(this)) {
			startActivity(new Intent(this, KcWelcomeNewMainActivity.class));
		} else {
			Intent main = new Intent(this, KC2011.class);
			if (intent.getStringExtra("messagelink") != null)
				main.putExtra("messagelink", intent.getStringExtra("messagelink"));
			startActivity(main);
			String number = intent.getStringExtra("SHORTCUTCALLNUMBER");
			if (number != null && number.length() > 0)
				KcCommStaticFunction.callNumber(intent.getStringExtra("SHORTCUTCALLNAME"), number,
						intent.getStringExtra("SHORTCUTCALLLOCAL"), this);
		}
		finish();
	}
}
