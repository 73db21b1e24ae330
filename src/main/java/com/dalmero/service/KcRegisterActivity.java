package com.dalmero.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.json.me.JSONObject;

/**
 * 注册（设置、链接401）：用手机号码注册，服务器返回账号和密码
 */
public class KcRegisterActivity extends KcBaseActivity {
	private EditText mPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("注册");
		showLeftNavaBtn();
		mPhone = (EditText) findViewById(R.id.e_acount);
		mPhone.setHint(R.string.hintregister);
		mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mPhone.setVisibility(View.VISIBLE);
		setEditTextTextSize(mPhone);
		Button registerBtn = (Button) findViewById(R.id.e_login);
		registerBtn.setText("注册");
		registerBtn.setVisibility(View.VISIBLE);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mPhone.getText().toString().replaceAll(" ", "");
				if (phone.length() < 1) {
					mToast.show("请输入手机号码", Toast.LENGTH_SHORT);
					return;
				}
				loadProgressDialog("正在注册,请稍候...");
				startKcCoreService(new Intent(mContext, KcCoreService.class).putExtra("action", "com.kc.logic.register").putExtra("phone", phone));
			}
		});
		findViewById(R.id.v_showmoretitle).setVisibility(View.VISIBLE);
		TextView info = (TextView) findViewById(R.id.v_showmoreinfo);
		info.setText(R.string.register_info);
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
				Intent succeedintent = new Intent("com.kc.succeed_register");
				succeedintent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(succeedintent);
				KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title,
						getString(R.string.register_sussessLoginmsg, jData.getString("kcid"), jData.getString("pwd")), 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, mContext, "确定", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("注册失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
