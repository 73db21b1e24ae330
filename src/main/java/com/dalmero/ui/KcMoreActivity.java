/*
 * Builds the "更多" screen: rows that open offers, notices, sign-in, make-money, share, contact
 * backup, a marketing SDK tab and a VIP page, most of them only when the network is up or the user
 * is logged in. onCreate finds the views in init and registers a receiver that recounts notices.
 * onResume re-reads KcUserConfig to refresh the badges and to show or hide the optional rows.
 * Sign-in is the one server round trip: the click handler calls upsignininformation, UpSignin
 * starts KcCoreService, handleKcBroadcast turns the JSON reply into a Message, and
 * handleBaseMessage shows a toast or the sign-in page. After a successful reply it stores today's
 * date, so later taps on the same day skip the request.
 */
package com.dalmero.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.CustomDialog;
import com.dalmero.DfineAction;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcHtmlActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.dalmero.recommend.KcMakeMoneyActivity;
import com.dalmero.service.KcBakContactActivity;
import com.dalmero.service.KcFavourableActivity;
import com.dalmero.service.KcNoticeMsgActivity;
import com.dalmero.service.KcSettingActivity;
import com.dalmero.service.KcSigninFirstActivity;
import com.dalmero.weibo.WeiboActivity;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.msg.KcLocalPush;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KcMoreActivity extends KcBaseActivity{
	private LinearLayout mMoreFavourateLayout;
	private LinearLayout mMoreSigninLayout;
	/**
	 * Tapping this row opens KcNoticeMsgActivity; more_notice_titleTv and mNoticePromptButton
	 * inside it are filled by loadNoticeNum.
	 */
	private LinearLayout mMoreNoticeLayout;//消息提示
	private LinearLayout mMoreNoticeLine;//消息提示
	private LinearLayout mMoreMakemoenyLayout;// 赚取电话费
	private LinearLayout mMoreShareLayout;
	private LinearLayout mMoreBackupContactLayout;
	
	private TextView ContactText;// 通讯录备份
    /**
     * HTML text built in onResume from the local and server contact counts; shown through
     * Html.fromHtml so the number can be coloured red.
     */
    private String ContactString;
	private Button mBackupPromptButton;
	private Button mNoticePromptButton;
	
	private LinearLayout mMoreVIPLayout;
	private LinearLayout mMoreVIPLineLayout;
	private TextView mMoreVIPInfo;
	private TextView mMoreVIPDesc;
	
	private TextView makeMoneyTitle;
	private TextView makeMoneyPrompt;
	
	private LinearLayout mMore_yx_sdkLayout;//营销SDK
	private LinearLayout mMore_yx_sdk_lineLayout;//营销SDK
	private TextView mMore_yx_sdkInfoTv;//营销SDK
	private TextView mMore_yx_sdkContentTv;//营销SDK
	
	private LinearLayout mMoreSigninLineLayout;
	private LinearLayout mMoreMakemoenyLineLayout;
	/**
	 * Time of the last sign-in tap in milliseconds; handleKcBroadcast subtracts it from the reply
	 * time to report how long the request took.
	 */
	private Long startTime;
	private TextView more_notice_titleTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate the layout before init, because init and loadNoticeNum look up views from it.
		setContentView(R.layout.kc_layout_more);

		// init top Bar
		initTitleNavBar();

		mTitleTextView.setText("更多");

		showRightNavaBtn();
		
		// init must run before loadNoticeNum, which writes into more_notice_titleTv and
		// mNoticePromptButton found there.
		init();
		
		loadNoticeNum();
		
		// Any sender of this action makes the notice badge recount while the screen is alive;
		// onDestroy unregisters the same receiver, and the two calls must stay paired.
		IntentFilter fileFilter = new IntentFilter();
		fileFilter.addAction("com.dalmero.dh.updatenoticenum");
		registerReceiver(updateNoticeNum, fileFilter);
	}
	
	/**
	 * Counts entries in the shared KcCoreService.noticeViewList whose messagetype is "0". The
	 * first such entry's title is shown, cut to 14 characters (a 20-character title shows its
	 * first 14). The count goes on the badge button, which is hidden when the count is 0.
	 */
	private void loadNoticeNum() {
		// 计算消息
		int num =0;
		
		for (int i = 0; i < KcCoreService.noticeViewList.size(); i++) {

			if (KcCoreService.noticeViewList.get(i).messagetype.equals("0"))
				num++;
		}

		// Because the count test is also here, the title branch runs only when at least one
		// type-"0" notice exists; otherwise the placeholder text is shown.
		if (KcCoreService.noticeViewList.size() >= 0 && num>0) {
			for (int i = 0; i < KcCoreService.noticeViewList.size(); i++) {
				if (KcCoreService.noticeViewList.get(i).messagetype.equals("0")) {
					if(KcCoreService.noticeViewList.get(i).messagetitle.length()>14){
						more_notice_titleTv.setText(KcCoreService.noticeViewList.get(i).messagetitle.substring(0, 14));
					}else{
						more_notice_titleTv.setText(KcCoreService.noticeViewList.get(i).messagetitle);
					}
					// Stop at the first matching notice so its title, not a later one, is
					// displayed.
					break;
				}
			}
		}else{
			more_notice_titleTv.setText("目前暂无系统消息");
		}

		if (num >0) {
			mNoticePromptButton.setText(num+"");
			mNoticePromptButton.setVisibility(View.VISIBLE);
		} else {
			mNoticePromptButton.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Recounts notices from the shared list when the update broadcast arrives; it reads no extras
	 * from the intent.
	 */
	private BroadcastReceiver updateNoticeNum = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadNoticeNum();
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateNoticeNum != null)
			unregisterReceiver(updateNoticeNum);
	}

	@Override
	protected void HandleRightNavBtn() {

		// The right button of the title bar always opens settings, whatever the login or network
		// state.
		Intent intent = new Intent(mContext, KcSettingActivity.class);
		startActivity(intent);
		
	}
	
	/**
	 * Looks up every row and text view and attaches the click listeners. Visibility of the
	 * optional rows is left to setLayoutDisplay, setLayoutMakeMoney and moreVIPLayout in onResume;
	 * only the notice row and its divider are forced visible here.
	 */
	private void init() {
		mMoreFavourateLayout = (LinearLayout)findViewById(R.id.more_favourate_id);
		mMoreFavourateLayout.setOnClickListener(mMoreFavourateListener);
		
		mMoreSigninLayout = (LinearLayout)findViewById(R.id.more_signin_id);
		mMoreSigninLineLayout = (LinearLayout)findViewById(R.id.more_signin_line_id);
		mMoreSigninLayout.setOnClickListener(mMoreSigninListener);
		
		mMoreNoticeLayout = (LinearLayout)findViewById(R.id.more_notice_id);
		mMoreNoticeLine = (LinearLayout)findViewById(R.id.more_notice_line);
		more_notice_titleTv = (TextView)findViewById(R.id.more_notice_title);
		mMoreNoticeLayout.setOnClickListener(mMoreNoticeListener);
		mNoticePromptButton = (Button)findViewById(R.id.notice_prompt_id);
		
		
		mMoreNoticeLine.setVisibility(View.VISIBLE);
		mMoreNoticeLayout.setVisibility(View.VISIBLE);
		
		mMoreMakemoenyLayout = (LinearLayout)findViewById(R.id.more_makemoeny_id);
		mMoreMakemoenyLayout.setOnClickListener(mMoreMakemoenyListener);
		mMoreMakemoenyLineLayout  = (LinearLayout)findViewById(R.id.more_makemoney_line_id);
		
		makeMoneyTitle = (TextView)findViewById(R.id.makemoney_title_id);
		makeMoneyPrompt = (TextView)findViewById(R.id.makemoney_prompt_id);
		
		mMoreShareLayout = (LinearLayout)findViewById(R.id.more_share_id);
		mMoreShareLayout.setOnClickListener(mMoreShareListener);
		
		ContactText = (TextView) findViewById(R.id.contact_text);
		
		mMoreBackupContactLayout = (LinearLayout)findViewById(R.id.more_backup_contact_id);
		mMoreBackupContactLayout.setOnClickListener(mMoreBackupContactListener);
		mBackupPromptButton = (Button)findViewById(R.id.backup_prompt_id);
		
		
		mMore_yx_sdk_lineLayout = (LinearLayout)findViewById(R.id.more_yx_sdk_line);
		mMore_yx_sdkInfoTv = (TextView)findViewById(R.id.more_yx_info);
		mMore_yx_sdkContentTv = (TextView)findViewById(R.id.more_yx_content);
		mMore_yx_sdkLayout = (LinearLayout)findViewById(R.id.more_yx_sdk);
		mMore_yx_sdkLayout.setOnClickListener(mMoreYXSDKListener);
		
		mMoreVIPLayout = (LinearLayout)findViewById(R.id.more_vip_id);
		mMoreVIPLineLayout = (LinearLayout)findViewById(R.id.more_vip_line_id);
		mMoreVIPInfo = (TextView)findViewById(R.id.more_vip_info);
		mMoreVIPDesc = (TextView)findViewById(R.id.more_vip_desc);
		mMoreVIPLayout.setOnClickListener(mMoreVIPListener);
	}
	
	private OnClickListener mMoreFavourateListener = new OnClickListener() {
		
		public void onClick(View v) {
		      // Offers need the network; without it the user only sees a toast and nothing is
		      // started.
		      if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		    	
		    	  Intent morefavoure = new Intent(mContext, KcFavourableActivity.class);                  
		    	  startActivity(morefavoure);
		      
		      }else {
		    	  mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
		      }
			
		}
	};
	
	private OnClickListener mMoreNoticeListener = new OnClickListener() {
		
		public void onClick(View v) {
		      if (KcNetWorkTools.isNetworkAvailable(mContext)) {
		    	
		    	  Intent morefavoure = new Intent(mContext, KcNoticeMsgActivity.class);                  
		    	  startActivity(morefavoure);
		      
		      }else {
		    	  mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
		      }
			
		}
	};
	
	private OnClickListener mMoreSigninListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Continues only when isLogin reports a logged-in user; the string resource is the
			// prompt passed to it.
			if(isLogin(R.string.sign_in_login_prompt)){
                // 用户签到
                startTime = System.currentTimeMillis();
                // Records action 1123 with the tap time in whole seconds (milliseconds divided by
                // 1000).
                Resource.appendJsonAction(1123, startTime / 1000);
                
            	
            	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");   
				String   installSecondTime   =   formatter.format(new Date());
				String installFirstTimepare = KcUserConfig.getDataString(mContext, "InstallFirstTime");
            	// InstallFirstTime holds the yyyy-MM-dd date of the last successful sign-in reply,
            	// written in handleBaseMessage. If today's date differs, the server request is
            	// sent. If it matches, the request is skipped, and the sign-in page opens only
            	// when the cached sign_mode is "normal".
            	if (!installSecondTime.equals(installFirstTimepare)) {// 判断算法【两日期相等则进入单签到，不等则继续当签到】
					upsignininformation();
					// Clears sign_again right after sending the request and before the reply
					// arrives.
					KcUserConfig.setData(mContext, "sign_again", false);
					return;
				}else {
					String mode = KcUserConfig.getDataString(mContext, "sign_mode");
					if (mode.equals("normal")) {// 判断是否按照系统判断进入相关页面的签到
						Intent accountsingin = new Intent(mContext,
								KcSigninFirstActivity.class);
						startActivity(accountsingin);
					}
				}
			}
		}
	};
	
	
	private OnClickListener mMoreMakemoenyListener = new OnClickListener() {
		
		public void onClick(View v) {
			if(isLogin(R.string.recommend_friends_prompt)){
				Intent accountMackMoenyIntent = new Intent(mContext, KcMakeMoneyActivity.class);
				startActivity(accountMackMoenyIntent);
			}
		}
	};
	
	private OnClickListener mMoreShareListener = new OnClickListener() {
		
		public void onClick(View v) {
			Intent intent=new Intent();
			// WeiboActivity receives a three-element array under "AboutBusiness": "0", a fixed
			// title and a text resource; the order of the elements matters to its reader.
			String[] strArray = { "0", "分享奖励",getResources().getString(R.string.weibo_award_text)};
			intent.putExtra("AboutBusiness",strArray);
            intent.setClass(mContext, WeiboActivity.class);
            startActivity(intent);
			
		}
	};
	
	private OnClickListener mMoreBackupContactListener = new OnClickListener() {
		
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				Intent intent = new Intent(mContext,KcBakContactActivity.class); 
                startActivity(intent);
			}else {
				mToast.show(getResources().getString(R.string.not_network_connon_msg),
						Toast.LENGTH_SHORT);
			}
		}
	};
	
	private OnClickListener mMoreYXSDKListener = new OnClickListener() {
		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				if(isLogin(R.string.recommend_friends_prompt)){
					SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");   
					
					// jalmetix_time starts true, so the first tap records today's date in
					// jalmetix_firsttime, clears the flag and shows the intro dialog; confirming
					// it opens JZADTabActivity.
					if(KcUserConfig.getDataBoolean(mContext, "jalmetix_time", true)){
						String   installFirstTime   =   formatter.format(new Date());   
						KcUserConfig.setData(mContext,"jalmetix_firsttime", installFirstTime);
						KcUserConfig.setData(mContext, "jalmetix_time", false);
						
						showMessageDialog(R.string.yxsdk_title, mContext.getResources().getString(R.string.yxsdk_content), 0,new DialogInterface.OnClickListener() {	
							public void onClick(DialogInterface dialog, int which) {
								Intent intent=new Intent();
								intent.setClass(KcMoreActivity.this,JZADTabActivity.class);
								mContext.startActivity(intent);
							}
						}, mContext, "确定");		
						
					}else{
						String   installSecondTime   =   formatter.format(new Date());   
						String installFirstTimepare = KcUserConfig.getDataString(mContext, "jalmetix_firsttime");
						
						// On a later day the flag is set back to true and the dialog is shown
						// again, so the next tap re-records the date. On the same day the tab
						// opens directly without a dialog.
						if(!installSecondTime.equals(installFirstTimepare) ){
							KcUserConfig.setData(mContext, "jalmetix_time", true);
							showMessageDialog(R.string.yxsdk_title, mContext.getResources().getString(R.string.yxsdk_content), 0,new DialogInterface.OnClickListener() {	
								public void onClick(DialogInterface dialog, int which) {
									Intent intent=new Intent();
									intent.setClass(mContext,JZADTabActivity.class);
									mContext.startActivity(intent);
								}
							}, mContext, "确定");															
						}else{
							Intent intent=new Intent();
							intent.setClass(mContext,JZADTabActivity.class);
							mContext.startActivity(intent);
						}
					}
					// Runs after every logged-in tap with network, whichever branch above was
					// taken.
					KcLocalPush.getInstance().restartT2_1OrT3_1Alarm(mContext);
				}
			}else{
					mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
			}
			
		}
	};
	
	private OnClickListener mMoreVIPListener = new OnClickListener() {

		public void onClick(View v) {
			if (KcNetWorkTools.isNetworkAvailable(mContext)) {
				if(isLogin(R.string.vip_login_prompt)){
					Intent intent = new Intent();
					
					String urlTo = KcUserConfig.getDataString(mContext, "vip_center_url");
					CustomLog.i(TAG, "urlTo=" +urlTo);
					
					String vipValidTime = KcUserConfig.getDataString(mContext, "VipValidtime");
					// flag is "false" when a VipValidtime of more than one character is stored and
					// "true" when it is missing or shorter; KcHtmlActivity receives it together
					// with the stored URL and a fixed title.
					if(vipValidTime != null && vipValidTime.length()>1){
						intent.putExtra("flag", "false");
					}else{
						intent.putExtra("flag", "true");
					}
					
					intent.putExtra("url", urlTo);
					intent.putExtra("title", "VIP会员中心");
					
					intent.setClass(mContext,KcHtmlActivity.class);						
					startActivity(intent);
				}
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg),Toast.LENGTH_SHORT);
			}
		}
	};
	
	//是否显示营销sdk 签到
	public void setLayoutDisplay(){
		if (KcUserConfig.getDataString(mContext, "jkey_action_localpush_alarm").equals("")
				|| KcUserConfig.getDataBoolean(mContext, "jkey_jzadandsigninshowswitch",false)) {
		
			if(KcUserConfig.getDataString(mContext,"jalmetix_switch").equalsIgnoreCase("true")){
				mMore_yx_sdkLayout.setVisibility(View.VISIBLE);
				mMore_yx_sdk_lineLayout.setVisibility(View.VISIBLE);
				String jalmetix_Info = KcUserConfig.getDataString(mContext,"jalmetix_info");
				// Stored info and content text replace the layout's defaults only when they are
				// non-empty; the content may carry HTML markup.
				if(jalmetix_Info != null && jalmetix_Info.length()>0){
					mMore_yx_sdkInfoTv.setText(jalmetix_Info);
				}

				String jalmetix_Content = KcUserConfig.getDataString(mContext,"jalmetix_content");
				if (jalmetix_Content != null && jalmetix_Content.length() > 0) {
					mMore_yx_sdkContentTv.setText(Html.fromHtml(jalmetix_Content));
				}
			}else{
				mMore_yx_sdkLayout.setVisibility(View.GONE);
				mMore_yx_sdk_lineLayout.setVisibility(View.GONE);
			}

			if(KcUserConfig.getDataString(mContext,"sign_onshow").equalsIgnoreCase("y")){			
				mMoreSigninLayout.setVisibility(View.VISIBLE);
				mMoreSigninLineLayout.setVisibility(View.VISIBLE);
			}else{
				mMoreSigninLayout.setVisibility(View.GONE);
				mMoreSigninLineLayout.setVisibility(View.GONE);
			}

		} else {
			mMore_yx_sdkLayout.setVisibility(View.GONE);
			mMore_yx_sdk_lineLayout.setVisibility(View.GONE);
			mMoreSigninLayout.setVisibility(View.GONE);
			mMoreSigninLineLayout.setVisibility(View.GONE);
		}
	}
	// 赚到电话卡 post 拉信息显示
	public void setLayoutMakeMoney() {
		if (KcUserConfig.getDataString(mContext, "friend_onshow").equalsIgnoreCase("yes")) {
			mMoreMakemoenyLayout.setVisibility(View.VISIBLE);
			mMoreMakemoenyLineLayout.setVisibility(View.VISIBLE);
			String friend_title = KcUserConfig.getDataString(mContext,"friend_title");
			
			if (friend_title != null && friend_title.length() > 0) {
				makeMoneyTitle.setText(friend_title);
			}
			
			String friend_promot = KcUserConfig.getDataString(mContext,"friend_promot");
			if (friend_promot != null && friend_promot.length() > 0) {
				makeMoneyPrompt.setText(Html.fromHtml(friend_promot));
			}

		} else {
			mMoreMakemoenyLayout.setVisibility(View.GONE);
			mMoreMakemoenyLineLayout.setVisibility(View.GONE);
		}
	}
	//显示VIP
	public void moreVIPLayout() {
		if (KcUserConfig.getDataString(mContext, "vip_center_onshow").equalsIgnoreCase("yes")) {
			mMoreVIPLayout.setVisibility(View.VISIBLE);
			mMoreVIPLineLayout.setVisibility(View.VISIBLE);
			mMoreVIPInfo.setText(KcUserConfig.getDataString(mContext, "vip_center_info"));
			mMoreVIPDesc.setText(Html.fromHtml(KcUserConfig.getDataString(mContext, "vip_center_desc")));
		} else {
			mMoreVIPLayout.setVisibility(View.GONE);
			mMoreVIPLineLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		int contactlocalnum = KcUserConfig.getDataInt(mContext, "ContactLocalNum");
		int contactservernum = KcUserConfig.getDataInt(mContext, "ContactServerNum");
		// baknum is local minus server contacts. Example: local 120 and server 100 give baknum 20,
		// so the text reads 新增20个联系人 and the badge shows 20. Server 0 means nothing is backed up
		// yet. Server 100 and local 90 give -10, so the backed-up text is shown and the badge is
		// hidden.
		int baknum =KcUserConfig.getDataInt(mContext, "ContactLocalNum") - KcUserConfig.getDataInt(mContext, "ContactServerNum"); 
		
		if (contactservernum == 0) {
			ContactString = "有 <font color='red'>" + contactlocalnum
					+ "</font> 联系人尚未备份";
		} else if (contactservernum > 0 && baknum <= 0) {
			ContactString = "已成功备份<font color='red'>" + contactservernum
					+ "个</font>联系人";
		} else if (baknum > 0) {
			ContactString = "新增<font color='red'>" + baknum
					+ "</font>个联系人，请重新备份";
		}
		
		ContactText.setText(Html.fromHtml(ContactString));
		
		if(baknum > 0){
			mBackupPromptButton.setText(baknum+"");
			mBackupPromptButton.setVisibility(View.VISIBLE);
		}else{
			mBackupPromptButton.setVisibility(View.GONE);
		}
		
		loadNoticeNum();
		
		setLayoutDisplay();
		
		setLayoutMakeMoney();
		
		moreVIPLayout();
	}
	
    /**
     * TAG tags the log lines; the three sign_* fields keep the last values copied from a
     * successful sign-in reply.
     */
    String TAG="sign_in_front";
    String sign_header = "";
    String sign_explain = "";
    String sign_mode = "";
	
    /**
     * Shows a progress dialog, then builds the request: the stored account id, the MD5 of the
     * stored password, and a sign value that is the MD5 of the account id joined to a fixed
     * string. The progress dialog is dismissed in handleBaseMessage, or in handleKcBroadcast on a
     * -99 result.
     */
    private void upsignininformation() {
		loadProgressDialog("正在进入,请稍候...");
		String acount = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		String pwd = KcMd5.md5(KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC"));
		String gSign = KcMd5.md5(acount+"SIGN_SALT_PLACEHOLDER");

		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.sign_in_front");
		bundle.putString("uid", acount);
		bundle.putString("pwd", pwd);
		bundle.putString("sign", gSign);

		UpSignin(bundle);

	}
	
	/**
	 * Drops any receiver registered earlier so only one KcBroadcastReceiver listens. It then
	 * registers one for the sign-in action and starts KcCoreService with the bundle, whose
	 * "action" key names the work to do. The reply is expected as a broadcast with the same
	 * action, which handleKcBroadcast below parses.
	 */
	public void UpSignin(Bundle bundle) {
		unregisterKcBroadcast();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.sign_in_front");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);	
		
		Intent intent = new Intent(KcMoreActivity.this, KcCoreService.class);
		intent.putExtras(bundle);
		KcMoreActivity.this.startService(intent);
	} 
	
	/**
	 * Parses the JSON string in the "msg" extra and always ends by sending one Message to
	 * mBaseHandler, except for a -99 result when the network is down. In that case the progress
	 * dialog is dismissed and the method returns with nothing sent.
	 */
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		
		String action = intent.getAction();
		String signStr = intent.getStringExtra("msg");
		
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		
		// News reply: result "0" opens KcHtmlActivity with ad_url and the stored NEWS_bsubject
		// title. Any other result sends the server's reason as a failure message.
		if (action.equals("com.kc.getnews")) {
			JSONObject kcMsgJSON = null;
			try {
				kcMsgJSON = new JSONObject(signStr);

				String result = kcMsgJSON.getString("result");

				if (result.equals("0")) {

					Intent gonewsActivityintent = new Intent();
					gonewsActivityintent.putExtra("flag", "false");
					gonewsActivityintent.putExtra("url",
							kcMsgJSON.getString("ad_url"));
					gonewsActivityintent.putExtra("title", KcUserConfig.getDataString(mContext, "NEWS_bsubject"));
					gonewsActivityintent.setClass(mContext,
							KcHtmlActivity.class);
					startActivity(gonewsActivityintent);

				} else {
					if (result.equals("-99")) {
						dismissProgressDialog();
						if (!KcTestAccessPoint.isCurrentNetworkAvailable(mContext)) {
							return;
						}
					}
					
					String reason = kcMsgJSON.getString("reason");
					bundle.putString("msgString", reason);
					message.what = MSG_ID_Signin_front_Fail_Message;
				}

			} catch (Exception e) {
				e.printStackTrace();

				bundle.putString("msgString", "获取失败,请稍后再试！");
				message.what = MSG_ID_Signin_front_Fail_Message;
			}
		}else if (action.equals("com.kc.logic.sign_in_front")) {
			JSONObject kcSign = null;
			try {
				kcSign = new JSONObject(signStr);
				String signResult = kcSign.getString("result");
				Log.i(TAG, "signResult= "+signResult);
				// Action 2124 carries the time in milliseconds from the sign-in tap to this reply.
				Resource.appendJsonAction(2124, System.currentTimeMillis() - startTime);

				if (signResult.equals("0")) {
					// Each of sign_header, sign_explain and sign_mode is read in its own try, so a
					// missing key skips only that field. Each value found is copied into the field
					// of the same name and into KcUserConfig.
					try {
						signResult = kcSign.getString("sign_header");			
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(signResult != null){
						sign_header = signResult.toString();
						KcUserConfig.setData(mContext, "sign_header", sign_header);
						Log.i(TAG, "sign_header = "+sign_header);
						Log.i(TAG, "KcUserConfig.JKey_sign_header = sign_header");
					}
					try {
						signResult = kcSign.getString("sign_explain");	
						if(signResult != null){
							sign_explain = signResult.toString();
							KcUserConfig.setData(mContext, "sign_explain", sign_explain);
							Log.i(TAG, "sign_explain = "+sign_explain);
							Log.i(TAG, "KcUserConfig.JKey_sign_explain = sign_explain");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						signResult = kcSign.getString("sign_mode");	
						if(signResult != null){
							sign_mode = signResult.toString();
							// The stored sign_mode decides later whether KcSigninFirstActivity is
							// opened, both on the success path and on a same-day tap.
							KcUserConfig.setData(mContext, "sign_mode", sign_mode);
							Log.i(TAG, "sign_mode = "+sign_mode);
							Log.i(TAG, "Resource.sign_mode = sign_mode");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					message.what = MSG_ID_Signin_front_Success_Message;

					
				} else {
					if (signResult.equals("-99")) {
						dismissProgressDialog();
						if (!KcTestAccessPoint.isCurrentNetworkAvailable(mContext)) {
							return;
						}
					}
					try {
						signResult = kcSign.getString("reason");	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(signResult != null){
						// The server reason overwrites the msgString field, so it also becomes the
						// text kept in that field for later failures.
						msgString = signResult.toString();
						Log.i(TAG, "msgString = "+msgString);
					}
					
					bundle.putString("msgString", msgString);
					message.what = MSG_ID_Signin_front_Fail_Message;
				}
			} catch (Exception e) {
				e.printStackTrace();

				// If parsing of the reply fails, the user sees this fixed text.
				bundle.putString("msgString", "亲，签到人数过多，请稍后再试！");
				message.what = MSG_ID_Signin_front_Fail_Message;
			}
		}
		// The bundle may be empty when the action matched neither branch; the Message then has
		// what 0, and handleBaseMessage only dismisses the dialog.
		message.setData(bundle);
        mBaseHandler.sendMessage(message);
	}

	// 返回信息弹框
    String msgString="亲，签到人数过多，请稍后再试！";
	// 签到弹出框
	private final int MSG_ID_Signin_front_Fail_Message = 0x01;
	private final int MSG_ID_Signin_front_Success_Message = 0x02;
	/**
	 * Runs on the handler's thread for messages sent from handleKcBroadcast, and dismisses the
	 * progress dialog first in every case.
	 */
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		
		dismissProgressDialog();
		
		switch (msg.what) {
		
		case MSG_ID_Signin_front_Fail_Message: {
			
			// A failure only shows a toast; InstallFirstTime is left unchanged, so the next tap
			// sends the request again.
			mToast.show(msg.getData().getString("msgString"), Toast.LENGTH_SHORT);
			
			break;
		}
	
		case MSG_ID_Signin_front_Success_Message:{
			// Reads sign_mode just written by handleKcBroadcast; only "normal" opens the sign-in
			// page.
			if (KcUserConfig.getDataString(this, "sign_mode").equals("normal")) {//判断是否按照系统判断进入相关页面的签到
				Intent accountsingin = new Intent(mContext, KcSigninFirstActivity.class);
				startActivity(accountsingin);	
			}
			Date   curDate  =   new   Date(System.currentTimeMillis());//获取当前时间
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");   
			String   installFirstTime   =   KcUserConfig.getDataString(this, "InstallFirstTime");
			// The value read on the line above is discarded; today's date replaces it, so any
			// later tap on the same day takes the cached path at the date check.
			installFirstTime   =   formatter.format(curDate);
			KcUserConfig.setData(this,  "InstallFirstTime", installFirstTime);
			break;
		}
		
		default:
			break;
		}
	
	}
	
	// 用于辨别是否退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leaves the whole application through KcApplication rather than finishing only this
		// screen, after PostCountAction runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KcUtil.PostCountAction(mContext);
			KcApplication.getInstance().exit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	//创建退出菜单
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps a single exit item, since this method runs each time the menu is
		// about to be shown.
		menu.clear();
		menu.add(0, Menu.FIRST, 0, "退出").setIcon(R.drawable.menu_exit);
		return super.onPrepareOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:

			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(R.string.exit_alter);
			// Asks for confirmation with the product name from DfineAction. Only the positive
			// button runs PostCountAction and exits; cancel just closes the dialog.
			builder.setMessage("您确定要退出" + DfineAction.product + "网络电话吗？");
			builder.setPositiveButton(R.string.ok,
					new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int arg1) {
							KcUtil.PostCountAction(mContext);
							// 关闭应用
							KcApplication.getInstance().exit();
						}
					});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
