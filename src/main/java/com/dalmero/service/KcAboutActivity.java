package com.dalmero.service;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 * 关于: the version, the service hotline and QQ, and the web sites.
 */
public class KcAboutActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_about);
		initTitleNavBar();
		mTitleTextView.setText("关于" + DfineAction.product);
		showLeftNavaBtn();

		String servicePhone = KcUserConfig.getDataString(mContext, "service_phone");
		if (servicePhone.length() < 3) {
			servicePhone = getString(R.string.ap_kf_mobile);
		}
		((TextView) findViewById(R.id.version_info_textview)).setText(DfineAction.product + " V" + KcUserConfig.getDataString(mContext, "DfineV"));
		((TextView) findViewById(R.id.kf_mobile)).setText("客服热线：" + servicePhone);
		((TextView) findViewById(R.id.kf_qq)).setText("客服QQ：" + getString(R.string.ap_kf_qq));
		((TextView) findViewById(R.id.mobile_gw)).setText("手机官网：" + DfineAction.WAPURI);
		((TextView) findViewById(R.id.computer_gw)).setText("电脑官网：" + getString(R.string.ap_gw));
		KcApplication.getInstance().addActivity(this);
	}
}
