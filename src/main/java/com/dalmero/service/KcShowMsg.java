/*
 * Shows the body of a pushed message and, when its button is tapped, sends the user to the linked
 * target. onCreate first checks the "localpush" extra: local pushes never show the layout and are
 * forwarded and finished at once, while cloud pushes fill the text and button from extras and wait
 * for a tap. The click listener reads the fields that onCreate stored and picks in-app navigation
 * or an external view by the link type.
 */
package com.dalmero.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;

/**
 *显示推送的消息内容
 *class KcShowMsg
 */
public class KcShowMsg extends Activity {
	
	private Context mContext = KcShowMsg.this;
	private TextView notice_content;
	private Button notice_button;
	private String content;
	private String link;
	private String type;
	private String buttonText;
	private String push_id;//参数控制中的id
	/**
	 * click button_goKc_activity, direct to appropriate activities using link (url or some other info)
	 */
	private View.OnClickListener goKcActivity = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The activity is closed first, so the message screen does not stay on the back stack
			// behind whatever the link opens.
			finish();
			
			// prepare for push feedback
			if (push_id != null && push_id.length() > 0) {
				KcUtil.StartfeedBack(mContext, push_id);
			}
			
			// Only "in" and "out" lead anywhere; any other type just closes the screen after the
			// feedback call.
			if(type.equals("in")) {
				// When the app is not in the foreground, the main screen is started through the
				// action name kept in KcUserConfig, with the link passed along as "messagelink";
				// otherwise KcUtil.showActivity opens it directly.
				if(!KcUserConfig.CurAPPFORGROUND) {
					Intent intent = new Intent(KcUserConfig.getDataString(mContext, "DfineGoMainAction"));
					intent.putExtra("messagelink", link);
					startActivity(intent);
				} else {
					KcUtil.showActivity(link, true, mContext);
				}
			}else if(type.equals("out")) {
				Uri uri = Uri.parse(link);  
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.kc_notice_display);
		Intent intent = getIntent();
		if(intent.getBooleanExtra("localpush", false)) {
			//本地推送处理方法。
			link = intent.getStringExtra("messagelink");
			// A size of zero means KcApplication holds no registered activities, so the link is
			// routed through the main action instead of being opened on its own.
			if(KcApplication.getInstance().getActivitySize()==0) {
				Intent mainintent = new Intent(KcUserConfig.getDataString(mContext, "DfineGoMainAction"));
				mainintent.putExtra("messagelink", link);
				startActivity(mainintent);
			} else {
				KcUtil.showActivity(link, true, mContext);
			}
			finish();
		} else {
			//云推送处理方法
			notice_content = (TextView)findViewById(R.id.notice_content);
			notice_button = (Button)findViewById(R.id.notice_buttontext);

			content = intent.getStringExtra("messagebody");
			link = intent.getStringExtra("messagelink");
			type = intent.getStringExtra("messagelinktype");
			buttonText = intent.getStringExtra("messagebuttontext");
			
			// 参数控制里的push_id
			push_id = intent.getStringExtra("push_id");

			// An empty or missing body or button text leaves the layout's default text in place.
			if(content != null && content.length()>0) {
				notice_content.setText(content);
			}
			if(buttonText != null && buttonText.length()>0) {
				notice_button.setText(buttonText);
			}
			notice_button.setOnClickListener(goKcActivity);
			KcApplication.getInstance().addActivity(this);
		}
	}
}
