package com.dalmero.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.dalmero.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * 找回密码：服务器把密码发到绑定的手机上，然后回到登录界面（从欢迎界面来的回到欢迎登录界面）
 */
public class KcFindPwdActivity extends KcBaseActivity {
	private EditText mPhone;
	private String registerGoin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("找回密码");
		showLeftNavaBtn();
		registerGoin = getIntent().getStringExtra("register_goin");
		mPhone = (EditText) findViewById(R.id.e_acount);
		mPhone.setHint(R.string.hintfindpwd);
		mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mPhone.setText(KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"));
		mPhone.setVisibility(View.VISIBLE);
		setEditTextTextSize(mPhone);
		Button findBtn = (Button) findViewById(R.id.e_login);
		findBtn.setText("找回密码");
		findBtn.setVisibility(View.VISIBLE);
		findBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mPhone.getText().toString().replaceAll(" ", "");
				if (phone.length() < 1) {
					mToast.show("请输入手机号码", Toast.LENGTH_SHORT);
					return;
				}
				loadProgressDialog("正在找回密码,请稍候...");
				startKcCoreService(new Intent(mContext, KcCoreService.class).putExtra("action", "com.kc.logic.findpwd").putExtra("phone", phone));
			}
		});
		findViewById(R.id.v_showmoretitle).setVisibility(View.VISIBLE);
		TextView info = (TextView) findViewById(R.id.v_showmoreinfo);
		info.setText(R.string.getpwd_info);
		info.setVisibility(View.VISIBLE);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			if (isKcResultOk(jData)) {
				mToast.show("密码已发送到您的手机，请查收短信后登录", Toast.LENGTH_LONG);
				Intent login = new Intent(mContext, registerGoin != null ? KcWelcomeNewLoginActivity.class : KcLoginActivity.class);
				startActivity(login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("找回密码失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
