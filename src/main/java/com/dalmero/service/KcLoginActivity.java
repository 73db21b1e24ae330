package com.dalmero.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;

/**
 * 账号登录（设置、登录提示框）：用账号和密码登录，也用来切换账号
 */
public class KcLoginActivity extends KcBaseActivity {
	private EditText mAccount;
	private EditText mPwd;
	private String pwd;
	private Long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("登录");
		showLeftNavaBtn();
		mAccount = (EditText) findViewById(R.id.e_acount);
		mAccount.setVisibility(View.VISIBLE);
		mAccount.setText(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
		mPwd = (EditText) findViewById(R.id.e_pwd);
		mPwd.setVisibility(View.VISIBLE);
		setEditTextTextSize(mAccount);
		setEditTextTextSize(mPwd);
		Button loginBtn = (Button) findViewById(R.id.e_login);
		loginBtn.setVisibility(View.VISIBLE);
		loginBtn.setText("登录");
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String account = mAccount.getText().toString().replaceAll(" ", "");
				pwd = mPwd.getText().toString();
				if (account.length() < 1) {
					mToast.show("请输入账号", Toast.LENGTH_SHORT);
				} else if (pwd.length() < 1) {
					mToast.show("请输入密码", Toast.LENGTH_SHORT);
				} else {
					loadProgressDialog("正在登录,请稍候...");
					Bundle bundle = new Bundle();
					bundle.putString("action", "com.kc.logic.login");
					bundle.putString("account", account);
					bundle.putString("pwd", KcMd5.md5(pwd));
					bundle.putString("sign", KcMd5.md5(account + "SIGN_SALT_PLACEHOLDER"));
					startKcCoreService(new Intent(mContext, KcCoreService.class).putExtras(bundle));
					startTime = System.currentTimeMillis();
					Resource.appendJsonAction(1012, startTime / 1000);
				}
			}
		});
		Button registerBtn = (Button) findViewById(R.id.e_register);
		registerBtn.setVisibility(View.VISIBLE);
		registerBtn.setText("注册");
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mContext, KcRegisterActivity.class));
				finish();
			}
		});
		TextView getPwd = (TextView) findViewById(R.id.login_tips);
		getPwd.setText(Html.fromHtml("<u>忘记密码?</u>"));
		getPwd.setVisibility(View.VISIBLE);
		getPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mContext, KcFindPwdActivity.class));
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
			Resource.appendJsonAction(2013, System.currentTimeMillis() - startTime);
			if (isKcResultOk(jData)) {
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_ISLOGOUTBUTTON, false);
				KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", jData.getString("kcid"));
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", pwd);
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", jData.getString("mobile"));
				Intent succeedintent = new Intent("com.kc.succeed_register");
				succeedintent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(succeedintent);
				mToast.show("登录成功！您现在就可以拨打电话啦！", Toast.LENGTH_SHORT);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("登录失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
