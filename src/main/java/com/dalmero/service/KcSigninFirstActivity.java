/*
 * Daily sign-in screen: it sends a check-in request, waits for the server's reply broadcast and
 * updates the screen from it. onCreate reads the stored "sign_again" flag to draw either the
 * unsigned state or the already-signed state, using texts saved by an earlier reply. A tap on the
 * button registers a receiver for "com.kc.logic.sign_in" and sends the request. handleKcBroadcast
 * parses the JSON reply into the shared sign_result, sign_count_info and msgString fields, and
 * handleBaseMessage then draws from those fields on the handler.
 */
package com.dalmero.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcMakeMoneyActivity;
import com.dalmero.ui.KcSigninDialog;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.msg.KcLocalPush;

import java.util.Hashtable;

/**
 * 签到页面
 */
public class KcSigninFirstActivity extends KcBaseActivity {
	Button SignInButton_now_first;
	TextView SigninNoticeViewFirst;
	TextView TitletostFirst;
	TextView SignContentViewFirst;
	TextView TotalGive_First;
	TextView FavourateContentViewFirst;
	ProgressDialog mProgress;	
	TextView TotalFavourate_First;
	LinearLayout SignInButton_First_layout;
	
	String TAG ="sign_in_first";
	/**
	 * Default text shown when no usable server text exists; handleKcBroadcast replaces it with the
	 * server's "reason" on a refused sign-in.
	 */
	String msgString = "签到失败,请稍后再试!";
	
	private final int MSG_ID_Signin_Fail_Message = 1;
	private final int MSG_ID_Signin_Success_Message = 0;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_everyday_signin_first);
		
		initTitleNavBar();
		mTitleTextView.setText("每日签到");
		showLeftNavaBtn();
		if(KcUserConfig.getDataBoolean(mContext, "dap_share", false))
			{
				showRightNavaBtn();
				mRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_image));
			}
		
		SignInButton_now_first = (Button)findViewById(R.id.SignInButton_now_first);
		SignInButton_First_layout = (LinearLayout)findViewById(R.id.SignInButton_layout_first);
		SigninNoticeViewFirst = (TextView)findViewById(R.id.SigninNoticeViewFirst);
		TitletostFirst  = (TextView)findViewById(R.id.Titletost_First);
		SignContentViewFirst = (TextView)findViewById(R.id.SignContentView_First);
		TotalGive_First = (TextView)findViewById(R.id.TotalGive_First);
		TotalFavourate_First = (TextView)findViewById(R.id.TotalFavourate_First);
		FavourateContentViewFirst = (TextView)findViewById(R.id.FavourateContentView_First);
		
		String sign_head = KcUserConfig.getDataString(mContext, "sign_header");
		String sign_explain = KcUserConfig.getDataString(mContext, "sign_explain");
		
		// Set only after a reply with result "1", so later openings show the saved header and
		// explanation rather than the sign-in prompt.
		if (KcUserConfig.getDataBoolean(mContext, "sign_again", false))
		{
			SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(KcUserConfig.getDataString(mContext, "sign_success_explain")));
			SignInButton_now_first.setText("赚取更多话费");
			TotalGive_First.setText(KcCommStaticFunction.ToDBC(KcUserConfig.getDataString(mContext, "sign_success_header"))+"\n\n");
			TotalGive_First.setVisibility(View.VISIBLE);
			TitletostFirst.setVisibility(View.GONE);
			SignContentViewFirst.setVisibility(View.GONE);
			TotalFavourate_First.setVisibility(View.VISIBLE);
			FavourateContentViewFirst.setVisibility(View.VISIBLE);
		}
		else
		{
			if(sign_head.length()>0)
			{
				SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(sign_head));
			}
			if(sign_explain.length()>0)
			{
				SignContentViewFirst.setText(KcCommStaticFunction.ToDBC(sign_explain));
			}
			TotalFavourate_First.setVisibility(8);
			FavourateContentViewFirst.setVisibility(8);
		}
		
		String payInfo = KcUtil.getPayInfo(mContext);
		
		// An empty pay info falls back to the packaged share text.
		if("".equals(payInfo)){
			FavourateContentViewFirst.setText(KcCommStaticFunction.ToDBC(getString(R.string.sign_in_share)));
		}else{
			FavourateContentViewFirst.setText(KcCommStaticFunction.ToDBC(payInfo));
		}
		SignInButton_now_first.setOnClickListener(getSignInMethod);
		KcApplication.getInstance().addActivity(this);
	}
	
	/**
	 * 获取签到
	 */
	private View.OnClickListener getSignInMethod = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The button's label doubles as the state: only the label "立即签到" sends a request, and
			// a successful reply relabels it, so later taps go to the money-making screens
			// instead.
			if ("立即签到".equals(SignInButton_now_first.getText())) {
				loadProgressDialog("正在签到,请稍候...");
				//注册广播等待服务端签到回应
				unregisterKcBroadcast();
				IntentFilter filter_signincheck = new IntentFilter();
				// This action matches the one passed to sendRequest, which is the broadcast the
				// reply is expected on.
				filter_signincheck.addAction("com.kc.logic.sign_in");
				kcBroadcastReceiver = new KcBroadcastReceiver();
				registerReceiver(kcBroadcastReceiver, filter_signincheck);						
								
				//向服务器发送网络请求
				String keepcuid = "",keepcpwd = "";
				Hashtable<String, String> bizparams = new Hashtable<String, String>();
				keepcuid = KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC");
				keepcpwd = KcMd5.md5(KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC"));
				// The signature is the MD5 of the uid, the MD5 of the password and a fixed string,
				// joined in that order; the password goes out only as its MD5.
				String gSign = KcMd5.md5(keepcuid+keepcpwd+"SIGN_SALT_PLACEHOLDER");
				bizparams.put("uid", keepcuid);
				bizparams.put("pwd", keepcpwd);
				bizparams.put("sign", gSign);
				KcCoreService.sendRequest("checkin", "appserver", bizparams, "com.kc.logic.sign_in", mContext);
				KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(mContext);
			}
			else if((KcUserConfig.getDataString(mContext,"jkey_action_localpush_alarm").length() == 0 || 
					KcUserConfig.getDataBoolean(mContext,"jkey_jzadandsigninshowswitch",false)==true)
					&&
					KcUserConfig.getDataString(mContext,"jalmetix_switch").equalsIgnoreCase("true"))
			{
				Intent intent = new Intent();
				intent.setClass(mContext, JZADTabActivity.class);
				mContext.startActivity(intent);
				KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(mContext);
			}
			 else 
			{
				Intent accountMackMoenyIntent = new Intent(mContext,KcMakeMoneyActivity.class); 
				startActivity(accountMackMoenyIntent);
			}
		}
	};

	@Override
	 protected void HandleRightNavBtn() {
		Intent intentsign = new Intent();
		intentsign.setClass(mContext, KcSigninDialog.class);
		intentsign.putExtra("SIGNSHARE", true);
		startActivity(intentsign);
		
		}
	
	/**
	 * Shared between the broadcast handler, which writes them, and handleBaseMessage, which reads
	 * them; they keep their values across replies within this activity instance.
	 */
	String sign_result="",sign_count="",sign_count_info="";
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String signStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject returnResult = new JSONObject(signStr);
			String signResult = "";
			
			JSONObject signObject = null;
			  // 累计签到天数与本次赠送分钟数，用于判断是否弹出分享提示
			  String total_day = "";
			  String present_minute ="";
			  int today = 0;
			  int minutes = 0;
			// A failure anywhere in this block leaves the values read so far: if "result" is
			// missing, signResult stays "" and the reply is handled as a refusal; if total_day is
			// not parsed, today stays 0.
			try {	
			  signResult = returnResult.getString("result");
				
			  signObject = returnResult.getJSONObject("sign_result");
			  total_day = signObject.getString("total_day");
			  present_minute = signObject.getString("present_minute");
				today = Integer.parseInt(total_day);
				minutes = Integer.parseInt(present_minute);
			  signObject.getString("sign_sun_awards");
			  
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Result "1" is a fresh sign-in: the result text and order line are joined with "\n"
			// and saved as "sign_success_explain", "stat" is saved as "sign_success_header", and
			// "sign_again" is set so onCreate shows the signed state next time.
			if(signResult.equals("1"))
			{
				
				try {
					signResult = signObject.getString("sign_result");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(signResult!= null)
				{
					sign_result = signResult.toString();
					CustomLog.i(TAG,"sign_result1 = "+sign_result);
					
				}
				
				try {
					signResult = signObject.getString("order");
					if(signResult!= null)
					{
						sign_result = sign_result+"\n"+signResult.toString();
						CustomLog.i(TAG,"sign_count = "+sign_count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				KcUserConfig.setData(mContext, "sign_success_explain", sign_result);				
				
				try {
					signResult = signObject.getString("stat");
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					String signin_share_String = signObject.getString("sign_sun_awards");
					KcUserConfig.setData(context, "signin_share", signin_share_String);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(signResult!= null)
				{
					sign_count_info = signResult.toString();
					CustomLog.i(TAG,"sign_count_info = "+sign_count_info);	
				}
				KcUserConfig.setData(mContext, "sign_success_header", sign_count_info);
				
				message.what = MSG_ID_Signin_Success_Message;
				KcUserConfig.setData(mContext, "sign_again", true);
				
			}
			else if (signResult.equals("0")) 
			{				
					try {
						signResult = signObject.getString("sign_result");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(signResult!= null)
						sign_result = signResult.toString();
					
					
					try {
						signResult = signObject.getString("order");
						if(signResult!= null)
							sign_result = sign_result+"\n"+signResult.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						signResult = signObject.getString("stat");						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						String signin_share_String = signObject.getString("sign_sun_awards");
						KcUserConfig.setData(context, "signin_share", signin_share_String);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(signResult!= null)
					{
						sign_count_info = signResult.toString();
					}
				message.what = MSG_ID_Signin_Success_Message;
				
				// The share dialog opens once, unless "share_judge" is set, when the gift is at
				// least 2 minutes or the total day count ends in 3 or 7 or divides by 5. For
				// example, total_day "13" matches on the 3, "10" matches on the divisor 5, and an
				// unparsed count leaves today at 0, which also divides by 5.
				if(!KcUserConfig.getDataBoolean(mContext, "share_judge", false)
						&&(minutes >=2 || total_day.endsWith("3")||total_day.endsWith("7")|| (today%5==0)))
				{
					showRightNavaBtn();
					mRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.share_image));
					KcUserConfig.setData(mContext, "dap_share", true);
					
					Intent intentsign = new Intent();
					intentsign.setClass(mContext, KcSigninDialog.class);
					intentsign.putExtra("SIGNSHARE", true);
					startActivity(intentsign);
				}
			}
			else 
			{
				// message.what is not set on this path, so it keeps the 0 that obtainMessage
				// gives, which is the success code. Unless an earlier reply already filled
				// sign_result, the handler then shows this reason text.
				String msg_String = "";
				try {
					signResult = returnResult.getString("reason");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(signResult!= null)
				{
					msg_String = signResult.toString();
					msgString =msg_String;
					CustomLog.i(TAG,"msgString = "+msgString);
					
				}
			}
			
		} catch (Exception e) {			
			e.printStackTrace();
			// Reached when the "msg" extra is not valid JSON. The handler then shows sign_result
			// or msgString, as it does for every reply.
			bundle.putString("msg", "请求失败，请稍后再试！！");
			message.what = MSG_ID_Signin_Fail_Message;
		}
		message.setData(bundle);
		mBaseHandler.sendMessage(message);
	}
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Both cases treat a text of two characters or fewer as absent and fall back to msgString.
		switch(msg.what) {
		
		case MSG_ID_Signin_Success_Message:
			dismissProgressDialog();
			
			if(sign_result.length() > 2)
			{
				SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(sign_result));
				SignInButton_now_first.setText("赚取更多话费");
				if(sign_count_info.length() > 2)
				{
					TotalGive_First.setText(KcCommStaticFunction.ToDBC(sign_count_info)+"\n\n");
					TotalGive_First.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(msgString));
			}
			
			// Success always switches to the signed layout, hiding the prompt texts and showing
			// the favour texts, while the failure case leaves the layout as it was.
			TitletostFirst.setVisibility(View.GONE);
			SignContentViewFirst.setVisibility(View.GONE);
			TotalFavourate_First.setVisibility(View.VISIBLE);
			FavourateContentViewFirst.setVisibility(View.VISIBLE);
		break;
		case MSG_ID_Signin_Fail_Message:
			dismissProgressDialog();
			if(sign_result.length() > 2)
			{
				SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(sign_result));
				if(sign_count_info.length() > 2)
				{
					TotalGive_First.setText(KcCommStaticFunction.ToDBC(sign_count_info)+"\n\n");
					TotalGive_First.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				SigninNoticeViewFirst.setText(KcCommStaticFunction.ToDBC(msgString));
			}
		break;
		default:
			break;
		}
	}

}
