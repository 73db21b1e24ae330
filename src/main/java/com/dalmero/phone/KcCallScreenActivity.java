/*
 * Runs the outgoing-call screen for a callback call. onCreate shows the called party, starts a
 * three-frame calling animation and registers a receiver; when that receiver fires, placecall
 * builds a signed request and CallPhone hands it to KcCoreService. The service's reply comes back
 * as a KC broadcast, which handleKcBroadcast turns into a success or failure message for
 * mBaseHandler. handleBaseMessage is where all screen updates, the phone-state listener, the
 * end-of-call dialog and the timed finish happen. Background work and broadcasts post to
 * mBaseHandler rather than touching views, and msgString carries failure text from the broadcast
 * handler to the message handler.
 */
package com.dalmero.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.dalmero.DfineAction;
import com.dalmero.KC2011;
import com.dalmero.KcBaseActivity;
import com.dalmero.KcBaseLibActivity;
import com.dalmero.KcTestAccessPoint;
import com.dalmero.dh.R;
import com.dalmero.service.KcRebindActivity;
import com.dalmero.ui.KcDialogActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class KcCallScreenActivity extends KcBaseActivity{	
	private final String TAG = "CallScreenActivity"; 	
	private TextView localNameTextView;
	/**
	 * Message codes for mBaseHandler. These char constants widen to the int msg.what values
	 * switched on in handleBaseMessage, and handleKcBroadcast sends the literals 1 and 2, which
	 * match MSG_LOGIN_OK and MSG_LOGIN_FAIL.
	 */
	private final char MSG_CLOSE_DLG = 0;
	private final char MSG_LOGIN_OK=1;
	private final char MSG_LOGIN_FAIL=2;
	private final char MSG_MESSAGE_DIALOG=3;	
	private final char MSG_FINISH=4;
	private final char MSG_UNREGISTER_CALL=5;
	private final char MSG_UPDATE_LOCALNUME=100;
	/**
	 * The three icon codes form a loop in which each frame schedules the next 500 ms later, going
	 * 2, 3, 1, 2 and so on. The loop stops once callingImageView is no longer VISIBLE.
	 */
	private final char MSG_SHOW_CALLING_ICOON_1=11;
	private final char MSG_SHOW_CALLING_ICOON_2=12;
	private final char MSG_SHOW_CALLING_ICOON_3=13;
	/**
	 * Handled by answering a ringing call through PhoneUtils. Nothing in this class posts this
	 * code, but mBaseHandler is handed to IncomingCallListener in StartListenAndAnswer.
	 */
	private final int MSG_BIGSDK = 1023;
	
	private String mCalledNumber; // 受话方号码
	private String mCalledName; // 受话方名称
	private String mlocalname; // 受话方归属地
	/**
	 * Set by handleKcBroadcast to the failure reason before it posts MSG_LOGIN_FAIL, and shown by
	 * that case.
	 */
	private String msgString=null;
	private IncomingCallListener mIncomingCallMonitor;
	private ITelephony mPhone; 
	private ImageView callingImageView;
	TelephonyManager telMgr;
	public int nSdkVersion = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Starts the call request when a broadcast on the action registered in onCreate arrives, so
	 * placecall runs on each such broadcast.
	 */
	BroadcastReceiver callDiaBroadReceiver = new BroadcastReceiver() {           
		public void onReceive(Context context, Intent intent) {
			placecall();
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_call_screen);
		setupBackground();
		
		// Logs the phone call type with the current time in whole seconds.
		Resource.appendJsonAction(Resource.phonecalltype, System.currentTimeMillis() /1000);
		initNumbers();
		
		callingImageView = (ImageView) findViewById(R.id.calling_icon);
		// 0 is View.VISIBLE. The animation messages only advance while the icon is visible, so
		// this must be set before the first frame message is posted.
		callingImageView.setVisibility(0);
		mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_2, 500);
		
		KC2011.isEnterCallScreen = true;
		// The receiver is registered before the broadcast is sent, so a reply on the registered
		// action can reach placecall. onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();  
		filter.addAction("com.dalmero.dh.dial.call.BroadcastReceiver");  
		registerReceiver(callDiaBroadReceiver, filter);
		sendBroadcast(new Intent(DfineAction.ACTION_DIAL_BroadcastReceiver));
	}
	
	/**
	 * Reads the called number, name and location from the intent extras. Without extras nothing is
	 * filled in. When extras exist, called_num must be present, because replaceAll is called on
	 * it.
	 */
	private void initNumbers() {		
		Bundle b1 = this.getIntent().getExtras();		
		if(b1 != null)
		{
			mCalledNumber	= b1.getString("called_num");
			CustomLog.i(TAG, "mCalledNumber=" + mCalledNumber);
			// Strips hyphens, so "010-1234-5678" becomes "01012345678". This stripped form is what
			// gets displayed and sent in the call request.
			String s1 = mCalledNumber.replaceAll("-", "");
			CustomLog.i(TAG, "s1=" + s1);
			mCalledNumber = s1;
			mCalledName		= b1.getString("called_name");
			CustomLog.i(TAG, "mCalledName=" + mCalledName);
			mlocalname = b1.getString("local_name");
			CustomLog.i(TAG, "mCalledName=" + mCalledName);
			showNumbers();
		}		
    }

	private void showNumbers()
	{
		// An empty or missing name falls back to the number, so the name row is never blank when a
		// number exists.
		if(mCalledName == null || mCalledName.length() < 1 )
			mCalledName = mCalledNumber;
		CustomLog.i(TAG, "mCalledName2=" + mCalledName);
		TextView tv = (TextView)findViewById(R.id.calling_name);
		tv.setText(mCalledName);

		if( mCalledNumber != null ) {
			TextView tv1 = (TextView)findViewById(R.id.calling_number);
			tv1.setText(mCalledNumber);
		}
		localNameTextView=(TextView)findViewById(R.id.calling_local);
		if(mlocalname !=null && !"".equals(mlocalname))
		{
			localNameTextView.setText(mlocalname);
		}
		else
		{
			// The location lookup runs off the UI thread, and its result goes back through
			// MSG_UPDATE_LOCALNUME so the TextView is set in handleBaseMessage.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String local =KcLocalNameFinder.findLocalName(mCalledNumber, false , mContext);
					Message msg = mBaseHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("local", local);
					msg.setData(b);
					msg.what = MSG_UPDATE_LOCALNUME;
					mBaseHandler.sendMessage(msg);
				}			
			}).start();						
		}
	}
	
	/**
	 * This overload takes a string resource id, while the String overload below sets literal text
	 * such as a server reason.
	 */
	private void updateProgressText(int nID) {
		TextView tv = (TextView)findViewById(R.id.calling_text);
		tv.setText(nID);
	}
	private void updateProgressText(String szMsg) {
		TextView tv = (TextView)findViewById(R.id.calling_text);
		tv.setText(szMsg);
	}

	
	private void setupBackground() {
		// Paints a gray-to-black vertical gradient as the window background, with dithering and a
		// 32-bit format to smooth the banding.
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[] {Color.GRAY, Color.BLACK});
				
		grad.setDither(true);
		getWindow().setBackgroundDrawable(grad);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
	
	boolean needclose=false;//是否需要关闭页面
	/**
	 * Builds the call request from stored credentials. The password is sent as its MD5 hash, and
	 * the sign is the MD5 of the account joined with a fixed suffix. The action value must equal
	 * the one CallPhone registers for, or the reply is never received.
	 */
	public void placecall() {
		needclose=false;
		String acount = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		String pwd = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
		updateProgressText(R.string.callrequest);
		String gPWDmd5 = KcMd5.md5(pwd);
		String gSign = KcMd5.md5(acount + "SIGN_SALT_PLACEHOLDER");
		Bundle qbundle = new Bundle();
		qbundle.putString("action", "com.kc.logic.call");
		qbundle.putString("kcid", acount);
		qbundle.putString("pwd", gPWDmd5);
		qbundle.putString("called_number", mCalledNumber);
		qbundle.putString("sign", gSign);
		
		CustomLog.i(TAG, "acount =" + acount);
        CustomLog.i(TAG, "mCalledNumber2 =" + mCalledNumber);
        CallPhone(qbundle);
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String callStr = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		String myNumber = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
		CustomLog.i(TAG, "myNumber=" + myNumber);
        try {
	     	JSONObject json1 = new JSONObject(callStr);
			String callResult = json1.getString("result");
			CustomLog.i(TAG, "callResult =" + callResult);
			if(callResult.equals("0")){
				msgString = "发起呼叫成功!"+DfineAction.product+"电话采用双向呼叫模式,系统将先呼叫您的手机 "+myNumber+",请注意接听来电!";
					
				message.what = 1;
				
				// 导入到拨号记录
				KcCallLogItem item = new KcCallLogItem();
				item.callName = mCalledName;
				item.callNumber = mCalledNumber;
				item.calltimestamp = System.currentTimeMillis();
				item.calltimelength = "2";
				item.callmoney ="2";
				item.ctype = "2";
				item.directCall = 1;
				KcCoreService.addCallLog(mContext,item);
			}else if(callResult.equals("-5")){
				finish();
				Intent callintent = new Intent();
				callintent.setClass(mContext, KcRebindActivity.class);
				startActivity(callintent);
			}else {
				// When "-99" arrives and no network is available, the method returns before
				// posting, so no failure text and no timed finish are scheduled.
				if(callResult.equals("-99")){  //如果手机网络连接失败，不进行警示.
					if(!KcTestAccessPoint.isCurrentNetworkAvailable(mContext))
						return;
				}
				msgString = json1.getString("reason");
				message.what = 2;
			}
				
		} catch (Exception e) {
			msgString = "服务器错误!";
			message.what = 2;		
		}
		
		// The bundle is always empty here, so failure text reaches the handler only through
		// msgString.
		message.setData(b);
		mBaseHandler.sendMessage(message);
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what){
		// Starts the call-state listener, waits 200 ms on this thread, then fills the caller's own
		// number into the format string, using an empty string when none is stored. It then stops
		// the animation by hiding the icon and closes the screen after 5 s.
		case MSG_LOGIN_OK:
			StartListenAndAnswer();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			String txtString = getString(R.string.callrequestok);
			String mCallerNumber = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
			if(mCallerNumber != null && mCallerNumber.length() > 0){
				CustomLog.i(TAG, "mCallerNumber=" + mCallerNumber);
				txtString = String.format(txtString, mCallerNumber);
			}else
				txtString = String.format(txtString, "");
			updateProgressText(txtString);
			callingImageView.setVisibility(View.GONE);
			mBaseHandler.sendEmptyMessageDelayed(MSG_FINISH, 5000);
			break;
		// MSG_CLOSE_DLG and MSG_FINISH are both queued for 5 s, and because they were posted in
		// that order, the tip dialog check runs before finish.
		case MSG_LOGIN_FAIL:
			updateProgressText(msgString);
			callingImageView.setVisibility(View.GONE);
			mBaseHandler.sendEmptyMessageDelayed(MSG_CLOSE_DLG, 5000);
			mBaseHandler.sendEmptyMessageDelayed(MSG_FINISH, 5000);
			needclose=true;
			break;
		case MSG_MESSAGE_DIALOG:			
				// Opens KcDialogActivity in call-dialog mode only when either of the two named
				// packages is installed.
				boolean have_qihoo=isMobile_APKExist("com.qihoo360.mobilesafe");
				boolean have_qq=isMobile_APKExist("com.tencent.qqphonebook");
				if(have_qihoo||have_qq)
				{
					CustomLog.i(TAG,"QQ或者360存在");
					Intent dialogIntent = new Intent(mContext, KcDialogActivity.class);
					dialogIntent.putExtra("CALLDIALOG", true);
					startActivity(dialogIntent);					
				}				
			break;
		case MSG_CLOSE_DLG:
			// Runs only while the "CallEndShowTishi" setting is true (default true) and a callback
			// start time has been recorded.
			if(KcUserConfig.getDataBoolean(mContext, "CallEndShowTishi", true)
					&& KcUserConfig.CallBackStartTime >0)//挂机后，弹出提示框
			{
				// Divides the end-minus-start difference by 60 and adds one. With start 0 and end
				// 150, 150/60 is 2, plus 1 gives 3. Since 3 > 2, the dialog shows 0.45 spent and
				// 0.72 saved.
				int calltime=(int)((KcUserConfig.CallBackEndTime-KcUserConfig.CallBackStartTime)/60 +1);
				DecimalFormat fnum = new DecimalFormat("##0.00");
				CustomLog.i(TAG,"calltime = "+calltime);
				if(calltime>2){
					Intent dialogIntent=new Intent(mContext, KcDialogActivity.class);					
					dialogIntent.putExtra("messagetitle",
							"提示");
					dialogIntent
								.putExtra("messagebody",
										"您共通话约" + calltime
												+ "分钟，消耗话费约"
												+fnum.format(0.15 * calltime)
												+ "元，节省话费约"
												+fnum.format(0.24 * calltime)
												+ "元；参与最新优惠话费还可低至0.05元/分钟！");
					// Clearing the setting before showing the dialog makes this tip appear at most
					// once until the setting is reset.
					KcUserConfig.setData(mContext, "CallEndShowTishi", false);
					startActivity(dialogIntent);
				}
			}
			break;
		case MSG_FINISH:
			CustomLog.i("IncomingCallListener","界面关闭");
			endCallScreen();
			break;
		case MSG_UNREGISTER_CALL:
			// Stops the call-state listener 15 s after it was started. A zero event mask removes
			// all events for that listener.
			if(telMgr != null && mIncomingCallMonitor != null){						
				telMgr.listen(mIncomingCallMonitor, 0);
			}
			break;
		case MSG_SHOW_CALLING_ICOON_1:
			if(callingImageView.getVisibility() == View.VISIBLE){
				callingImageView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_1));
				mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_2, 500);
			}
			break;
		case MSG_SHOW_CALLING_ICOON_2:
			if(callingImageView.getVisibility() == View.VISIBLE){
				callingImageView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_2));
				mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_3, 500);
			}
			break;
		case MSG_SHOW_CALLING_ICOON_3:
			if(callingImageView.getVisibility() == View.VISIBLE){
				callingImageView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_3));
				mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_1, 500);
			}
			break;
		case MSG_UPDATE_LOCALNUME:							
			localNameTextView.setText(msg.getData().getString("local"));					
		break;
		case MSG_BIGSDK:
			CustomLog.i("IncomingCallListener","IncomingCallListener.isSuccCalling="+IncomingCallListener.isSuccCalling);
			try{
				PhoneUtils.answerRingingCall(mContext);					
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Drops any earlier KC receiver before registering a fresh one, so one reply is not handled
	 * twice. The receiver listens on the same action that placecall puts in the bundle, and the
	 * bundle reaches KcCoreService as intent extras.
	 */
	public void CallPhone(Bundle bundle) {
		unregisterKcBroadcast();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.call");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);

		Intent intent = new Intent(mContext, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}
	
	private void endCallScreen() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			endCallScreen();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}	

    /**
     * Gets the telephony binder through reflection on ServiceManager.getService. If any reflective
     * step throws, mPhone keeps its previous value and the listener is still created with it.
     */
    public void StartListenAndAnswer(){

    	try {
            Class<?> c = Class.forName("android.os.ServiceManager");
            Method method_getService = c.getMethod("getService", String.class);
            IBinder binder = (IBinder) method_getService.invoke(null, Context.TELEPHONY_SERVICE);
            mPhone = ITelephony.Stub.asInterface(binder);


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
		   // The listener is given mPhone and mBaseHandler, so it can act on the call and post
		   // messages back here.
		   telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		   mIncomingCallMonitor= new IncomingCallListener(mPhone,this.mBaseHandler);
		   telMgr.listen(mIncomingCallMonitor, PhoneStateListener.LISTEN_CALL_STATE);
		    Message msg=new Message();
	        msg.what=MSG_UNREGISTER_CALL;	        
			// Schedules MSG_UNREGISTER_CALL so the listener only watches call state for 15 s after
			// a successful request.
			mBaseHandler.sendMessageDelayed(msg, 15000);   
    }
		
		/* 判断Moblie设备是否安装了某应用
		 * 
		 */	
		protected  boolean  isMobile_APKExist(String packagename)
		{
			// Scans every installed package and compares names without case, stopping at the first
			// match. It returns false when the list is empty.
			boolean  mobile_APK_EXIST=false;
			android.content.pm.PackageManager pm = mContext.getPackageManager();

			List<android.content.pm.PackageInfo> list = pm.getInstalledPackages(0);
			for (int i = 0; i < list.size(); i++) {
				android.content.pm.PackageInfo pi = list.get(i);
				if (pi.packageName.equalsIgnoreCase(packagename) ) {
					mobile_APK_EXIST=true;
					break;
				}
			}
			return mobile_APK_EXIST;
		}

		@Override
		protected void onDestroy()
		{
			// Removes the dial receiver registered in onCreate, so it cannot call placecall after
			// this activity is gone.
			super.onDestroy();
			if(callDiaBroadReceiver != null){
				this.unregisterReceiver(callDiaBroadReceiver);
			}
		}

}
