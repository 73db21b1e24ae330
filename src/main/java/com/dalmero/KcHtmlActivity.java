/*
 * Shows a web page in a WebView under a title bar, with a bottom button whose text and click
 * handler are chosen by matching the "title" extra against fixed strings. init reads the intent
 * extras, sets up the button, loads the "url" extra and attaches a client. The client shows a
 * loading dialog when a page starts and hides it when the page finishes. Finishing a page also
 * reveals the button when "flag" is "true" and fills the account rows when "uidflag" is "true".
 */
package com.dalmero;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.dalmero.service.KcFavourableActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

/**
 * 通用HTML页面展示界面
 */
public class KcHtmlActivity extends KcBaseActivity {
	private final String TAG = "KcHtmlActivity";
	private WebView mWebView;
	private Button mWebViewButton;// 页面底部按钮
	private LinearLayout upomp_uid_layout;
	private LinearLayout upomp_line_layout;
	private LinearLayout upomp_type_layout;
	private TextView upomp_uid;
	private TextView upomp_type;
	String flagbutton = "";//初始化值为空
	private ScrollView ScrollContainer;
	private String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容视图
		setContentView(R.layout.kc_html);
		// 初始化绑定控件
		upomp_uid_layout = (LinearLayout) findViewById(R.id.upomp_uid_layout);
		upomp_line_layout = (LinearLayout) findViewById(R.id.upomp_line_layout);
		upomp_type_layout = (LinearLayout) findViewById(R.id.upomp_type_layout);
		upomp_uid = (TextView) this.findViewById(R.id.upomp_uid);
		upomp_type = (TextView) this.findViewById(R.id.upomp_type);
		this.initTitleNavBar();
		this.showLeftNavaBtn();
		init();
	}
	
	private void init(){
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// A missing title becomes empty so the equals checks below cannot throw; an empty title
		// matches none of them and the button is hidden.
		if (title == null) {
			title = "";
		}
		mTitleTextView.setText(title);//设置标题栏

		ScrollContainer = (ScrollView) findViewById(R.id.Scroll_Container);
		final String flag = intent.getStringExtra("flag");//true or false
		final String uidflag = intent.getStringExtra("uidflag");
		final String mPakDesc = intent.getStringExtra("mPakDesc");
		mWebViewButton = (Button) findViewById(R.id.webbiewbutton);
		// 根据标题设置底部按钮的文字和点击事件
		if (title.equals("资费说明")) {
			mWebViewButton.setOnClickListener(mWebViewButtonTariffListener); // 设置按钮点击事件监听器
			mWebViewButton.setText("查看优惠");
		} else if (title.equals("充值说明")) {
			mWebViewButton.setOnClickListener(mWebViewButtonRechargeListener);
			mWebViewButton.setText("我要充值");
		} else if (title.equals("VIP会员中心")) {
			mWebViewButton.setOnClickListener(mWebViewButtonRechargeListener);
			mWebViewButton.setText("我要成为会员");
		} else if (title.equals("银联卡支付")) {
			// On the card payment page the usual button is hidden, and a separate confirm button
			// wired to the broadcast handler is shown in its place.
			mWebViewButton.setVisibility(View.GONE);
			Button upomp_recharge=(Button) findViewById(R.id.upomp_recharge);
			upomp_recharge.setVisibility(View.VISIBLE);
			upomp_recharge.setText("确定充值");
			upomp_recharge.setOnClickListener(mWebViewButtonUpmopListener);
		} else if (title.equals("服务条款")) {
			mWebViewButton.setText("我已阅读该条款");
			mWebViewButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					KcHtmlActivity.this.finish();
				}
			});
		} else {
			mWebViewButton.setVisibility(View.GONE);
		}
		String url = intent.getStringExtra("url");
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.requestFocus(View.FOCUS_DOWN);
		// Downloads are not saved by the WebView; the URL goes to whatever activity handles
		// ACTION_VIEW.
		mWebView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		//页面加载将对话框和底部按钮显示
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url)
		    {
				super.onPageFinished(view, url);
				// 关闭对话框
				try {
					dismissProgressDialog();
					// If the "flag" or "uidflag" extra is missing, equals throws here and the
					// catch below absorbs it after the dialog is already dismissed, so the button
					// and rows keep their current visibility.
					if(flag.equals("true")){
						mWebViewButton.setVisibility(View.VISIBLE);
					}
					if(uidflag.equals("true")){
						upomp_uid_layout.setVisibility(View.VISIBLE);
						upomp_line_layout.setVisibility(View.VISIBLE);
						upomp_type_layout.setVisibility(View.VISIBLE);
						// The account row shows the value stored under "PREFS_ID_OF_KC", and the
						// type row shows the "mPakDesc" extra.
						upomp_uid.setText(KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC"));
						upomp_type.setText(mPakDesc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				CustomLog.i(TAG, url);
				// Only the card payment page sends clicked links to an outside viewer; every other
				// page loads them in this same WebView.
				if(title.equals("银联卡支付")){
					Intent intent=new Intent();
					 intent.setAction("android.intent.action.VIEW");    
					 Uri content_url = Uri.parse(url);   
					 intent.setData(content_url); 
					 startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				// Posting queues the scroll to run after the current work, and scrolling up by
				// 6000 pixels returns the container to its top for content up to that height.
				ScrollContainer.post(new Runnable() {
					public void run() {
						ScrollContainer.scrollBy(0, -6000);//滚动到顶部
					}
				});
				// Returning true tells the WebView this URL was already handled here, so it does
				// not load it a second time.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				CustomLog.i(TAG, url);
			
				ScrollContainer.post(new Runnable() {
					public void run() {
						ScrollContainer.scrollBy(0, -6000);//开始打开页面的时候滚动到顶部
					}
				});
				//打开对话框
				try {
					loadProgressDialog("正在加载页面，请稍候...");
				} catch (Exception e) {
					e.printStackTrace();
				}
				//开启一个线程，20秒之后，对话框自动退出
				new Thread(new Runnable(){

					public void run() {
						try {
							// Each page start launches its own timer thread, which calls
							// dismissProgressDialog after 20 seconds whether or not onPageFinished
							// has run.
							Thread.sleep(20000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						//关闭对话框
						dismissProgressDialog();
					}
					
				}).start();
			}
		});
	}
	
	// 查看优惠
	private OnClickListener mWebViewButtonTariffListener = new OnClickListener(){
		// This page closes before the offers screen opens, so going back from that screen does not
		// return here.
		public void onClick(View v) {
			finish();
			Intent intent = new Intent();
			intent.setClass(mContext, KcFavourableActivity.class);
			startActivity(intent);
		}
	};
	private OnClickListener mWebViewButtonUpmopListener = new OnClickListener(){
			public void onClick(View v) {
				finish();
				// 发送银联支付广播
				Intent intent = new Intent("com.dalmero.dh.upmop");
				sendBroadcast(intent);
				CustomLog.i("123", "send upmop");
				}
	};
	
	
	
	private OnClickListener mWebViewButtonRechargeListener = new OnClickListener(){
		public void onClick(View v) {
			finish();
			 // The recharge and VIP titles share this handler, which passes "200" to
			 // KcUtil.showActivity.
			 KcUtil.showActivity("200", true, mContext);
		}
	};
	
	// 点击键盘按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks the WebView's history, and only reaches the default handling
		// when there is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebView.canGoBack()) {
			this.mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is hidden on pause so it does not stay up when the user leaves in the middle
		// of a load.
		dismissProgressDialog();
	}
}
