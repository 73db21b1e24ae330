/*
 * Hosts the app's four main tabs (dial, contacts, recharge, more), each backed by its own
 * activity, and coordinates startup work around them. onCreate builds the tabs through getLayout,
 * registers two receivers, and asks KcCoreService for system data through getbocast and
 * getUpgradeUrl. It also decides whether to post an upgrade prompt. The service reply reaches
 * handleKcBroadcast, which stores promotion and payment info and queues unread system notices on
 * mBaseHandler. It also matches returned orders against stored order ids, filling static
 * KcUserConfig result fields, and then broadcasts succeed_getorderlist so that succeedGetOrderList
 * can show and clear those results. The IKcInputNumberListener callbacks let child tabs hide or
 * restore the tab indicators while a number is being typed.
 */
package com.dalmero;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dalmero.contacts.KcContactsCollectionActivity;
import com.dalmero.contacts.KcContactsListActivity;
import com.dalmero.dh.R;
import com.dalmero.recharge.KcRechargeMain;
import com.dalmero.ui.KcDialogActivity;
import com.dalmero.ui.KcMoreActivity;
import com.jalmetix.common.bean.JZADBase;
import com.dalmero.view.IKcInputNumberListener;
import com.dalmero.view.IKcOnTabReselectListener;
import com.dalmero.view.KcDialActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Tab container activity; child tabs call back into it through IKcInputNumberListener to change
 * tab-bar visibility.
 */
public class KC2011 extends KcBaseLibTabActivity implements IKcInputNumberListener {
	  
   
    private static final String TAG = "KcActivityMain";  
    /**
     * Tab tags passed to newTabSpec; changeListener compares the current tag with DIAL to pick the
     * dial icon.
     */
    public static final String DIAL = "dial";  
    public static final String CONTACT = "contact";
    public static final String RECHARGE = "recharge";
    public static final String MORE = "more"; 
    /**
     * Static so the static changeTab can switch tabs from other classes; it stays null until
     * onCreate assigns it.
     */
    private static TabHost tabHost = null;
    private Context mContext = this;
    private LayoutInflater mInflater = null;
    private View dialView = null;
    /**
     * Indicator views exposed statically; getLayout assigns them from the first two inflated
     * indicators.
     */
    public static View dialTabView = null;
    public static View contactsTabView = null;
    private TabWidget localTabWidget;
    private LinearLayout tab_call_layout;
    private LinearLayout tab_add_contact_laout;
    private ImageButton tab_call_image_button;
    /**
     * What codes for mBaseHandler, dispatched in handleBaseMessage.
     */
    private final int MSG_UPDATE = 0;
    private final int AUTOREGISTER_TOAST = 1;
    /**
     * Labels indexed in tab order 0 to 3, matching the order in which getLayout adds the tabs.
     */
    public static String[] stringName = {"拨号","联系人","充值","更多"};
    public static boolean isEnterCallScreen = false;
    ContentResolver mContentResolver;
    public static Context inputThis;
	/**
	 * Set to "invalid" in onDestroy; the delayed notice message checks it so no notice activity
	 * starts after destruction.
	 */
	String mActivityStatu = "valid";
	private String link;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the static reference is set before any other startup
		// code runs.
		inputThis = KC2011.this;
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.kc_tab_main);	
		
		// msgReceiver shows the login message dialog whenever this action is broadcast while the
		// activity is alive.
		IntentFilter fileFilter = new IntentFilter();
	    fileFilter.addAction("com.dalmero.dh.sendmsg");
	    registerReceiver(msgReceiver, fileFilter);
	    Intent intent2 = getIntent();
		tab_call_layout = (LinearLayout)findViewById(R.id.tab_call_layout);
		tab_call_image_button = (ImageButton)findViewById(R.id.tab_call_image_button);
		tab_add_contact_laout = (LinearLayout)findViewById(R.id.tab_add_contact_laout);
		// The call button does not dial itself; it broadcasts an action for the dial tab to
		// handle.
		tab_call_image_button.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("com.dalmero.dh.dial.call"));
			}
		});
		
		// Restores all four indicators and hides the call bar, undoing OnInputNumber, then
		// switches to the contacts tab at index 1.
		tab_add_contact_laout.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
				tab_call_layout.setVisibility(View.GONE);
		        KC2011.changeTab(1);
			}
		});
		
		// tabHost must be assigned before getLayout, which creates every TabSpec from it.
		tabHost = getTabHost();
		localTabWidget = getTabWidget();
		getLayout(R.layout.tab_indicator);

		tabHost.setOnTabChangedListener(new changeListener());
		// Runs after getLayout has added the tabs, so the count is 4; before that it would be 0
		// and no background would be set.
		int j = localTabWidget.getTabCount();
		for (int i = 0; i < j; i++) {
			localTabWidget.getChildAt(i).setBackgroundResource(R.drawable.kc_tab_bg);
		}

		int flg = 0;		
		// Index 0 is the dial tab, the first one added in getLayout.
		tabHost.setCurrentTab(flg);
		
	   IntentFilter getCardfileFilter = new IntentFilter();
       getCardfileFilter.addAction("com.dalmero.dh.succeed_getorderlist");
       registerReceiver(succeedGetOrderList, getCardfileFilter);
		mContentResolver = getContentResolver();
		// Sends the system-data request; its reply is processed later in handleKcBroadcast.
		getbocast();
		//推送组合跳转地址
		link = intent2.getStringExtra("messagelink");
		// A push-supplied link opens its target only when the extra is present and non-empty.
		if (link != null && link.length()>0) {
			KcUtil.showActivity(link,false,mContext);
		}
		KcApplication.getInstance().addActivity(this);
		// 应用商店：以账号为用户，初始化图片加载和推送
		JZADBase jzadBase = new JZADBase(getApplicationContext(), KcUserConfig.getDataString(this, KcUserConfig.JKey_KcId), "2", DfineAction.brandid, DfineAction.invite);
		jzadBase.initLoadImage(getApplicationContext());
		jzadBase.initData(getApplicationContext());
		
	    //***************************** 程序升级 *****************************
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
		String upgradetime=sdf.format(new Date());
	    
		// Prompts when an upgrade URL longer than 5 characters exists and the last prompt date
		// differs from today or is empty. It also prompts when the mandatory flag is "force",
		// whatever the date. Because the date has day precision, an optional prompt appears at
		// most once per calendar day.
		if((KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEURL) != null
				&& KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEURL).length() > 5
				&& (!KcUserConfig.getDataString(mContext,KcUserConfig.jKEY_UPGRRADE_TIME).equals(upgradetime)
				|| KcUserConfig.getDataString(mContext,KcUserConfig.jKEY_UPGRRADE_TIME).equals("") ))
				|| KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEMANDATORY).equals("force")
				){
			// Posted to the handler instead of shown directly, so the dialog is created after
			// onCreate returns.
			mBaseHandler.sendEmptyMessage(MSG_UPDATE);
			//更新时间格式为 yyyy-MM-dd
			KcUserConfig.setData(mContext, KcUserConfig.jKEY_UPGRRADE_TIME, upgradetime);
			
		}
		//***************************** 程序升级 *****************************
		 
	}
	  
	 /**
	  * Turns the static result fields filled by handleKcBroadcast into one dialog. There are three
	  * cases: both succeeded and failed cards, only succeeded cards, or only failed cards.
	  */
	 BroadcastReceiver succeedGetOrderList = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				CustomLog.i(TAG,"KcUserConfig.showOrderNum="+KcUserConfig.showOrderNum);
				// showOrderNum equal to 1 clears the stored order id, card and password lists and
				// resets the flag.
				if(KcUserConfig.showOrderNum==1){
					KcUserConfig.showOrderNum=0;
					KcUserConfig.setData(mContext, "ORDERID", "");
					KcUserConfig.setData(mContext, "ORDERCARD", "");
					KcUserConfig.setData(mContext, "ORDERPWD", "");
					
				}

				CustomLog.i(TAG,KcUserConfig.return_UID_false.length()+"+"+KcUserConfig.return_UID_true.length());
				// Both lists are non-empty, so one dialog shows the success text followed by the
				// failure text.
				if(KcUserConfig.return_UID_false.length() > 0 && KcUserConfig.return_UID_true.length() > 0){
					if(KcUserConfig.return_UID_true_string.length() != 0 || KcUserConfig.return_UID_true.length() != 0){ 
						new CustomDialog.Builder(mContext)
		        		.setTitle(getResources().getString(R.string.lb_alter))
						.setMessage("尊敬的用户,你刚提交的充值卡号为:"+KcUserConfig.return_UID_true_string+"\n"+KcUserConfig.return_UID_false_string)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
		                	 public void onClick(DialogInterface dialog, int which) {
		                	  dialog.dismiss();

		                	 }
						})
					    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
			                         dialog.dismiss();
							 }
					    }).create().show();
						// The shared fields are cleared after showing, so a later broadcast does
						// not repeat the same result.
						KcUserConfig.return_UID_true_string = "";
						KcUserConfig.return_UID_false_string = "";
						KcUserConfig.return_UID_false = "";
						KcUserConfig.return_UID_true = "";
						KcUserConfig.return_PWD_false = "";
						KcUserConfig.return_PWD_true = "";
						
					}
					
				}else{
					
					// Only successful cards; the dialog appears only if the success text was
					// built.
					if(KcUserConfig.return_UID_false.length() == 0 && KcUserConfig.return_UID_true.length() > 0){
						if(KcUserConfig.return_UID_true_string.length() != 0){
							new CustomDialog.Builder(mContext)
			        		.setTitle(getResources().getString(R.string.lb_alter))
							.setMessage("尊敬的用户,你刚提交的充值"+KcUserConfig.return_UID_true_string)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
			                	 public void onClick(DialogInterface dialog, int which) {
			                	  dialog.dismiss();

			                	 }
							})
						    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int which) {
				                         dialog.dismiss();
								 }
						    }).create().show();
							KcUserConfig.return_UID_true_string = "";
							KcUserConfig.return_UID_false_string = "";
							KcUserConfig.return_UID_false = "";
							KcUserConfig.return_UID_true = "";
							KcUserConfig.return_PWD_false = "";
							KcUserConfig.return_PWD_true = "";
						}
						
					}else if (KcUserConfig.return_UID_false.length() > 0 && KcUserConfig.return_UID_true.length() == 0 ){
						if(KcUserConfig.return_UID_false_string.length() != 0){ 
							new CustomDialog.Builder(mContext)
			        		.setTitle(getResources().getString(R.string.lb_alter))
							.setMessage("尊敬的用户,你刚提交的充值"+KcUserConfig.return_UID_false_string)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
			                	 public void onClick(DialogInterface dialog, int which) {
			                	  dialog.dismiss();

			                	 }
							})
						    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int which) {
				                         dialog.dismiss();
								 }
						    }).create().show();
							KcUserConfig.return_UID_true_string = "";
							KcUserConfig.return_UID_false_string = "";
							KcUserConfig.return_UID_false = "";
							KcUserConfig.return_UID_true = "";
							KcUserConfig.return_PWD_false = "";
							KcUserConfig.return_PWD_true = "";
						}
						
					}
					
				}
				
			}
		};
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// Marks the activity gone before unregistering, so a notice message already queued on
			// the handler is ignored.
			mActivityStatu = "invalid";
			if(succeedGetOrderList != null){
	    		unregisterReceiver(succeedGetOrderList);
	    	}
			if(msgReceiver != null){
	    		unregisterReceiver(msgReceiver);
	    	}
		
		}
	  
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
    /**
     * On the dial tab the dial indicator uses the visibility icons; on any other tab it switches
     * to the invisibility icons.
     */
    private class changeListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			if(DIAL.equals(tabId)){
				changeDialIcon(false);
			}else{
				changeDialIcon(true);
			}
		}
    }    

    /**
     * Does nothing until onCreate has assigned tabHost.
     */
    public static final void changeTab(int i){
    	if(tabHost != null){
			tabHost.setCurrentTab(i);
    	}
    	
    }
    
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    }
    
    
    
    /**
     * The selected state must be added before the empty state set, because an empty set matches
     * every state and the first match wins. Reversing the order would always show the normal
     * drawable.
     */
    private void setViewImgTitle(View view, int normal, int pressed,
    		CharSequence string) {

    	ImageView icon = (ImageView) view.findViewById(R.id.icon);

    	StateListDrawable stateListDrawable = new StateListDrawable();
    	stateListDrawable.addState(new int[] { android.R.attr.state_selected },
    			getResources().getDrawable(pressed));

    	stateListDrawable.addState(new int[] {}, getResources().getDrawable(normal));

    	icon.setBackgroundDrawable(stateListDrawable);
    }
    
    /**
     * true selects the invisibility icon pair and false the visibility pair; it always acts on the
     * dial indicator stored in dialView.
     */
    private void changeDialIcon(boolean up) {
    	if(up){
        	setViewImgTitle(dialView, R.drawable.ic_tab_invisibility_normal, 
        			R.drawable.ic_tab_invisibility_pressed,
        			"拨号");
    	}else{
    		setViewImgTitle(dialView, R.drawable.ic_tab_visibility_normal, 
        			R.drawable.ic_tab_visibility_pressed,
        			"拨号");
    	} 
    }
    
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); 
    }   
 
    			
	/**
	 * Inflates the indicator layout lq once per tab and builds specs for dial, contacts, recharge
	 * and more. They are added in that order, so indices 0 to 3 match stringName, changeTab and
	 * the getChildTabViewAt calls.
	 */
	public void getLayout(int lq) {
		mInflater = LayoutInflater.from(mContext);
		View view;
		Intent intent;

		view = mInflater.inflate(lq, null);
		dialView = view;
		dialTabView = view;
		setViewImgTitle(view, R.drawable.ic_tab_visibility_normal, 
				R.drawable.ic_tab_visibility_pressed,
				stringName[0]);
		TabHost.TabSpec spec = tabHost.newTabSpec(DIAL);
		spec.setIndicator(view);
		intent = new Intent(this, KcDialActivity.class);
		spec.setContent(intent);

		// A tap counts as a reselect only on ACTION_UP over the indicator of the tab already
		// shown. It is then forwarded to the content activity if that activity implements
		// IKcOnTabReselectListener. Returning false for all other events leaves normal tab
		// switching to the TabHost.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = event.getAction() == MotionEvent.ACTION_UP &&
								  v.equals(getTabHost().getCurrentTabView());
					
				if (handled) {
					View currentView = getTabHost().getCurrentView();
					Context context = currentView.getContext();
					if (context instanceof IKcOnTabReselectListener) {
						IKcOnTabReselectListener listener = (IKcOnTabReselectListener) context;
						listener.onTabReselect(v);
					}
				}
				
				return handled;
			}

		});
		
		view = mInflater.inflate(lq, null);
		contactsTabView = view;
		setViewImgTitle(view, R.drawable.ic_tab_contacts_normal,
				R.drawable.ic_tab_contacts_pressed, 
				stringName[1]);

		TabHost.TabSpec spec2 = tabHost.newTabSpec(CONTACT);
		spec2.setIndicator(view);
		intent = new Intent(this, KcContactsCollectionActivity.class);
		spec2.setContent(intent);
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = event.getAction() == MotionEvent.ACTION_UP &&
								  v.equals(getTabHost().getCurrentTabView());
				
				if (handled) {
					// Contacts reselect goes through a static method instead of the
					// content-context check used for the dial tab.
					KcContactsListActivity.onTabContactReselect();
				}
				
				return handled;
			}

		});
		
		 //***************************** 充值 *****************************
		
		view = mInflater.inflate(lq, null);
		setViewImgTitle(view, R.drawable.ic_tab_money_normal,
				R.drawable.ic_tab_money_pressed, stringName[2]);
		TabHost.TabSpec spec3 = tabHost.newTabSpec(RECHARGE);
		spec3.setIndicator(view);
		intent = new Intent(this, KcRechargeMain.class);
		spec3.setContent(intent);
	
		//***************************** 更多 *****************************
		view = mInflater.inflate(lq, null);
		setViewImgTitle(view, R.drawable.ic_tab_more_normal, 
				R.drawable.ic_tab_more_pressed,
				stringName[3]);
		TabHost.TabSpec spec4 = tabHost.newTabSpec(MORE);
		spec4.setIndicator(view);
		intent = new Intent(this, KcMoreActivity.class);
		spec4.setContent(intent);
		
		// Tabs are added only after all four specs exist, keeping the index order fixed.
		tabHost.addTab(spec);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);

	}
	
	@Override
	protected void onStop() {
		super.onStop(); 
	}
	
	/**
	 * Shows Resource.loginmsg in an alert; confirming it goes to SuccessRegisterOkBtnListener.
	 */
	BroadcastReceiver msgReceiver = new BroadcastReceiver(){   
    	   @Override
    	   public void onReceive(Context context, Intent intent) {
    		   showMessageDialog(getResources().getString(R.string.lb_alter),Resource.loginmsg,new SuccessRegisterOkBtnListener());
    	   }   	
       }; 
    private class SuccessRegisterOkBtnListener implements android.content.DialogInterface.OnClickListener{ 
 		@Override
 		public void onClick(DialogInterface dialog, int which) {
 			// Confirming marks the registration notice as shown and empties the message, so a
 			// repeat broadcast shows an empty text.
 			KcUserConfig.successRegisterShow = true;
 			Resource.loginmsg ="";

 		}
 	}
	/**
	 * While a number is typed on the dial tab, tabs 1 to 3 become INVISIBLE, keeping their space,
	 * and the call bar replaces them. Otherwise they return and the call bar is removed.
	 * Exceptions from missing child views are only logged.
	 */
	@Override
	public void OnInputNumber(boolean isInput) {
		try {
			if (isInput && localTabWidget!=null && tab_call_layout!=null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.INVISIBLE);
		        localTabWidget.getChildTabViewAt(2).setVisibility(View.INVISIBLE);
		        localTabWidget.getChildTabViewAt(3).setVisibility(View.INVISIBLE);
				tab_call_layout.setVisibility(View.VISIBLE);
			  }else if(!isInput && localTabWidget!=null && tab_call_layout!=null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
				tab_call_layout.setVisibility(View.GONE);
		    }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Hides all four indicators with GONE while contacts input is active and restores them
	 * afterwards. Unlike OnInputNumber, the call bar is not touched.
	 */
	@Override
	public void OnContactsInputNumber(boolean isInput) {
		try {
			if (isInput && localTabWidget!=null && tab_call_layout!=null) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.GONE);
		        localTabWidget.getChildTabViewAt(1).setVisibility(View.GONE);
		        localTabWidget.getChildTabViewAt(2).setVisibility(View.GONE);
		        localTabWidget.getChildTabViewAt(3).setVisibility(View.GONE);
			  }else if(!isInput && localTabWidget!=null && tab_call_layout!=null) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
		        localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
		    }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    /*
	 *  防止相同的系统消息弹出多次,针对系统消息需求 
	 */
	public void setMSGRead(String id){
		// Only one id is kept; each call replaces the one stored before.
		KcUserConfig.setData(mContext, "ReadSysMsgID", id);
	}
    /**
     * Compares against that single stored id, so a notice counts as read only if it was the last
     * id written.
     */
    public boolean checkMSGRead(String gID){
    	if(KcUserConfig.getDataString(mContext, "ReadSysMsgID").equals(gID))
    		return true;
    	else
    		return false;
    }
    /**
     * Builds the request bundle for KcCoreService. partner comes from assets/config.properties and
     * defaults to "kc" when the key is missing. If the file cannot be opened, DfineAction.partner
     * keeps its earlier value.
     */
    public void getbocast() {
        Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.sysmsg");
		try {
			Properties properties = new Properties();
			properties.load(getAssets().open("config.properties"));
			DfineAction.partner = properties.getProperty("partner", "kc");
		} catch (IOException e) {
			e.printStackTrace();
		}
		bundle.putString("kcid", KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC"));
		bundle.putString("partner", DfineAction.partner);
		bundle.putString("package_name", mContext.getPackageName());
		// The stored card list is URL-encoded so its "|" separators travel as one request value.
		bundle.putString("order_list", URLEncoder.encode(KcUserConfig.getDataString(mContext,"ORDERCARD")));
		getUpgradeUrl(bundle);
	}
	
	@SuppressWarnings("static-access")
	private void getUpgradeUrl(Bundle bundle){
		unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.sysmsg");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);
		Intent intent = new Intent();
		intent.setClass(this, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}
	
	/**
	 * Parses the reply's "msg" JSON; only result 0 is processed. A malformed body or non-numeric
	 * result throws into the catch below, and everything after the failing step is skipped.
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		CustomLog.i(TAG,"广告内容:"+jStr);
		try {
			int gresult;
			JSONObject jObj = new JSONObject(jStr);
			gresult = Integer.valueOf(jObj.getString("result"));

			switch (gresult) {
			case 0:
					// Stored promotion info is removed and then replaced with the new JSON text.
					Object gObjtemp = jObj.get("favourable_info");

					if (gObjtemp != null) {
							CustomLog.i(TAG, "优惠活动:"+gObjtemp.toString());
							KcUtil.removeFavourableInfo(mContext);
							KcUtil.saveFavourableInfo(mContext, gObjtemp.toString());// 优惠活动
					}
					
					gObjtemp = jObj.get("pay_info");

					// After new payment methods are saved, a broadcast tells the recharge screen
					// to reload them.
					if (gObjtemp != null) {
						KcUtil.removePayInfo(mContext);

						KcUtil.savePayInfo(mContext, gObjtemp.toString());// 充值方式
						//接受充值界面更新充值方式广播
						Intent payintent = new Intent("com.dalmero.dh.payinfoupdate");
						sendBroadcast(payintent);
					}
//					VIP用户有效截止期限
					gObjtemp = jObj.get("vip_validtime");
					// vip_validtime is stored only when it is an integer; any other non-empty
					// value clears the stored time.
					if (gObjtemp != null && !("").equals(gObjtemp)) {
						if(KcUserConfig.isInteger(gObjtemp.toString()))
							KcUserConfig.setData(mContext, "VipValidtime", gObjtemp.toString());
						else
							KcUserConfig.setData(mContext, "VipValidtime", "");
					}
					
					// j is incremented before the checks, so j<len means the entry is not the last
					// one. Unread entries before the last are only appended, with "\n" joining
					// texts and "," joining ids. At the last entry the batch is posted. Example:
					// three unread entries give j=1 and j=2, which append and continue, then j=3
					// equals len, appends the third entry and posts ids "a,b,c". A separator is
					// added only once an accumulator holds more than one character.
					JSONArray mJSONArray = jObj.getJSONArray("syslist");

					String msgBody = null;
					String msgID = null;
					String context_all="";
					String msg_id_all="";
					if (mJSONArray != null) {
						int j = 0;
						int len = mJSONArray.length();
						while (j < len) {
							Object objres = mJSONArray.get(j);
							if (objres == null)
								break;
							j++;
							JSONObject mJSONObject = (JSONObject) objres;

							Object objtemp = mJSONObject.get("content");

							if (objtemp != null)
								msgBody = objtemp.toString();

							objtemp = mJSONObject.get("id");
							if (objtemp != null)
								msgID = objtemp.toString();

							if (msgBody != null && msgID != null && !checkMSGRead(msgID)) {
								/*系统公告开关*/
								Properties properties = new Properties();
								// The notice switch is re-read from assets for each unread entry;
								// only the value "no" suppresses notices.
								properties.load(getAssets().open("config.properties"));
								Resource.needshownotices = properties.getProperty("needshownotice", "yes");
								if (!"no".equals(Resource.needshownotices)) {
									// 发送系统消息
									//弹出系统广告若多条则自动使用 （\n） 换行，只在最后一条时弹出
									if (j<len) {
										if (context_all.length()>1) {
											context_all=context_all+"\n"+msgBody;
										}else {
											context_all=msgBody;
										}
										if (msg_id_all.length()>1) {
											msg_id_all=msg_id_all+","+msgID;
										}else {
											msg_id_all=msgID;	
										}
										continue;
									}else if (j==len) {
										if (context_all.length()>1) {
											context_all=context_all+"\n"+msgBody;
										}else {
											context_all=msgBody;
										}
										if (msg_id_all.length()>1) {
											msg_id_all=msg_id_all+","+msgID;
										}else {
											msg_id_all=msgID;	
										}
										
									}
									//msgID  用来记录哪一条系统信息已读，用于防止消息多次弹出
									Message msg = new Message();
								    Bundle bundle = new Bundle();
								    bundle.putString("id", msg_id_all);
								    bundle.putString("context", context_all);
								    msg.setData(bundle);
								    msg.what = AUTOREGISTER_TOAST;
								    // Delayed 500 ms; handleBaseMessage marks the ids read and
								    // shows the combined text.
								    mBaseHandler.sendMessageDelayed(msg, 500);
								}
							}
						}
					}
					// The three stored lists are split on "|" so index k refers to the same order
					// across id, card and password. Each returned entry is matched by orderid to
					// an index k. res 0 appends to the success fields, res 1 to the legacy fields,
					// and anything else to the failure fields.
					gObjtemp = jObj.get("order_list");
					if (gObjtemp != null){
							String result_id[] = KcUserConfig.getDataString(mContext,"ORDERID").split("\\|");
							String result_uid[] = KcUserConfig.getDataString(mContext,"ORDERCARD").split("\\|");
							String result_pwd[] = KcUserConfig.getDataString(mContext,"ORDERPWD").split("\\|");
							KcUserConfig.return_UID_true_string = "";
							KcUserConfig.return_UID_false_string = "";
							KcUserConfig.return_UID_false = "";
							KcUserConfig.return_UID_true = "";
							KcUserConfig.return_PWD_false = "";
							KcUserConfig.return_PWD_true = "";
							CustomLog.i(TAG, "提交订单个数"+result_id.length+"保存的订单号"+result_id);
							JSONArray mJSONArray2 = jObj.getJSONArray("order_list");
							if (mJSONArray2 != null) {
								CustomLog.i(TAG, "返回订单个数"+mJSONArray2.length());
								int j = 0;
								int len = mJSONArray2.length();
								while (j < len) {

									Object objres = mJSONArray2.get(j);
									if (objres == null)
										break;

									j++;
									JSONObject mJSONObject2 = (JSONObject) objres;
								
									for (int k = 0; k < result_id.length; k++) {
										CustomLog.i(TAG, "mJSONObject2.get(orderid)"+mJSONObject2.get("orderid"));
										if (mJSONObject2.get("orderid").equals(result_id[k])){
											CustomLog.i(TAG, "mJSONObject2.getIntres"+mJSONObject2.getInt("res"));
											switch (mJSONObject2.getInt("res")) {
												case 0:
													
														if (KcUserConfig.return_UID_true.length() > 0)
															KcUserConfig.return_UID_true = KcUserConfig.return_UID_true +"|"+result_uid[k];
														else
															KcUserConfig.return_UID_true = result_uid[k];
														
														if (KcUserConfig.return_PWD_true.length() > 0)
															KcUserConfig.return_PWD_true = KcUserConfig.return_PWD_true +"|"+result_pwd[k];
														else
															KcUserConfig.return_PWD_true = result_pwd[k];
														
														// Each success rebuilds its text line from the full
														// accumulated card and password lists, not only from
														// card k.
														if (KcUserConfig.return_UID_true_string.length() > 0)
															KcUserConfig.return_UID_true_string = KcUserConfig.return_UID_true_string + "\n"+"卡号为:"+KcUserConfig.return_UID_true+
															"充值密码:"+KcUserConfig.return_PWD_true+"\n已经充值成功！";
														else
															KcUserConfig.return_UID_true_string = "卡号为:"+KcUserConfig.return_UID_true+
															"充值密码:"+KcUserConfig.return_PWD_true+"\n已经充值成功！";
														break;
													case 1:
														if (KcUserConfig.legacyOrderId.length() > 0)
															KcUserConfig.legacyOrderId= KcUserConfig.legacyOrderId+"|"+result_id[k];
														else
															KcUserConfig.legacyOrderId= result_id[k];
														if (KcUserConfig.legacyUid.length() > 0)
															KcUserConfig.legacyUid= KcUserConfig.legacyUid+"|"+result_uid[k];
														else
															KcUserConfig.legacyUid= result_uid[k];
														if (KcUserConfig.legacyPwd.length() > 0)
															KcUserConfig.legacyPwd= KcUserConfig.legacyPwd+"|"+result_pwd[k];
														else
															KcUserConfig.legacyPwd= result_pwd[k];
														
														break;
													default:
														// The failed card and password fields hold only the
														// latest failure, while the failure text accumulates
														// one block per failed card.
														KcUserConfig.return_UID_false = result_uid[k];
														KcUserConfig.return_PWD_false  = result_pwd[k];
														if (KcUserConfig.return_UID_false_string.length() > 0)
															KcUserConfig.return_UID_false_string = KcUserConfig.return_UID_false_string +"\n"+"卡号为:"+KcUserConfig.return_UID_false+
															"\n"+"充值密码:"+KcUserConfig.return_PWD_false+"\n"+"充值失败！";
														else 
															KcUserConfig.return_UID_false_string = "\n"+"卡号为:"+KcUserConfig.return_UID_false+
															"\n"+"充值密码:"+KcUserConfig.return_PWD_false+"\n"+"充值失败！";
														
														break;
												}
											}
									  	}
								  }
								  // Sent once all returned orders are processed;
								  // succeedGetOrderList then shows the result dialog.
								  Intent intent4 = new Intent("com.dalmero.dh.succeed_getorderlist");
                    	           sendBroadcast(intent4);
					    }
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Starts the download from the stored upgrade URL once the dialog is dismissed.
	 */
	private class UpgradeOkBtnListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			KcUpdateAPK mUpdateAPK = new KcUpdateAPK(mContext);
			mUpdateAPK.DowndloadThread(KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEURL));
		}
	}
	
	private class UpgradeCancelBtnListener implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// When the upgrade is mandatory, declining it exits the whole application.
			if(KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEMANDATORY).equals("force")){
				KcApplication.getInstance().exit();
			}
		}
	}
	
    //点击Dialog界面外，取消Dialog会调用
	private class UpgradeCancelListener implements android.content.DialogInterface.OnCancelListener{
		@Override
		public void onCancel(DialogInterface dialog) {
			// Dismissing the dialog by touching outside it has the same effect as cancel: a
			// mandatory upgrade exits the app.
			if(KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEMANDATORY).equals("force")){
				KcApplication.getInstance().exit();
			}
		}
	}
	/**
	 * MSG_UPDATE shows the upgrade dialog with both button listeners and the cancel listener.
	 * AUTOREGISTER_TOAST shows queued system notices only while the activity is valid.
	 */
	@Override	    
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_UPDATE:
			showYesNoDialog(R.string.check_upgrade_title,
					KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_UPGRADEINFO),
					new UpgradeOkBtnListener(), new UpgradeCancelBtnListener(), new UpgradeCancelListener());
			break;
		case AUTOREGISTER_TOAST:
			if ("valid".equals(mActivityStatu)) {
				String str = (String) msg.getData().get("context");
				String id = (String) msg.getData().get("id");
				CustomLog.i(TAG, "系统公告返回的ID="+id);
				if (str != null && this != null) {
					// 多条公告的ID以逗号分隔，逐条标记为已读
					if (id.indexOf(",") != -1) {
						String[] ids = id.split(",");
						for (int j = 0; j < ids.length; j++) {
							setMSGRead(ids[j]);
						}
					} else {
						setMSGRead(id);
					}
					// The notice opens in a separate dialog-style activity titled with
					// DfineAction.product followed by the notice label.
					Intent intent = new Intent(mContext, KcDialogActivity.class);
					intent.putExtra("messagetitle", DfineAction.product+"系统公告");
					intent.putExtra("messagebody", str);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
    }    

}
