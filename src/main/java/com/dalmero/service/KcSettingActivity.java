/*
 * Builds the settings screen: onCreate inflates the layout, sets the title, and calls init, which
 * looks up every row and attaches one click listener to each. init also hides the optional pay-log
 * and account-details rows, and adjusts their backgrounds, from strings stored in KcUserConfig.
 * Most listeners first check the network and, where needed, the login, then start another
 * activity. Web rows open KcHtmlActivity with "flag", "url" and "title" extras. onCreate may show
 * a one-time change-password prompt, and onResume relabels the account row to match the login
 * state.
 */
package com.dalmero.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcHtmlActivity;
import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

import it.sauronsoftware.base64.Base64;

public class KcSettingActivity extends KcBaseActivity{
	private static final String TAG = "KcSettingActivity";
	private Button settingExitBtn;
	private LinearLayout mSetCheckMoneyLayout;
	private LinearLayout mSetCheckBillListLayout;
	private LinearLayout mSetAccountDetailsLayout;
	private LinearLayout mSetPayLogLayout; 
	/**
	 * Separator row below the pay-log row; setLayoutPayLogPay always shows or hides it together
	 * with mSetPayLogLayout, and setLayoutBackground may hide it again afterwards.
	 */
	private LinearLayout mSetPayLogLineLayout;
	private LinearLayout mSetCostInfoLayout;
	private LinearLayout mSetRechargeInfoLayout;
	private LinearLayout mSetLoginLayout;
	private LinearLayout mSetRebindLayout;
	private TextView mAccountTextView;
	private LinearLayout mSetCallDisplayLayout;
	private LinearLayout mSetKeypadToneLayout;
	private LinearLayout mSetDefCallLayout;
	private LinearLayout mSetReisterLayout;
	private LinearLayout mSetFindPwdLayout;
	private LinearLayout mSetUpdatePwdLayout;
	private LinearLayout mSetUpgradeLayout;
	private LinearLayout mSetCustomerServiceLayout;
	private LinearLayout mSetGuanwangLayout;
	private LinearLayout mSetAboutLayout;
	private LinearLayout mSetHelpLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleNavBar and init, because both look up views by id
		// in it.
		setContentView(R.layout.kc_layout_setting);
		initTitleNavBar();
		mTitleTextView.setText("设置");
		showLeftNavaBtn();
		init();
		// The "UpdatePwdTip" flag defaults to true, so the prompt is offered the first time a
		// logged-in user reaches this screen. If the user is not logged in, the flag is left
		// untouched and the prompt can still appear on a later creation.
		if(KcUserConfig.getDataBoolean(mContext, "UpdatePwdTip", true)
				&& isLogin()) {
			String btnOkText = "确定";
			String btnCancelText = "取消";
			String kcId = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			String kcPwd = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
			String tip = "易聊账号：" + kcId + "\n易聊密码：" + kcPwd + "\n易聊提示：为了保障您的账号安全，建议您现在去修改密码。";
			// Only the confirm button gets a listener; it opens KcUpdatePwdActivity with
			// isUpdatePwdTip=true. Passing null as the cancel listener means cancelling just
			// closes the dialog.
			showYesNoDialog("修改密码", tip, btnOkText, btnCancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent();
					intent.setClass(mContext, KcUpdatePwdActivity.class);
					intent.putExtra("isUpdatePwdTip", true);
					startActivity(intent);
				}
			},null);
			// The flag is cleared as soon as the dialog is shown, not when the user answers, so
			// the prompt appears at most once even if it is cancelled.
			KcUserConfig.setData(mContext, "UpdatePwdTip", false);
		}
		// Registers this activity with the same KcApplication instance whose exit() the exit
		// button calls.
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		settingExitBtn = (Button)findViewById(R.id.setting_exit_btn);
		// Each findViewById result is used right away, so every id here must exist in
		// kc_layout_setting or init fails with a NullPointerException.
		settingExitBtn.setOnClickListener(exitListenter);
		mSetCheckMoneyLayout = (LinearLayout)findViewById(R.id.set_check_money_id);
		mSetCheckMoneyLayout.setOnClickListener(mSetCheckMoneyListener);
		mSetCheckBillListLayout = (LinearLayout)findViewById(R.id.set_check_bill_list_id);
		mSetCheckBillListLayout.setOnClickListener(mSetCheckBillListListener);
		mSetPayLogLayout = (LinearLayout)findViewById(R.id.set_pay_log_id);
		mSetPayLogLineLayout = (LinearLayout)findViewById(R.id.set_pay_log_line_id);
		mSetPayLogLayout.setOnClickListener(mSetPayLogListener);
		mSetAccountDetailsLayout = (LinearLayout)findViewById(R.id.set_account_details_id);
		mSetAccountDetailsLayout.setOnClickListener(mSetAccountDetailsListener);
		mSetCostInfoLayout = (LinearLayout)findViewById(R.id.set_cost_info_id);
		mSetCostInfoLayout.setOnClickListener(mSetCostInfoListener);
		mSetRechargeInfoLayout = (LinearLayout)findViewById(R.id.set_recharge_info_id);
		mSetRechargeInfoLayout.setOnClickListener(mSetRechargeInfoListener);
		// These three calls must come after the pay-log, line and account-details views are looked
		// up above. setLayoutBackground runs last because it can hide the separator line that
		// setLayoutPayLogPay has just made visible.
		setLayoutPayLogPay();
		setLayoutAccountDetailsPay();
		setLayoutBackground();
		mAccountTextView = (TextView) findViewById(R.id.accounttext);
		mSetLoginLayout = (LinearLayout)findViewById(R.id.set_login_id);
		mSetLoginLayout.setOnClickListener(mSetLoginListener);
		mSetRebindLayout = (LinearLayout)findViewById(R.id.set_bind_phone_id);
		mSetRebindLayout.setOnClickListener(mSetRebindListener);
		mSetCallDisplayLayout = (LinearLayout)findViewById(R.id.set_call_disp_id);
		mSetCallDisplayLayout.setOnClickListener(mSetCallDisplayListener);
		mSetKeypadToneLayout = (LinearLayout)findViewById(R.id.set_keypad_tone_id);
		mSetKeypadToneLayout.setOnClickListener(mSetKeypadToneListener);
		mSetDefCallLayout = (LinearLayout)findViewById(R.id.set_def_call_id);
		mSetDefCallLayout.setOnClickListener(mSetDefCallListener);
		mSetReisterLayout = (LinearLayout)findViewById(R.id.set_register_id);
		mSetReisterLayout.setOnClickListener(mSetReisterListener);
		mSetFindPwdLayout = (LinearLayout)findViewById(R.id.set_find_pwd_id);
		mSetFindPwdLayout.setOnClickListener(mSetFindPwdListener);
		mSetUpdatePwdLayout = (LinearLayout)findViewById(R.id.set_update_pwd_id);
		mSetUpdatePwdLayout.setOnClickListener(mSetUpdatePwdListener);
		mSetUpgradeLayout = (LinearLayout)findViewById(R.id.set_upgrade_id);
		mSetUpgradeLayout.setOnClickListener(mSetUpgradeListener);
		mSetCustomerServiceLayout = (LinearLayout)findViewById(R.id.set_customerservice_id);
		mSetCustomerServiceLayout.setOnClickListener(mSetCustomerServiceListener);
		mSetGuanwangLayout = (LinearLayout)findViewById(R.id.set_guanwang_id);
		mSetGuanwangLayout.setOnClickListener(mSetGuanwangListener);
		mSetAboutLayout = (LinearLayout)findViewById(R.id.set_about_id);
		mSetAboutLayout.setOnClickListener(mSetAboutListener);
		mSetHelpLayout = (LinearLayout)findViewById(R.id.set_help_id);
		mSetHelpLayout.setOnClickListener(mSetHelpListener);
	}

	/**
	 * 查询余额
	 */
	private View.OnClickListener mSetCheckMoneyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Offline, a short toast is shown and nothing starts. Online, the balance screen opens
			// only when isLogin, given the balance prompt string, returns true.
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        if (isLogin(R.string.seach_balance_login_prompt)) {
		        	Intent intent=new Intent();
		        	intent.setClass(mContext, KcSearchBalanceActivity.class);
		        	startActivity(intent);
		        }
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	
	/*
	 * 查询话单
	 */
	private View.OnClickListener mSetCheckBillListListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        if (isLogin(R.string.seach_bill_login_prompt)) {
		        	// Records action 1073 with the current time in whole seconds, since
		        	// milliseconds are divided by 1000, before querying the call log.
		        	Resource.appendJsonAction(1073,System.currentTimeMillis()/1000);
		    		KcCommStaticFunction.QueyAllCallLog(mContext);
		        }
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetPayLogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				Intent intent = new Intent();
				// This row is visible only if setLayoutPayLogPay found a non-empty "pay_log" value
				// when the screen was created. The stored value is read again here and passed on
				// unchanged as the page URL.
				String payLog = KcUserConfig.getDataString(mContext,"pay_log");
				CustomLog.i(TAG,"urlTo="+payLog);
				intent.putExtra("flag", "false");
				intent.putExtra("url", payLog);
				// The title is DfineAction.product followed by a fixed suffix, so it changes with
				// that constant.
				intent.putExtra("title", DfineAction.product+"充值记录");
				intent.setClass(mContext, KcHtmlActivity.class);
				startActivity(intent);
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetAccountDetailsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				Intent intent = new Intent();
				// Reads the same "account_details" key that setLayoutAccountDetailsPay tested to
				// decide whether this row is shown.
				String account_details = KcUserConfig.getDataString(mContext,"account_details");
				CustomLog.i(TAG,"urlTo="+account_details);
				intent.putExtra("flag", "false");
				intent.putExtra("url", account_details);
				intent.putExtra("title", DfineAction.product+"收支明细");
				intent.setClass(mContext, KcHtmlActivity.class);
				startActivity(intent);
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetCostInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// A missing or empty tariff URL falls back to the bundled price.html asset. This
				// row and the recharge row are the only web rows that pass flag "true".
				String tariff = KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_URL_TARIFF);
				if(tariff==null||tariff.length()==0)
					tariff = "file:///android_asset/price.html";
				CustomLog.i(TAG,"urlTo="+tariff);
				Intent intent = new Intent();
				intent.putExtra("flag", "true");
				intent.putExtra("url", tariff);
				intent.putExtra("title", "资费说明");
				intent.setClass(mContext, KcHtmlActivity.class);
				startActivity(intent);
		}
	};
	private View.OnClickListener mSetRechargeInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// Same fallback rule as the tariff row, using the bundled recharge.html asset when
				// JKEY_URL_CHARGE is null or empty.
				String charge = KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_URL_CHARGE);
				if(charge==null||charge.length()==0)
					charge = "file:///android_asset/recharge.html";
				Intent intent = new Intent();
				intent.putExtra("flag", "true");
				intent.putExtra("url", charge);
				intent.putExtra("title", "充值说明");
				intent.setClass(mContext, KcHtmlActivity.class);
				startActivity(intent);
		}
	};
	private View.OnClickListener exitListenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击此按钮退出整体软件
			showYesNoDialog(getResources().getString(R.string.lb_alter),
				getResources().getString(R.string.setting_logoutsoft), "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On confirm, the stored password is blanked and the logout-button flag is
						// set before exit() is called, so both values are already written when the
						// app shuts down. PostCountAction is called only after exit() returns.
						KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", "");
						KcUserConfig.setData(mContext, KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
	 					KcApplication.getInstance().exit(); 
	 					KcUtil.PostCountAction(mContext);
					}
				}, null);
		}
	};
	/**
	 * 找回密码
	 */
	private View.OnClickListener mSetFindPwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				Intent intent = new Intent();
				intent.setClass(mContext, KcFindPwdActivity.class);
				startActivity(intent);
	   		}else{
	   			mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetUpdatePwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		          // Online and logged in are both required here, unlike find-password and login,
		          // which need only the network.
		          if (isLogin(R.string.update_pwd_login_prompt)) {
		        	 Intent intent = new Intent();
					 intent.setClass(mContext, KcUpdatePwdActivity.class);
					 startActivity(intent);
		           }
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetReisterListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        // Records action 1001 with a seconds timestamp before opening registration;
		        // nothing is recorded when offline.
		        Resource.appendJsonAction(1001,System.currentTimeMillis()/1000);
		        Intent intent=new Intent();
	        	intent.setClass(mContext, KcRegisterActivity.class);
	        	startActivity(intent);
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	/**
	 * 登录
	 */
	private View.OnClickListener mSetLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Login ignores the current login state, so it also serves as the switch-account entry
			// that onResume labels.
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        Intent intent = new Intent();
				intent.setClass(mContext, KcLoginActivity.class);
				startActivity(intent);
	   		}else{
	   			mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetRebindListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        // The rebind and call-display rows follow the same network-then-login gate, each
		        // with its own prompt string.
		        if (isLogin(R.string.bind_phone_login_prompt)) {
		        	Intent intent = new Intent();
					intent.setClass(mContext, KcRebindActivity.class);
					startActivity(intent);
		        }
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetCallDisplayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		        if (isLogin(R.string.call_display_login_prompt)) {
		        	Intent intent = new Intent();
					intent.setClass(mContext, KcCallDisplayActivity.class);
					startActivity(intent);
		         }
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetKeypadToneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keypad-tone, default-call, customer-service, upgrade and about rows open their
			// screens with no network or login check.
			Intent intent = new Intent();
			intent.setClass(mContext, KcSetKeypadToneActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener mSetDefCallListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, KcDefCallActivity.class);
			startActivity(intent);
		}
	};
    private View.OnClickListener mSetCustomerServiceListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, KcCustomerServiceActivity.class);
			startActivity(intent);
			
		}
	};
	private View.OnClickListener mSetUpgradeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, KcUpgradeActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener mSetGuanwangListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				Intent intent = new Intent();
				String kc_id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
				// The stored password is passed through KcMd5.md5 before use. If no user is logged
				// in, the empty id and password still produce a URL.
				String kc_pwd = KcMd5.md5(KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC"));
				String targetUrl = "index.php";
				// targetUrl is Base64-encoded once here, and that encoded form is used both in the
				// key and as a path segment.
				targetUrl = Base64.encode(targetUrl);
				// The key is the MD5 of the id, the hashed password and the encoded target joined
				// with no separator. Changing any of the three segments in urlTo also needs the
				// same change here so they stay matched.
				String key = KcMd5.md5(kc_id+kc_pwd+targetUrl);
				String urlTo = "http://wap.vendor.example/index.php?autoLogin/index/userId/"+kc_id+"/pwd/"+kc_pwd+"/targetUrl/"+targetUrl+"/key/"+key;
				intent.putExtra("flag", "false");
				intent.putExtra("url", urlTo);
				intent.putExtra("title", "易聊官网");
				intent.setClass(mContext, KcHtmlActivity.class);
				startActivity(intent);
	   		}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
	   		}
		}
	};
	private View.OnClickListener mSetAboutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, KcAboutActivity.class);
			startActivity(intent);
		}
	};
	private View.OnClickListener mSetHelpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// As with the tariff row, a null or empty help URL falls back to the bundled help.html
			// asset, but this row passes flag "false".
			String urlTo = KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_URL_HELP);
			if (urlTo == null || urlTo.length() == 0){
				urlTo = "file:///android_asset/help.html";
			}
			Intent intent = new Intent();
			intent.putExtra("flag", "false");
			intent.putExtra("url", urlTo);
			intent.putExtra("title", "帮助中心");
			intent.setClass(mContext, KcHtmlActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * Shows the account-details row only when "account_details" is a non-empty string. It runs
	 * only from init, so a later change to the value is seen only on the next creation.
	 */
	public void setLayoutAccountDetailsPay() {
		String accountdetails = KcUserConfig.getDataString(mContext,"account_details");
		if(accountdetails != null && accountdetails.length()>0) {
			mSetAccountDetailsLayout.setVisibility(View.VISIBLE);
		}else {
			mSetAccountDetailsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The pay-log row and its separator share one visibility, set from whether "pay_log" is
	 * non-empty.
	 */
	public void setLayoutPayLogPay() {
		String paylog = KcUserConfig.getDataString(mContext,"pay_log");
		if(paylog != null && paylog.length()>0) {
			mSetPayLogLayout.setVisibility(View.VISIBLE);
			mSetPayLogLineLayout.setVisibility(View.VISIBLE);
		}else {
			mSetPayLogLayout.setVisibility(View.GONE);
			mSetPayLogLineLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs only when "vip_center_onshow" is not exactly "yes". The account-details row takes
	 * precedence: only when it is empty is the pay-log row checked.
	 */
	private void setLayoutBackground() {
		String vip_center_onshow = KcUserConfig.getDataString(mContext,"vip_center_onshow");
		// Example: with vip_center_onshow "no", account_details empty and pay_log non-empty, the
		// account branch is skipped. The pay-log row gets kc_bg_under, and the separator that
		// setLayoutPayLogPay made visible is hidden. If all three are empty, nothing changes.
		if(vip_center_onshow == null || !"yes".equals(vip_center_onshow)) {//充值中心未显示
			String accountdetails = KcUserConfig.getDataString(mContext,"account_details");
			if(accountdetails != null && accountdetails.length()>0) {
				mSetAccountDetailsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_bg_under));
			}else {
				String paylog = KcUserConfig.getDataString(mContext,"pay_log");
				if(paylog != null && paylog.length()>0) {
					mSetPayLogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_bg_under));
					mSetPayLogLineLayout.setVisibility(View.GONE);
				}
			}
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the label is updated after returning from the login screen, not
		// only on creation.
		if(isLogin()){
        	mAccountTextView.setText("切换账号");
        }else{
        	mAccountTextView.setText("登录账号");
        }
	}
}
