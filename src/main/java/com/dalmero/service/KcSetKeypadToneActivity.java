package com.dalmero.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 * 按键音: turns the dial pad's key tone (pref setting_keypad_tone, read by KcDialActivity) on and off.
 */
public class KcSetKeypadToneActivity extends KcBaseActivity {
	private ImageView mSwitch;
	private TextView mState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_set_keypad_tone);
		initTitleNavBar();
		mTitleTextView.setText("按键音");
		showLeftNavaBtn();

		mSwitch = (ImageView) findViewById(R.id.keypad_tone_switch);
		mState = (TextView) findViewById(R.id.set_keypad_tone_state);
		findViewById(R.id.keypad_tone_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, !isToneOn());
				showState();
			}
		});
		showState();
		KcApplication.getInstance().addActivity(this);
	}

	private boolean isToneOn() {
		return KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
	}

	private void showState() {
		boolean on = isToneOn();
		mSwitch.setImageResource(on ? R.drawable.choose_yes : R.drawable.choose_no);
		mState.setText(on ? "按键音已开启" : "按键音已关闭");
	}
}
