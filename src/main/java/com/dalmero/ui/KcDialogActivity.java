/*
 * Shows a dialog-styled activity whose text and button actions come from intent extras. With
 * CALLDIALOG it shows a fixed notice with one button that only closes it. Otherwise it shows a
 * pushed message, or a network-state message chosen by the stored access point test state when
 * NetworkError is set and no button text came. The positive button then dials a first call from a
 * bundle, runs a timed sequence of check messages through a Handler, or closes and follows the
 * link. messageIndex is shared by the network listener and the Handler and steps through one row
 * of NetworkErrorStr.
 */
package com.dalmero.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalmero.KcTestAccessPoint;
import com.dalmero.KcUtil;
import com.dalmero.commonlyused.KcCommStaticFunction;
import com.dalmero.dh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

public class KcDialogActivity extends Activity {
	private String content;// 消息内容
	private String title;// 标题
	private String buttonText;// 按钮
	private TextView dialogcontent,dialogtitle;
	private Button positiveButton,negativeButton;
	private String type;
	private String link;
	private String push_id;
	private Context mContext = this;
	static final private String TAG = "ConnectionService";
	private boolean calldialog = false;
	/**
	 * Read once in onCreate from stored config and compared against KcTestAccessPoint constants,
	 * which picks both the shown row and the positive button's behaviour.
	 */
	private int testAccessPointState = 0;
	public static int msgLength = 0;
	public static String[] StateMessage = new String[5];
	/**
	 * Each row matches one state. Row 0 holds only an intro line, row 1 holds an intro, two
	 * progress lines, a result and a final line, and row 2 holds an intro, five progress lines, a
	 * result and a final line. Index 0 is shown first, and later lines are stepped from index 1.
	 */
	private String[][] NetworkErrorStr = {
		{"网络无法连接，现在去设置网络吧！"},
		{
		 "网络已开启，但无法正常连接网络，请检查网络。",
		 "1.正在检测QQ(www.qq.com)，请稍后...",
		 "2.正在检测百度(www.baidu.com)，请稍后...",
		 "1.检测QQ:www.qq.com，连接失败！\n2.检测百度:www.baidu.com，连接失败！",
		 "检测到您的手机无法正常连接网络(无法登录QQ)，请检查网络设置。"
		},
		{
		 "网络已开启，但无法连接到服务器，请您尝试转换网络接入点。",
		 "1.正在测试接入点1，请稍后...",
		 "2.正在测试接入点2，请稍后...",
		 "3.正在测试接入点3，请稍后...",
		 "4.正在测试接入点4，请稍后...",
		 "5.正在测试接入点5，请稍后...",
		 "1.转换接入点1，接入失败；\n2.转换接入点2，接入失败；\n3.转换接入点3，接入失败；\n4.转换接入点4，接入失败；\n5.转换接入点5，接入失败！",
		 "转换完毕，没有接入点可连接服务器，请您联系客服或重新安装软件。"
		}
	};
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.kc_myself_dialog);
		Intent mintent = this.getIntent();
		calldialog = mintent.getBooleanExtra("CALLDIALOG", false);
		boolean isfirstcall = mintent.getBooleanExtra("isfirstcall", false);
		boolean NetworkError = mintent.getBooleanExtra("NetworkError", false);
		// Read before branching so the initial text and NetworkErrorListener see the same state.
		testAccessPointState = KcUserConfig.getDataInt(mContext, "jkey_testaccesspointstate");
		if(calldialog){
			dialogcontent = (TextView) findViewById(R.id.message);
			positiveButton = (Button) findViewById(R.id.positiveButton);
			negativeButton = (Button) findViewById(R.id.negativeButton);
			// With the negative button hidden, the only action in this mode is the positive
			// button, which just closes.
			negativeButton.setVisibility(View.GONE);
			dialogtitle = (TextView) findViewById(R.id.dialog_title);
			positiveButton = (Button) findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(positiveClickListener);
			negativeButton.setOnClickListener(negativeClickListener);
			dialogtitle.setText("提示");
			dialogcontent.setText("无法接听回拨，有可能是您进行了拦截设置或者修改了绑定手机，请您先去修改设置！");
			positiveButton.setText("确定");
			negativeButton.setText("取消");
		}else{
			dialogcontent = (TextView) findViewById(R.id.message);
			positiveButton = (Button) findViewById(R.id.positiveButton);
			negativeButton = (Button) findViewById(R.id.negativeButton);
			dialogtitle = (TextView) findViewById(R.id.dialog_title);
			positiveButton = (Button) findViewById(R.id.positiveButton);
			content = KcCoreService.rtNoNullString(mintent.getStringExtra("messagebody"));
			title = KcCoreService.rtNoNullString(mintent.getStringExtra("messagetitle"));
			buttonText = KcCoreService.rtNoNullString(mintent.getStringExtra("messagebuttontext"));
			link = KcCoreService.rtNoNullString(mintent.getStringExtra("messagelink"));
			type = KcCoreService.rtNoNullString(mintent.getStringExtra("messagelinktype"));
			push_id = KcCoreService.rtNoNullString(mintent.getStringExtra("push_id"));
			dialogtitle.setText(title);
			dialogcontent.setText(content);	
			// A non-empty button text from the intent takes precedence over the network layout, so
			// the intent's title and body stay shown even when NetworkError is set.
			if(buttonText != null && buttonText.length() > 0)
				positiveButton.setText(buttonText);
			else{
				if(NetworkError){
					dialogtitle.setText("温馨提示");
					// If the state matches none of the three constants, only the title changes and
					// the body keeps the intent's content.
					if(testAccessPointState == KcTestAccessPoint.MSG_NONETWORK){
						dialogcontent.setText(NetworkErrorStr[0][0]);
						positiveButton.setText("确定");
						negativeButton.setVisibility(View.GONE);
					}else if(testAccessPointState == KcTestAccessPoint.MSG_NOLINKNETWORK){
						dialogcontent.setText(NetworkErrorStr[1][0]);
						positiveButton.setText("立即检测");
						negativeButton.setText("取消");
					}else if(testAccessPointState == KcTestAccessPoint.MSG_CONVERTNETWORK){
						dialogcontent.setText(NetworkErrorStr[2][0]);
						positiveButton.setText("立即转换");
						negativeButton.setText("取消");
					}
				}else
				positiveButton.setText("确定");
			}
			negativeButton.setText("取消");
			// The listener is chosen in this order: isfirstcall first, then NetworkError, then the
			// link handler. The choice does not depend on whether button text was given.
			if(isfirstcall){
				positiveButton.setOnClickListener(new firstCallListener(mintent.getBundleExtra("callinfo")));
			}else if(NetworkError){
				positiveButton.setOnClickListener(new NetworkErrorListener());
			}else
				positiveButton.setOnClickListener(positiveClickListener);
			negativeButton.setOnClickListener(negativeClickListener);
			CustomLog.i(TAG, "content="+content+"\nlink="+link+"\ntype="+type);
		}
	}
	/**
	 * Outside call mode it closes, sends feedback when a push id exists, then handles the link by
	 * type. "in" starts the action stored under DfineGoMainAction with the link as an extra when
	 * the app is not in the foreground, otherwise it uses showActivity. "out" opens the link as a
	 * URI, and any other type just closes.
	 */
	private OnClickListener positiveClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(calldialog){
				finish();
				// finish() does not end this method, so the flag is reset afterwards.
				calldialog = false;
			}else{
				finish();
				if(push_id != null && push_id.length() > 0){
					KcUtil.StartfeedBack(mContext, push_id);
				}
				if(type.equals("in")) {
					if(!KcUserConfig.CurAPPFORGROUND){
						Intent mintent = new Intent(KcUserConfig.getDataString(mContext,"DfineGoMainAction"));
						mintent.putExtra("messagelink", link);
						KcDialogActivity.this.startActivity(mintent);
					}else{
						KcUtil.showActivity(link, true, mContext);
					}
				} else if(type.equals("out")){
					Uri uri = Uri.parse(link);  
					Intent mintent = new Intent(Intent.ACTION_VIEW,uri);  
					KcDialogActivity.this.startActivity(mintent);
				}
			}
		}
	};
	private OnClickListener negativeClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * With no network it closes and opens wireless settings. In the other two states it hides both
	 * buttons, shows the first progress line and schedules the Handler for 2000 ms later while
	 * lines remain.
	 */
	private class NetworkErrorListener implements OnClickListener{
		public void onClick(View v) {
			// Resetting to 1 makes each tap start at the first line after the intro. For example,
			// row 1 has length 5, so a tap shows [1], the index becomes 2, and since 5 > 2 the
			// Handler is scheduled.
			messageIndex=1;
			if(testAccessPointState == KcTestAccessPoint.MSG_NONETWORK){
				finish();
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	    		mContext.startActivity(intent);
			}else if(testAccessPointState == KcTestAccessPoint.MSG_NOLINKNETWORK){
				positiveButton.setVisibility(View.GONE);
				negativeButton.setVisibility(View.GONE);
				dialogtitle.setText("正在检测，请稍候...");
				dialogcontent.setText(NetworkErrorStr[1][messageIndex++]);
				if(NetworkErrorStr[1].length>messageIndex){
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}else if(testAccessPointState == KcTestAccessPoint.MSG_CONVERTNETWORK){
				positiveButton.setVisibility(View.GONE);
				negativeButton.setVisibility(View.GONE);
				dialogtitle.setText("正在检测，请稍候...");
				dialogcontent.setText(NetworkErrorStr[2][messageIndex++]);
				if(NetworkErrorStr[1].length>messageIndex){
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		}
    }
	/**
	 * Touched only by the listener and the Handler, both on the thread that built the activity,
	 * since a no-argument Handler binds to the current thread's looper.
	 */
	private int messageIndex=0;
    /**
     * Each message shows the next line and reschedules itself until the row ends, and then the
     * last line stays. In row 1 it shows [2], [3] and [4]; after [4] the index is 5, which is not
     * less than 5, so the button returns.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		// At the end of this state only the positive button comes back, and it closes and
    		// opens wireless settings.
    		if(testAccessPointState == KcTestAccessPoint.MSG_NOLINKNETWORK){
    			dialogcontent.setText(NetworkErrorStr[1][messageIndex++]);
    			if(NetworkErrorStr[1].length>messageIndex){
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}else{
					dialogtitle.setText("温馨提示");
					positiveButton.setText("确定");
					positiveButton.setVisibility(View.VISIBLE);
					positiveButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							finish();
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				    		mContext.startActivity(intent);
						}
					});
				}
    		}else if(testAccessPointState == KcTestAccessPoint.MSG_CONVERTNETWORK){
    			dialogcontent.setText(NetworkErrorStr[2][messageIndex++]);
    			if(NetworkErrorStr[2].length>messageIndex){
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}else{
					// At the end of this state both buttons come back, and the positive one closes
					// and dials support.
					dialogtitle.setText("温馨提示");
					positiveButton.setText("联系客服");
					positiveButton.setVisibility(View.VISIBLE);
					negativeButton.setVisibility(View.VISIBLE);
					positiveButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							finish();
							String servicePhone = KcUserConfig.getDataString(mContext, "service_phone");
							// The stored number is used if it is at least 3 characters long.
							// Otherwise a resource number is used with its spaces and hyphens
							// removed. ACTION_DIAL only fills the dialer and does not place the
							// call.
							if(servicePhone.length() < 3)
								servicePhone = mContext.getResources().getString(R.string.ap_kf_mobile).replace(" ", "").replace("-", "");
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
			    			KcDialogActivity.this.startActivity(intent);
						}
					});
				}
    		}
    	};
    };
    /**
     * Holds the callinfo bundle from the intent and, on click, closes and passes its name,
     * callnumber and local entries to dialphone.
     */
    private class firstCallListener implements OnClickListener{
		private Bundle bundle=null;
		public firstCallListener(Bundle mBundle){
			bundle = mBundle;
		}
    	public void onClick(View v) {
    		finish();
    		KcCommStaticFunction.dialphone(bundle.getString("name"),bundle.getString("callnumber"), bundle.getString("local"),mContext);
    	}
    }
}
