/*
 * Signs a user in with an account and password. The form is prefilled from the launching intent
 * and the stored account id. Tapping the button starts KcCoreService with a login action while a
 * broadcast receiver waits for the reply. handleKcBroadcast parses the reply's JSON and posts the
 * outcome to mBaseHandler, so toasts and navigation happen in handleBaseMessage. On success the
 * account id, password, phone number and IMSI are stored in KcUserConfig, a success broadcast goes
 * out and the next screen opens.
 */
package com.dalmero.sildingscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KC2011;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcRegistrationGuideActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.dh.R;
import com.dalmero.service.KcFindPwdActivity;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;

public class KcWelcomeNewLoginActivity extends KcBaseActivity{
	/**
	 * Message what codes that handleKcBroadcast posts and handleBaseMessage switches on: 0 for a
	 * successful login, 1 for any failure.
	 */
	private final char MSG_ID_Show_Succeed_Message = 0;
	private final char MSG_ID_Show_Fail_Message = 1;
	private Button mGetPwdBack ;
	private String userid;
	private String pwd;
	private TextView goLoginTextView;
	/**
	 * Set from the launching intent. When true, the stored account id is not prefilled, and after
	 * a successful login the registration guide may open instead of KC2011.
	 */
	private boolean hideuserid = false;
	boolean result = true;
	private EditText mEditText_newnumber;
	private EditText mEditText_pwd;
	/**
	 * Set by loginAccount right after the service is started, and read when the reply arrives to
	 * compute the round-trip time.
	 */
	private Long startTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_welcome_manual_login);
		initTitleNavBar();
		mTitleTextView.setText("登录");
		showLeftNavaBtn();
		init();
		KcApplication.getInstance().addActivity(this);
	}
	@Override
	protected void HandleLeftNavBtn(){
		super.HandleLeftNavBtn();
	}
	private void init(){
		Intent intent = this.getIntent();
		userid = intent.getStringExtra("userid");
		pwd = intent.getStringExtra("pwd");
		hideuserid = intent.getBooleanExtra("hideuserid", false);
		
		mEditText_newnumber = (EditText)findViewById(R.id.welcome_logon);
		//获取密码输入框
		mEditText_pwd = (EditText)findViewById(R.id.welcome_logon_pwd);
		mEditText_newnumber.setText(userid);
		mEditText_pwd.setText(pwd);
		// The intent values go in first. Unless hideuserid is set, a non-empty stored account id
		// then replaces the account field.
		if(!hideuserid){
			String uid =  KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			if(uid.length() > 0){
				mEditText_newnumber.setText(uid);
			}
		}
		setEditTextTextSize(mEditText_newnumber);
		setEditTextTextSize(mEditText_pwd);
		mGetPwdBack = (Button)findViewById(R.id.welcome_manual_login_btn);
		mGetPwdBack.setOnClickListener(mGetValidateCode);
		goLoginTextView = (TextView)findViewById(R.id.goGetPwd);
		goLoginTextView.setText(Html.fromHtml("<u>忘记密码?</u>"));
		
		goLoginTextView.setOnClickListener(mGoGetPwdActivity);
	}
	
	private View.OnClickListener mGetValidateCode = new View.OnClickListener() {
		public void onClick(View v) {
			// A user who is already logged in skips the form and goes straight to KC2011.
			if(isLogin()){
				KcWelcomeNewLoginActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				KcWelcomeNewLoginActivity.this.startActivity(intent);
			}else{
				// Spaces are stripped from the account, so " 123 4 " is sent as "1234". The
				// password is kept exactly as typed and also stored in the pwd field for use after
				// success.
				String account =  mEditText_newnumber.getText().toString().replaceAll(" ", ""); 
				pwd = mEditText_pwd.getText().toString();
				if((null == account || account.length() < 1)){
					mToast.show("请输入账号",Toast.LENGTH_SHORT);
				}else if(null == pwd || pwd.length() < 1){
					mToast.show("请输入密码",Toast.LENGTH_SHORT);
				}else{
					// Any dialog left open by an earlier attempt is closed before the new one is
					// shown.
					dismissProgressDialog();	
					loadProgressDialog("正在登录,请稍候...");
					login(account,pwd);
				}
			}
		}
	};
	
	private void login(String account,String pwd){
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.login");
		bundle.putString("account", account);
		// Only MD5 digests go into the request: the password's hash, and a sign made from the
		// account joined to a fixed suffix.
		bundle.putString("pwd", KcMd5.md5(pwd));
		bundle.putString("sign", KcMd5.md5(account+"SIGN_SALT_PLACEHOLDER"));
		loginAccount(bundle);
	}
	private void loginAccount(Bundle bundle){
		// A receiver from an earlier attempt is unregistered before a new one listens for the
		// login action's reply.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent intent = new Intent();
		intent.setClass(KcWelcomeNewLoginActivity.this, KcCoreService.class);
		intent.putExtras(bundle);
		KcWelcomeNewLoginActivity.this.startService(intent);	
		startTime = System.currentTimeMillis();
		// Records code 1012 with the send time in whole seconds, so 5000 ms becomes 5. Code 2013
		// later records the elapsed milliseconds.
		Resource.appendJsonAction(1012, (startTime)/1000);
	}
	protected void handleKcBroadcast(Context context, Intent intent){
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			// The reply must carry result. On result "0" it must also carry mobile and kcid, and
			// on other results reason. A missing key or malformed JSON throws here and shows the
			// generic failure text.
			JSONObject jData = new JSONObject(jStr);
			String retStr = jData.getString("result");
			Resource.appendJsonAction(2013, System.currentTimeMillis() - startTime);
			if(retStr.equals("0")){
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_ISLOGOUTBUTTON, false);
				String phonecard_imsi = getIMSI();
				String phonecard_number = jData.getString("mobile");
				String kcId = jData.getString("kcid");
				KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", kcId);
				// This is the plain text taken from the field, not the MD5 that was sent.
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", pwd);
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", phonecard_number);
				KcUserConfig.setData(mContext, "PREFS_PHONE_IMSI", phonecard_imsi);
				Intent succeedintent = new Intent("com.kc.succeed_register");
				succeedintent.putExtra("packname", mContext.getPackageName());
				sendBroadcast(succeedintent);
				bundle.putString("msg", "保存成功！您现在就可以拨打电话啦！");
				message.what = MSG_ID_Show_Succeed_Message;
			}else{
				// On -99 the dialog is closed. Without a network the method returns before posting
				// anything, so no toast appears. With a network, the server's reason is shown like
				// any other failure.
				if(retStr.equals("-99")){
					dismissProgressDialog();
					if(!KcTestAccessPoint.isCurrentNetworkAvailable(mContext)){//无网络
						return;
					}
				}
				bundle.putString("msg",jData.getString("reason"));
				message.what = MSG_ID_Show_Fail_Message;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "登录失败，请稍后再试！");
			message.what = MSG_ID_Show_Fail_Message;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}
	protected void handleBaseMessage(Message msg){
		super.handleBaseMessage(msg);
		switch (msg.what) {
			case MSG_ID_Show_Succeed_Message:
			{
				dismissProgressDialog();
				mToast.show(msg.getData().getString("msg"),Toast.LENGTH_SHORT);
				//退出此Activity，重启APP
				String isShow = KcUserConfig.getDataString(mContext, "start_guide_onshow");
				// The registration guide opens only when start_guide_onshow is non-empty and this
				// screen was opened with hideuserid. In every other case KC2011 opens.
				if(isShow != null && !"".equals(isShow) && hideuserid){
						
					Intent intent = new Intent(KcWelcomeNewLoginActivity.this,KcRegistrationGuideActivity.class);
					KcWelcomeNewLoginActivity.this.startActivity(intent);
				}else{
					Intent intent = new Intent(KcWelcomeNewLoginActivity.this,KC2011.class);
					KcWelcomeNewLoginActivity.this.startActivity(intent);
				}
				// The next screen is already started. A SecurityException from the restart request
				// is ignored, so the flow still ends there.
				finish();
				ActivityManager actMgr = (ActivityManager)
				   getSystemService(android.content.Context.ACTIVITY_SERVICE);
				try {
				   actMgr.restartPackage(getPackageName());
				} catch (SecurityException e) {//无KILL_BACKGROUND_PROCESSES权限时不重启
				}
			}
			break;
			case MSG_ID_Show_Fail_Message:
			{
				dismissProgressDialog();
				mToast.show(msg.getData().getString("msg"),Toast.LENGTH_SHORT);
			}
			break;
				default:
				break;
		}
	}
	private View.OnClickListener mGoGetPwdActivity = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(KcWelcomeNewLoginActivity.this,
					KcFindPwdActivity.class);
			// If a KcFindPwdActivity already exists in the task, CLEAR_TOP removes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("register_goin", "register_goin");
			KcWelcomeNewLoginActivity.this.startActivity(intent);
		}
	};
	/**
	 * Returns the SIM subscriber id. When it is unavailable or reading it is denied, an empty
	 * string is returned, so the result is never null.
	 */
	public String getIMSI(){
        TelephonyManager telephonemanage = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE));
        String imsi = null;
        try {
            imsi = telephonemanage.getSubscriberId();
        } catch (SecurityException e) {//新系统上应用无权读取IMSI
        }
        if(imsi == null){
             imsi = "";
        }
       return imsi;
     }
	
	  @Override
		protected void onResume() {
			super.onResume();
			
		}
		@Override
		protected void onPause() {
			super.onPause();
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
}
