package com.dalmero.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.dalmero.DfineAction;
import com.dalmero.dh.R;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;

/** Hidden service information, opened by dialing *#*#521125#*#*: version, brand, server and account. */
public class KcServiceInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_services_info);
		StringBuilder info = new StringBuilder();
		info.append("版本: ").append(DfineAction.v).append(" (").append(DfineAction.pv).append(")\n");
		info.append("品牌: ").append(DfineAction.brandid).append("  渠道: ").append(DfineAction.partner).append('\n');
		info.append("服务器: ").append(KcHttpTools.getInstance(this).getUri_prefix()).append('\n');
		info.append("账号: ").append(KcUserConfig.getDataString(this, KcUserConfig.JKey_KcId)).append('\n');
		info.append("绑定手机: ").append(KcUserConfig.getDataString(this, KcUserConfig.JKey_PhoneNumber)).append('\n');
		info.append("安装时间: ").append(KcUserConfig.getDataString(this, KcUserConfig.JKey_InstallTime)).append('\n');
		info.append("系统: Android ").append(Build.VERSION.RELEASE).append(" SDK ").append(Build.VERSION.SDK_INT);
		((TextView) findViewById(R.id.servce_info)).setText(info);
	}
}
