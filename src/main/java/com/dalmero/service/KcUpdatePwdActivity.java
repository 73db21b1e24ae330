/*
 * Lets a signed-in user change the account password. The click listener validates the form, then
 * builds a signed request carrying the RC4-encrypted old and new passwords and passes it to
 * KcCoreService as intent extras. The service's answer arrives as a broadcast with action
 * "com.kc.logic.updatepwd". handleKcBroadcast parses it and hands the outcome to mBaseHandler, so
 * handleBaseMessage can clear the fields and show a toast. The field new_pwd is shared between the
 * listener and the broadcast handler, and it is saved to preferences only after the service
 * reports success.
 */
package com.dalmero.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;

public class KcUpdatePwdActivity extends KcBaseActivity{

	private static final char MSG_ID_UpdatePwdSucceed = 0;
	private static final char MSG_ID_UpdatePwdFail = 1;
	private boolean isUpdatePwdTip = false;//是否是提示修改默认密码,即（账密）登录后立刻提示修改默认密码
	
	private TextView mGetPwd;
	private EditText mOldPwd;
	private EditText mNewPwd;
	private EditText mNewPwd2;
	private Button mUpdatePwdBtn;
	private TextView mShowHintTitle;
	private TextView mShowHintInfo;
	/**
	 * Written by the listener on each submit and read back in handleKcBroadcast, so the value
	 * saved on success is the one from the last submit.
	 */
	private String new_pwd = "";
	/**
	 * Milliseconds at creation; its value in seconds is logged here, and the elapsed milliseconds
	 * are logged when the result arrives.
	 */
	Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		Resource.appendJsonAction(1134, startTime/1000);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText("修改密码");
		showLeftNavaBtn();
		
		// Must be read before init(), because init() only looks up mOldPwd when this is false; in
		// tip mode mOldPwd stays null, so every later use checks the flag first.
		isUpdatePwdTip = getIntent().getBooleanExtra("isUpdatePwdTip", false);
		init();
		KcApplication.getInstance().addActivity(this);
	}
	
	private void init(){
		if(!isUpdatePwdTip){
			mOldPwd = (EditText) findViewById(R.id.e_pwd);
			mOldPwd.setHint(R.string.hintoldpwd);
			mOldPwd.setVisibility(View.VISIBLE);
			setEditTextTextSize(mOldPwd);
		}
		
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mNewPwd.setVisibility(View.VISIBLE);
        setEditTextTextSize(mNewPwd);
        
        mNewPwd2 = (EditText) findViewById(R.id.new_pwd2);
        mNewPwd2.setVisibility(View.VISIBLE);
        setEditTextTextSize(mNewPwd2);
        
        mGetPwd = (TextView) findViewById(R.id.login_tips);
        mGetPwd.setText(Html.fromHtml("<u>忘记密码?</u>"));
        mGetPwd.setVisibility(View.VISIBLE);
        mGetPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();   
				intent.setClass(mContext, KcFindPwdActivity.class);  
				startActivity(intent); 
			}
		});
        
        // The login layout is reused, so its login button becomes the submit button and gets new
        // text.
        mUpdatePwdBtn = (Button) findViewById(R.id.e_login);
        mUpdatePwdBtn.setVisibility(View.VISIBLE);
        mUpdatePwdBtn.setText("修改密码");
        mUpdatePwdBtn.setOnClickListener(mUpdatePwdListener);

        mShowHintTitle = (TextView) findViewById(R.id.v_showmoretitle);
        mShowHintInfo = (TextView) findViewById(R.id.v_showmoreinfo);
	    mShowHintTitle.setVisibility(View.VISIBLE);
	    mShowHintInfo.setText("密码位数为6-16位，密码可以是任意字符组合。");
	    mShowHintInfo.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener mUpdatePwdListener = new View.OnClickListener() {
		String old_pwd = "";
		String judge_pwd = "";
		String new_pwd2 = "";
		
		@Override
		public void onClick(View v) {
			// This is the locally stored password. When it does not match, the attempt stops
			// before anything is sent to the service.
			judge_pwd = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
			if(!isUpdatePwdTip){
				old_pwd = mOldPwd.getText().toString();
				if (old_pwd.length() == 0) {
					mToast.show("旧密码不能为空! ", Toast.LENGTH_SHORT);
					return;
				} else if(!old_pwd.equalsIgnoreCase(judge_pwd)){
					mToast.show("旧密码输入错误! ", Toast.LENGTH_SHORT);
					return;
				}
			}else{
				// In tip mode there is no old-password field, so the stored password is sent as
				// the old password.
				old_pwd = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
			}
			new_pwd = mNewPwd.getText().toString();
			new_pwd2 = mNewPwd2.getText().toString();
			if (new_pwd.length() == 0) {
				mToast.show("新密码不能为空! ", Toast.LENGTH_SHORT);
				return;	
			}else if(new_pwd2.length() == 0){
				mToast.show("请再次输入新密码! ", Toast.LENGTH_SHORT);
				return;	
			}else if(!new_pwd.equalsIgnoreCase(new_pwd2)){
				mToast.show("两次输入的密码不一致，请重新输入! ", Toast.LENGTH_SHORT);
				return;	
			} else {
				loadProgressDialog("正在修改密码,请稍后...");
				String uid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
				// 签名 = md5(uid + 签名盐)
				String temp = uid + "YOUR_SIGN_SALT";
				String sign = KcMd5.md5(temp);
				Bundle bundle = new Bundle(); 
				bundle.putString("action", "com.kc.logic.updatepwd");
				bundle.putString("uid", uid);
				// Both passwords are encrypted with the same key, read from the "DfineKey" setting
				// at click time.
				bundle.putString("oldpwd", KcRc4.encry_RC4_string(old_pwd, KcUserConfig.getDataString(KcApplication.getContext(), "DfineKey")));
				bundle.putString("newpwd", KcRc4.encry_RC4_string(new_pwd, KcUserConfig.getDataString(KcApplication.getContext(), "DfineKey")));
				bundle.putString("sign", sign);
				updatePassword(bundle);
			}
		}
	};

	private void updatePassword(Bundle bundle) {
		// Any earlier receiver is dropped first, so repeated submits leave only one receiver
		// registered. The receiver is registered before the service starts so that a fast reply is
		// not missed.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.updatepwd");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);

		Intent intent = new Intent(this, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jData = new JSONObject(jStr);
			String retStr = jData.getString("result");
			// Logs the milliseconds elapsed since onCreate, whatever the result.
			Resource.appendJsonAction(2135, System.currentTimeMillis() - startTime);
			if (retStr.equals("0")) {//修改成功
				// The new password is stored only when the result is "0". Afterwards a
				// "com.kc.succeed_register" broadcast carrying this package's name is sent.
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", new_pwd);
				bundle.putString("msg", "密码修改成功！");
				message.what = MSG_ID_UpdatePwdSucceed;
				Intent succeedIntent = new Intent("com.kc.succeed_register");
				succeedIntent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(succeedIntent);
			} else {
				// For "-99" the dialog is closed at once. If no network is available the method
				// returns without posting a message, so the fields keep their text and no toast
				// appears; otherwise it falls through and shows the server's reason.
				if (retStr.equals("-99")) {
					dismissProgressDialog();
					if(!KcTestAccessPoint.isCurrentNetworkAvailable(mContext)){
						return;
					}
				}
				bundle.putString("msg", jData.getString("reason"));
				message.what = MSG_ID_UpdatePwdFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "密码修改失败，请稍后再试！");
			message.what = MSG_ID_UpdatePwdFail;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Success and failure are handled the same way; only the toast text in the bundle differs.
		case MSG_ID_UpdatePwdSucceed:
		case MSG_ID_UpdatePwdFail:
			dismissProgressDialog();
			if(!isUpdatePwdTip)
				mOldPwd.setText("");
			mNewPwd.setText("");
			mNewPwd2.setText("");
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
	}
	
	public int add(int i, int j) {
		return i+j;
	}
}
