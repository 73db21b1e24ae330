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
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * 重新绑定手机号码（设置、链接403、呼叫返回-5）：回拨打到绑定的号码上
 */
public class KcRebindActivity extends KcBaseActivity {
	private EditText mPhone;
	private TextView mBoundInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("绑定手机");
		showLeftNavaBtn();
		mBoundInfo = (TextView) findViewById(R.id.v_showinfo);
		mBoundInfo.setVisibility(View.VISIBLE);
		showBoundNumber();
		mPhone = (EditText) findViewById(R.id.e_acount);
		mPhone.setHint(R.string.hintbindphone);
		mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mPhone.setVisibility(View.VISIBLE);
		setEditTextTextSize(mPhone);
		Button bindBtn = (Button) findViewById(R.id.e_login);
		bindBtn.setText("绑定");
		bindBtn.setVisibility(View.VISIBLE);
		bindBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = mPhone.getText().toString().replaceAll(" ", "");
				if (phone.length() < 1) {
					mToast.show("请输入要绑定的手机号码", Toast.LENGTH_SHORT);
					return;
				}
				loadProgressDialog("正在绑定,请稍候...");
				startKcCoreService(new Intent(mContext, KcCoreService.class).putExtra("action", "com.kc.logic.rebind").putExtra("phone", phone));
			}
		});
		findViewById(R.id.v_showmoretitle).setVisibility(View.VISIBLE);
		TextView info = (TextView) findViewById(R.id.v_showmoreinfo);
		info.setText(R.string.bind_hint_info);
		info.setVisibility(View.VISIBLE);
		KcApplication.getInstance().addActivity(this);
	}

	private void showBoundNumber() {
		mBoundInfo.setText("当前绑定号码：" + KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"));
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			if (isKcResultOk(jData)) {
				showBoundNumber();
				mPhone.setText("");
				mToast.show("绑定成功！", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("绑定失败，请稍后再试！", Toast.LENGTH_SHORT);
		}
	}
}
