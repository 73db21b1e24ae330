/*
 * Welcome screen offering one-tap registration, a login button and a service-terms checkbox whose
 * state is kept in KcUserConfig. Tapping register may broadcast a default-registration request,
 * then posts MSG_SHOW_DIALOG to mHandler, which shows a countdown dialog and starts
 * cmwapThreadSubmit. The thread polls isLogin once a second for up to 30 seconds while handler
 * messages 101 count the dialog down from 30. When the thread ends it posts 102 and opens the
 * manual registration screen if no login happened, or 103 to show the guide or a success dialog if
 * one did. progressPercent and cmwapThread are shared by the handler, the thread, onKeyDown and
 * onDestroy.
 */
package com.dalmero.sildingscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.DfineAction;
import com.dalmero.KC2011;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcHtmlActivity;
import com.dalmero.KcRegistrationGuideActivity;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

public class KcWelcomeNewMainActivity extends KcBaseActivity{

	private static final String TAG = "KcWelcomeMainActivity";
	private Button mOnekeyRegisterBtn ;
	private TextView mPromptInfoTextview;
	private static final char MSG_TOAST = 'f';
	private static final char MSG_SHOWDIALOG = 'g';
	private static final char MSG_ID_UpdateProgressDialog = 'e';
	/**
	 * Code 0 starts the registration wait. The handler also uses literal codes: 101 ticks the
	 * countdown, 102 shows the failure toast and 103 handles a completed login.
	 */
	private final int MSG_SHOW_DIALOG = 0;
	private Thread cmwapThread;
	private TextView mServiceTerms;
	private ImageView serviceTermsImgbtn;
	private LinearLayout serviceTermsLv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CustomLog.i(TAG, "ServiceRegister.onCreate(Bundle savedInstanceState)...");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_welcome_main);
		initTitleNavBar();
		mTitleTextView.setText(DfineAction.product + "网络电话");
		showRightTxtBtn();
		title_right_txt.setText("登录");
		KcApplication.getInstance().addActivity(this);
		mOnekeyRegisterBtn = (Button) findViewById(R.id.welcome_onekey_register_btn);
		mOnekeyRegisterBtn.setOnClickListener(OnekeyRegisterBtnListener);
		mPromptInfoTextview = (TextView)findViewById(R.id.prompt_info_textview);
		mPromptInfoTextview.setText(Html.fromHtml("<font color='#FF660D'>"+"注册成功最多可送666分钟话费"+"</font>"));
		initServiceTerms();
	}
	
	private void initServiceTerms() {
		serviceTermsLv = (LinearLayout)findViewById(R.id.service_terms_lv);
		serviceTermsImgbtn = (ImageView)findViewById(R.id.service_terms_img);
		// The check image shows when SelectServiceTerms is true, which is the default when nothing
		// is stored. Each tap on the row flips both the stored flag and the image.
		boolean flag = KcUserConfig.getDataBoolean(mContext, "SelectServiceTerms", true);
		if(flag){
			serviceTermsImgbtn.setVisibility(View.VISIBLE);
		}else{
			serviceTermsImgbtn.setVisibility(View.GONE);
		}
		
		serviceTermsLv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(KcUserConfig.getDataBoolean(mContext, "SelectServiceTerms", true)){
					serviceTermsImgbtn.setVisibility(View.GONE);
					KcUserConfig.setData(mContext, "SelectServiceTerms", false);
				}else{
					serviceTermsImgbtn.setVisibility(View.VISIBLE);
					KcUserConfig.setData(mContext, "SelectServiceTerms", true);
				}
			}
			
		});
		
		mServiceTerms = (TextView) findViewById(R.id.service_terms);
		mServiceTerms.setText(Html.fromHtml("我已阅读并同意<a style=\"color:blue;\">服务条款</a>"));
		mServiceTerms.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = mServiceTerms.getText();
		if (text instanceof Spannable) {
			Spannable sp = (Spannable) mServiceTerms.getText();
			ClickableSpan clickSpan = new ClickableSpan() {
				public void onClick(View widget) {
					String urlTo = "file:///android_asset/service_terms.html";
					Intent intent = new Intent();
					intent.setClass(mContext, KcHtmlActivity.class);
					intent.putExtra("flag", "true");
					intent.putExtra("url", urlTo);
					intent.putExtra("title", "服务条款");
					mContext.startActivity(intent);
				}
			};
			// The rendered text ends with the four-character link words, so only they become
			// clickable. A tap opens the bundled terms page in KcHtmlActivity.
			sp.setSpan(clickSpan, sp.length()-4, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
	}

	protected void HandleRightNavBtn(){
		Intent intent = new Intent(mContext,KcWelcomeNewLoginActivity.class);
		// The login screen then leaves the account field unfilled and may open the registration
		// guide after a successful login.
		intent.putExtra("hideuserid", true);
		startActivity(intent);
	}
	private View.OnClickListener OnekeyRegisterBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Both branches end by starting the wait. Having an account only skips the
			// default-registration broadcast.
			if (KcUserConfig.checkHasAccount(mContext)) {
				mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}else {
				//增加默认注册
				String moReg = KcUserConfig.getDataString(mContext, "moregister_switch");
				// The request is broadcast only when moregister_switch is exactly "no" and a
				// network is available.
				if (moReg!=null && "no".equals(moReg) && KcNetWorkTools.isNetworkAvailable(mContext)){
					Intent intent = new Intent("com.sangcall.moregister"); 
					intent.putExtra("packname",mContext.getPackageName());
					sendBroadcast(intent);
				}
				mHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}
			
		}
	};
	
	public void registerOldUser(String prompt){//老用户登录
			// Both the dialog's button and cancelling it lead to KC2011 and finish this screen.
			KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title,prompt , 0,new mGOACMainActivity(), mContext, getResources().getString(R.string.welcome_main_registersucc_gologin), new mcancelGOACMainActivity());
		}
	
	private class mcancelGOACMainActivity implements DialogInterface.OnCancelListener{

		@Override
		public void onCancel(DialogInterface dialog) {
			try{
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				KcWelcomeNewMainActivity.this.startActivity(intent);
				KcWelcomeNewMainActivity.this.finish();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	private class mGOACMainActivity implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			try{
				Intent intent = new Intent();
				intent.setClass(mContext, KC2011.class);
				KcWelcomeNewMainActivity.this.startActivity(intent);
				KcWelcomeNewMainActivity.this.finish();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// An interrupt makes the thread's next sleep throw, so run returns without posting a
		// result or opening another screen.
		if (cmwapThread != null) {
			cmwapThread.interrupt();
		}
		super.onDestroy();
	}
	/**
	 * Seconds shown in the dialog. It starts at 30 and is reset to 30 when the wait thread ends or
	 * Back is pressed.
	 */
	private int progressPercent = 30;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_SHOW_DIALOG:
				loadProgressDialog("注册领取中，请稍候...("+progressPercent+")",false);
				// Each register tap starts a fresh wait thread and its own chain of 101 ticks.
				cmwapThread = new cmwapThreadSubmit();
				cmwapThread.start();
				mHandler.sendEmptyMessage(101);
				break;
			case 101:
				// The counter drops by one per tick and stops at 1, where the dialog is dismissed.
				// After 29 one-second ticks, 30 has become 1. A new tick is scheduled only while
				// mProgressDialog is still set.
				if(progressPercent>1){
					progressPercent--;
				}else{
					dismissProgressDialog();
				}
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("注册领取中，请稍候...("+progressPercent+")");
					mHandler.sendEmptyMessageDelayed(101, 1000);
				}
				break;
			case 102:
				mToast.show("自动领取话费失败,请手动填写号码领取话费...", Toast.LENGTH_SHORT);
				break;
			case 103:
				// A non-empty start_guide_onshow sends the user to the registration guide.
				// Otherwise a logged-in user sees a dialog with the server's loginmsg when it has
				// non-blank text, or the old-user text from resources.
				String isShow = KcUserConfig.getDataString(mContext, "start_guide_onshow");
				if(isShow!= null && !"".equals(isShow)){
					Intent intent = new Intent();
					intent.setClass(mContext, KcRegistrationGuideActivity.class);
					startActivity(intent);
					finish();
				}else{
					if (KcWelcomeNewMainActivity.this.isLogin() && Resource.loginmsg!=null && Resource.loginmsg.trim().length()>0){
						KcUtil.showMessageDialog(R.string.welcome_main_registersucc_title,Resource.loginmsg , 0,new mGOACMainActivity(), mContext, getResources().getString(R.string.welcome_main_registersucc_gologin), new mcancelGOACMainActivity());
					}else{
						if (KcWelcomeNewMainActivity.this.isLogin()){ //老用户返回登录的提示框	
							registerOldUser(KcWelcomeNewMainActivity.this.getResources().getString(R.string.welcome_main_olduser));
						}
					}
					break;
				}
			}
		}
	};
	private class cmwapThreadSubmit extends Thread {
		public void run() {
			Long nowTime = System.currentTimeMillis();
			// The loop ends as soon as isLogin turns true or 30000 ms have passed, checking once a
			// second.
			while (System.currentTimeMillis() - nowTime < 30000 && !KcWelcomeNewMainActivity.this.isLogin()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
			dismissProgressDialog();
			progressPercent = 30;
			// Still not logged in: 102 posts the failure toast and the registration screen opens
			// with regfail set. Otherwise 103 finishes the flow on the handler.
			if (!KcWelcomeNewMainActivity.this.isLogin()) {
				Message message = new Message();
				message.what = 102;
				mHandler.sendMessage(message);
				Intent intent = new Intent(KcWelcomeNewMainActivity.this.mContext,KcWelcomeNewRegisterActivity.class);
				intent.putExtra("regfail", true);
				startActivity(intent);
			}else{
				Message message = new Message();
				message.what = 103;
				mHandler.sendMessage(message);	
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any dialog, resets the counter and opens KC2011 with isNormalFlow false
		// before finishing. The key event is still passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismissProgressDialog();
			progressPercent = 30;
			Intent intent = new Intent(mContext, KC2011.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
