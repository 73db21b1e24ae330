/*
 * Shows the state of the caller-ID (来电显示) service and its auto-renewal setting, and lets the user
 * search, open, stop, cancel renewal or recover renewal through KcCoreService. Every action goes
 * through operateCallDisplay, which records the pending operation in requettype, shows a progress
 * dialog and calls sendRequestService. That method registers a receiver for
 * "com.kc.logic.openservice" and starts the service with a signed request. The reply arrives in
 * handleKcBroadcast, which reads it according to requettype, redraws the panels through
 * callDisplayState or handleSerErrorStateView, and posts a toast message to handleBaseMessage.
 * requettype holds only the most recent operation, so each reply is read as the answer to the last
 * request sent.
 */
package com.dalmero.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;

/**
 * 来电显示
 */
public class KcCallDisplayActivity extends KcBaseActivity {
	
	private final String TAG = "KcCallDisplayActivity";
	
	//来电显示的当前可选状态UI
	private TextView mCallDisplayState;		//开关状态
	private Button mCallDisplaySwitch;		//开关
	private TextView mCallDisplayInfo;		//内容
	/**
	 * Row and divider for the caller-ID panel; callDisplayState and handleSerErrorStateView hide
	 * them together, and they are shown again only for status 0, 1 or 2.
	 */
	private LinearLayout mCallDisplayLayout;
	private ImageView mCallDisplayLine;
	
	//自动续费的当前可选状态
	private TextView mAutoRenewalState;		//开关状态
	private Button mAutoRenewalSwitch;		//开关
	private TextView mAutoRenewalInfo;		//内容
	/**
	 * Row and divider for auto-renewal; they are shown only when flag is 1 or 2, and never for a
	 * service that was never opened, because callDisplayState returns early in that case.
	 */
	private LinearLayout mAutoRenewalLayout;
	private ImageView mAutoRenewalLine;
	
	//来电显示网络错误状态UI
	private LinearLayout mErrorTipLayout;
	/**
	 * Retry panel shown after a failed search; its button runs the search again through
	 * mServerErrorListener.
	 */
	private ImageView mErrorTipLine;
	private Button mErrorTipSwitch;		//重新查询按钮
	
	/**
	 * Values for msg.what on mBaseHandler; handleBaseMessage shows the same toast for both, so
	 * they differ only in meaning.
	 */
	private static final char MSG_ID_OPERATE_SUCCESS = 13;
	private static final char MSG_ID_OPERATE_FAILED = 12;
	
	/**
	 * Time the latest request was sent; a successful search reports the elapsed milliseconds from
	 * it.
	 */
	private Long startTime;
	private enum Operate {OPERATE_SEARCH, OPERATE_OPEN, OPERATE_CANCEL, OPERATE_RECOVER, OPERATE_STOP}
	/**
	 * Set in operateCallDisplay before the request goes out and read in handleKcBroadcast to
	 * decide how the reply is handled.
	 */
	private Operate requettype;
	/**
	 * Set only when an open is requested, so the time logged for a successful open is not affected
	 * by other requests.
	 */
	private Long openStartTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Records action 1081 with the current time in seconds, before the base activity is set
		// up.
		Resource.appendJsonAction(1081, System.currentTimeMillis() / 1000);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_call_display);
		
		//初始化标题栏
		initTitleNavBar();
		mTitleTextView.setText("来电显示");
		showLeftNavaBtn();
		
		init();
		KcApplication.getInstance().addActivity(this);
	}
	
	private void init() {
		mCallDisplayState = (TextView)findViewById(R.id.call_display_state);
		mCallDisplaySwitch = (Button)findViewById(R.id.call_display_switch);
		mCallDisplayInfo = (TextView)findViewById(R.id.call_display_info);
		mCallDisplayLayout = (LinearLayout)findViewById(R.id.call_display);
		mCallDisplayLine = (ImageView)findViewById(R.id.call_display_line);
		
		mAutoRenewalState = (TextView)findViewById(R.id.auto_renewal_state);
		mAutoRenewalSwitch = (Button)findViewById(R.id.auto_renewal_switch);
		mAutoRenewalInfo = (TextView)findViewById(R.id.auto_renewal_info);
		mAutoRenewalLayout = (LinearLayout)findViewById(R.id.auto_renewal);
		mAutoRenewalLine = (ImageView)findViewById(R.id.auto_renewal_line);
		
		mErrorTipLayout = (LinearLayout)findViewById(R.id.error_tip);
		mErrorTipSwitch = (Button)findViewById(R.id.error_tip_switch);
		mErrorTipLine = (ImageView)findViewById(R.id.error_tip_line);
		
		// The screen starts with a search, so the first reply decides which panels appear; until
		// then the progress dialog is shown.
		operateCallDisplay("search");
	}
	
	/**
	 * 发送自动续费相关服务请求
	 * @param operate	操作：search-查询 open-开通来电显示 cancel-关闭自动续费 recover-开启自动续费 stop-手动关闭来电显示
	 */
	private void sendRequestService(String operate) {
		// Drops the receiver from any earlier request before registering a new one, so repeated
		// operations never leave two receivers handling the same reply.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.openservice");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		
		// The stored account id and password; the password is sent only as its MD5 digest, and
		// that digest is also part of the signature.
		final String uid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		final String password = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
		final String md5psw = KcMd5.md5(password);
		// Session id from KcCoreService, sent with the request and included in the signature.
		final String sn = KcCoreService.generateSID(mContext);
		//签名
		String sign = KcMd5.md5(uid + md5psw + sn + operate + "SIGN_KEY_PLACEHOLDER");
		
		// Extras read by KcCoreService; the action value matches the filter registered above,
		// which is the action the reply is received on.
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.openservice");		//Service操作标识
		bundle.putString("uid", uid);
		bundle.putString("pwd", md5psw);
		bundle.putString("operate", operate);
		bundle.putString("sign", sign);
		bundle.putString("sn", sn);
		Intent intent = new Intent(this, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
		
		// Taken after startService, so a search's logged time covers the service round trip.
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// Every reply ends the progress dialog, whether it succeeds or fails.
		dismissProgressDialog();
		String jStr = intent.getStringExtra("msg");
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jData = new JSONObject(jStr);
			// result 0 means success and anything else is an error; a missing key or a non-numeric
			// value throws and is handled in the catch below.
			int result = Integer.parseInt(jData.getString("result"));
			
			//返回出错
			if (result != 0) {
				// Code -99 with no network is dropped without any message; with a network it falls
				// through to the cases below.
				if (result == -99) {//当前网络不可用时不显示Toast
					if (!KcTestAccessPoint.isCurrentNetworkAvailable(mContext))
						return;
				}
				// An open answered with -1 shows a dialog whose button closes this screen and
				// opens the screen KcUtil.showActivity picks for "200".
				if (Operate.OPERATE_OPEN == requettype && -1 == result) {//开通来电显示失败，提示后跳转
					showMessageDialog(R.string.open_calldisplay_tishi, mContext.getResources().getString(R.string.open_calldisplay_tishi_info),
							0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									KcUtil.showActivity("200", true, mContext);
								}
							}, mContext, "确定");
				} else if (Operate.OPERATE_SEARCH == requettype) { //查询失败
					// A failed search shows the retry panel instead of a toast.
					handleSerErrorStateView();
				} else {
					// Any other failure toasts the reason text sent by the server.
					bundle.putString("msg", jData.getString("reason"));
					msg.what = MSG_ID_OPERATE_FAILED;
					msg.setData(bundle);
					mBaseHandler.sendMessage(msg);
				}
				// Returning here keeps the shared send at the end from posting a second message.
				return;
			}
			
			int status = Integer.parseInt(jData.getString("status"));
			int flag = Integer.parseInt(jData.getString("flag"));
			if (requettype == Operate.OPERATE_SEARCH) {		//查询
				// Logs action 2084 with the search round trip in milliseconds, e.g. sent at 1000
				// and answered at 1450 gives 450.
				Resource.appendJsonAction(2084, 
						(System.currentTimeMillis() - startTime));//(毫秒)
				
				// A non-zero status means the service has been opened at least once; storing that
				// lets a later status 0 be shown as expired rather than never opened, and
				// renewal_time fills the info text.
				if (status != 0) {		// 0=不具备状态("过期"或"未开通") 1=开启 2=关闭
					KcUserConfig.setData(mContext, "IsHadOpenedCallDispaly", true);// 来电显示"未开通" 暂时用来区别"过期"(有记录表示已开通过)
					KcUserConfig.setData(mContext, "ValidityTime", jData.getString("renewal_time"));
				}
				callDisplayState(status, flag);
				// A search shows no toast, so it returns before the shared send.
				return;
			} else if (requettype == Operate.OPERATE_OPEN) {	//开启
				Resource.appendJsonAction(2085, 
						(System.currentTimeMillis() - openStartTimer));//(毫秒)
				// Both values are stored before callDisplayState runs, because it reads them to
				// pick the expired view and to fill the info text.
				KcUserConfig.setData(mContext, "IsHadOpenedCallDispaly", true);
				KcUserConfig.setData(mContext, "ValidityTime", jData.getString("renewal_time"));
				callDisplayState(status, flag);
				bundle.putString("msg", "来电显示服务已开启");
				msg.what = MSG_ID_OPERATE_SUCCESS;
			} else if (requettype == Operate.OPERATE_CANCEL) {	//取消自动续费
				callDisplayState(status, flag);
				bundle.putString("msg", "自动续费已关闭");
				msg.what = MSG_ID_OPERATE_SUCCESS;
			} else if (requettype == Operate.OPERATE_RECOVER) {	//恢复自动续费
				callDisplayState(status, flag);
				bundle.putString("msg", "自动续费已开启");
				msg.what = MSG_ID_OPERATE_SUCCESS;
			} else if (requettype == Operate.OPERATE_STOP) {	//停止来电显示服务
				callDisplayState(status, flag);
				bundle.putString("msg", "来电显示服务已关闭");
				msg.what = MSG_ID_OPERATE_SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures toast only for open, cancel and stop; for search and recover msg.what
			// stays 0 and handleBaseMessage shows nothing.
			if (requettype == Operate.OPERATE_OPEN) {
				bundle.putString("msg", "开通来电显示失败，请稍后再试");
				msg.what = MSG_ID_OPERATE_FAILED;
			}else if (requettype == Operate.OPERATE_CANCEL) {	//取消自动续费
				bundle.putString("msg", "停止自动续费失败，请稍后再试");
				msg.what = MSG_ID_OPERATE_FAILED;
			}else if (requettype == Operate.OPERATE_STOP) {	//停止来电显示服务
				bundle.putString("msg", "关闭来电显示失败，请稍后再试");
				msg.what = MSG_ID_OPERATE_FAILED;
			}
		}
			
		// Reached after a successful open, cancel, recover or stop and after any exception; the
		// message is handled on mBaseHandler.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what) {
		case MSG_ID_OPERATE_FAILED:
		case MSG_ID_OPERATE_SUCCESS:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}
	}
	
	private void operateCallDisplay(String operate) {
		String msg = "";
		// Each known string sets requettype and the dialog text; an unknown string leaves
		// requettype unchanged and an empty dialog text, and is still sent.
		if ("search".equals(operate)) {//查询
			requettype=Operate.OPERATE_SEARCH;
			msg = getString(R.string.loading_special_info);
		} else if ("open".equals(operate)) {
			// Open keeps its own timestamp, logged as action 1083 in seconds and later used for
			// the elapsed time of a successful open.
			openStartTimer = System.currentTimeMillis();
			Resource.appendJsonAction(1083, 
					openStartTimer / 1000);
			requettype=Operate.OPERATE_OPEN;
			msg = getString(R.string.turnning_on_msg);
		} else if ("cancel".equals(operate)) {
			requettype=Operate.OPERATE_CANCEL;
			msg = getString(R.string.diable_cancel);
		} else if ("recover".equals(operate)) {
			requettype=Operate.OPERATE_RECOVER;
			msg = getString(R.string.diable_recover);
		}else if ("stop".equals(operate)) {
			requettype=Operate.OPERATE_STOP;
			msg = getString(R.string.turnning_off_msg);
		}
		// The dialog is shown before the request goes out; handleKcBroadcast dismisses it when a
		// reply arrives.
		loadProgressDialog(msg, false);
		sendRequestService(operate);
	}
	
	private void callDisplayState(int status, int flag) {
		// Starts with every panel hidden and reveals only those that match status and flag; this
		// also clears the retry panel once a repeated search succeeds.
		mErrorTipLayout.setVisibility(View.GONE);
		mErrorTipLine.setVisibility(View.GONE);
		
		mCallDisplayLayout.setVisibility(View.GONE);
		mCallDisplayLine.setVisibility(View.GONE);
		
		mAutoRenewalLayout.setVisibility(View.GONE);
		mAutoRenewalLine.setVisibility(View.GONE);
		// 来电显示状态
		switch (status) {
		case 0://过期或未开通
			// Status 0 is split by the stored flag: set means expired, unset means never opened.
			if (KcUserConfig.getDataBoolean(mContext, "IsHadOpenedCallDispaly", false)) {
				// 过期
				mCallDisplayState.setText("（已过期）");
				mCallDisplayState.setVisibility(View.VISIBLE);
				mCallDisplaySwitch.setText("开通");
				mCallDisplayInfo.setText(getResources().getString(
						R.string.call_display_open_info_str,
						KcUserConfig.getDataString(mContext, "ValidityTime")));
				mCallDisplayLayout.setVisibility(View.VISIBLE);
				mCallDisplayLine.setVisibility(View.VISIBLE);
				// Expired uses the same open flow as never opened, with the confirmation dialog.
				mCallDisplaySwitch.setOnClickListener(mStartListener);
			} else {// 未开通：不处理自动续费状态
				mCallDisplayState.setVisibility(View.GONE);
				mCallDisplaySwitch.setText("开通");
				mCallDisplayInfo.setText(getResources().getString(R.string.call_display_info_str));
				mCallDisplayLayout.setVisibility(View.VISIBLE);
				mCallDisplayLine.setVisibility(View.VISIBLE);
				mCallDisplaySwitch.setOnClickListener(mStartListener);
				// Returning skips the renewal panel and button enabling, so a never-opened service
				// shows only the open button.
				return;
			}
			break;
		case 1://开启
			mCallDisplayState.setText("（已开启）");
			mCallDisplayState.setVisibility(View.VISIBLE);
			mCallDisplaySwitch.setText("关闭");
			mCallDisplayInfo.setText(getResources().getString(
					R.string.call_display_open_info_str,
					KcUserConfig.getDataString(mContext, "ValidityTime")));
			mCallDisplayLayout.setVisibility(View.VISIBLE);
			mCallDisplayLine.setVisibility(View.VISIBLE);
			// While the service is on, the button stops it without a confirmation dialog.
			mCallDisplaySwitch.setOnClickListener(mCloseListener);
			break;
		case 2://关闭
			mCallDisplayState.setText("（已关闭）");
			mCallDisplayState.setVisibility(View.VISIBLE);
			mCallDisplaySwitch.setText("开启");
			mCallDisplayInfo.setText(getResources().getString(
					R.string.call_display_open_info_str,
					KcUserConfig.getDataString(mContext, "ValidityTime")));
			mCallDisplayLayout.setVisibility(View.VISIBLE);
			mCallDisplayLine.setVisibility(View.VISIBLE);
			// While off, the button opens again directly, without the confirmation that
			// mStartListener shows.
			mCallDisplaySwitch.setOnClickListener(mOpenListener);
			break;
		default:
			break;
		}
		
		// Any flag other than 1 or 2 leaves the renewal panel hidden.
		switch (flag) {// 自动续费：1=已关闭 2=已开启
		case 1:
			mAutoRenewalState.setText("（已关闭）");
			mAutoRenewalSwitch.setText("开启");
			mAutoRenewalInfo.setText("停止续费后，来电显示到期将自动停止服务");
			mAutoRenewalLayout.setVisibility(View.VISIBLE);
			mAutoRenewalLine.setVisibility(View.VISIBLE);
			mAutoRenewalSwitch.setOnClickListener(mRecoverListener);
			break;
		case 2:
			mAutoRenewalState.setText("（已开启）");
			mAutoRenewalSwitch.setText("关闭");
			mAutoRenewalInfo.setText(getResources().getString(R.string.auto_renewal_info_str));
			mAutoRenewalLayout.setVisibility(View.VISIBLE);
			mAutoRenewalLine.setVisibility(View.VISIBLE);
			mAutoRenewalSwitch.setOnClickListener(mCancelListener);
			break;
		}
		//1=开启 可用关闭
		if (1 == status) {
			setButtonEnabled(mAutoRenewalSwitch, true);
		} else {
			setButtonEnabled(mAutoRenewalSwitch, false);
		}
	}
	
	//开启来电显示
	private View.OnClickListener mStartListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The network is checked before the confirmation dialog; confirming sends the open
			// request, and cancelling only closes the dialog.
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				showYesNoDialog(R.string.open_calldisplay_confirm,
						R.string.open_calldisplay_confirm_info,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialogInterface, int which) {
								operateCallDisplay("open");
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
			} else {
				mToast.show(getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
			}
		}
	};
	
	//关闭来电显示
	private View.OnClickListener mCloseListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				operateCallDisplay("stop");
			} else {
				mToast.show(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	//开启来电显示
	private View.OnClickListener mOpenListener = new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				operateCallDisplay("open");
			} else {
				mToast.show(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	//取消自动续费
	private View.OnClickListener mCancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CustomLog.i(TAG, "显示是否不再续费...");
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				operateCallDisplay("cancel");
			} else {
				mToast.show(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	//恢复自动续费
	private View.OnClickListener mRecoverListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				operateCallDisplay("recover");
			} else {
				mToast.show(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	//重新查询
	private View.OnClickListener mServerErrorListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				// Retrying repeats the first search; a successful reply hides the retry panel
				// through callDisplayState.
				operateCallDisplay("search");
			} else {
				mToast.show(getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * Hides both status panels and shows the retry panel; a retry starts a new search whose reply
	 * redraws the screen.
	 */
	private void handleSerErrorStateView() {
		//来电显示
		mCallDisplayLine.setVisibility(View.GONE);
		mCallDisplayLayout.setVisibility(View.GONE);
		//自动续费
		mAutoRenewalLine.setVisibility(View.GONE);
		mAutoRenewalLayout.setVisibility(View.GONE);
		//网络错误提示
		mErrorTipLayout.setVisibility(View.VISIBLE);
		mErrorTipLine.setVisibility(View.VISIBLE);
		mErrorTipSwitch.setOnClickListener(mServerErrorListener);
	}
	
	/**
	 * Enabled state and text colour change together, so a disabled button also looks inactive.
	 */
	private void setButtonEnabled(Button button, boolean b) {
		button.setEnabled(b);
		if (b) {
			button.setTextColor(getResources().getColor(R.color.button_text_color));
		} else {
			button.setTextColor(getResources().getColor(R.color.info_color));
		}
	}
}
