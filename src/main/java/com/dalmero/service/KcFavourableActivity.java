package com.dalmero.service;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;

/**
 * 优惠活动: the offers the server sent with the system message (favourable_info).
 */
public class KcFavourableActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_favourate);
		initTitleNavBar();
		mTitleTextView.setText("优惠活动");
		showLeftNavaBtn();

		TextView favourableInfoView = (TextView) findViewById(R.id.favourableInfoView);
		String favourableInfo = KcUtil.getFavourableInfo(mContext);
		if (favourableInfo.length() > 0) {
			favourableInfoView.setText(Html.fromHtml(favourableInfo));
		} else {
			favourableInfoView.setText(R.string.yhhd_txt);
		}
		KcApplication.getInstance().addActivity(this);
	}
}
