package com.dalmero.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * 查询余额（设置、充值页标题按钮、链接405）：账号、余额、有效期、VIP有效期
 */
public class KcSearchBalanceActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_check_money);
		initTitleNavBar();
		mTitleTextView.setText("查询余额");
		showLeftNavaBtn();
		((TextView) findViewById(R.id.account)).setText("账号：" + KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
		loadProgressDialog("正在查询余额,请稍候...");
		startKcCoreService(new Intent(mContext, KcCoreService.class).putExtra("action", "com.kc.logic.searchbalance"));
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			if (isKcResultOk(jData)) {
				((TextView) findViewById(R.id.balance)).setText("余额：" + jData.getString("balance") + "元");
				((TextView) findViewById(R.id.validity)).setText("有效期：" + jData.getString("valid_date"));
				String vip = jData.getString("vip_validtime");
				((TextView) findViewById(R.id.vip_validity)).setText("VIP有效期：" + (vip.length() > 0 ? vip : "未开通"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("查询余额失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
