package com.dalmero.sildingscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KC2011;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcRegistrationGuideActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * 手动注册：一键注册（自动注册）失败后，填写手机号码领取话费
 */
public class KcWelcomeNewRegisterActivity extends KcBaseActivity {
	private EditText mNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_manual_register);
		initTitleNavBar();
		mTitleTextView.setText("注册");
		showLeftNavaBtn();
		mNumber = (EditText) findViewById(R.id.welcome_manual_number_etv);
		setEditTextTextSize(mNumber);
		if (getIntent().getBooleanExtra("regfail", false)) {
			((TextView) findViewById(R.id.reg_prompt_info_textview)).setText("自动领取话费失败,请填写您的手机号码领取话费");
		}
		findViewById(R.id.welcome_manual_register_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mNumber.getText().toString().replaceAll(" ", "");
				if (phone.length() < 1) {
					mToast.show("请输入手机号码", Toast.LENGTH_SHORT);
					return;
				}
				loadProgressDialog("注册领取中，请稍候...");
				startKcCoreService(new Intent(mContext, KcCoreService.class).putExtra("action", "com.kc.logic.register").putExtra("phone", phone));
			}
		});
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			if (isKcResultOk(jData)) {
				Intent succeedintent = new Intent("com.kc.succeed_register");
				succeedintent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(succeedintent);
				KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title,
						getString(R.string.register_sussessLoginmsg, jData.getString("kcid"), jData.getString("pwd")), 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goMain();
							}
						}, mContext, getString(R.string.welcome_main_registersucc_gologin), new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								goMain();
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("注册失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}

	/** 注册成功：有注册向导先显示向导，否则进入主界面 */
	private void goMain() {
		String isShow = KcUserConfig.getDataString(mContext, "start_guide_onshow");
		startActivity(new Intent(mContext, isShow != null && isShow.length() > 0 ? KcRegistrationGuideActivity.class : KC2011.class));
		finish();
	}
}
