/*
 * Shows a guide screen whose body comes from the stored "start_guide_content" value when that
 * value is non-empty; otherwise the layout's own text is kept. The button opens KC2011 and closes
 * this screen. The back key opens KC2011 with "isNormalFlow" set to false and then passes the key
 * on.
 */
package com.dalmero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.quadalor.base.KcUserConfig;

public class KcRegistrationGuideActivity extends Activity {
	private Context mContext;
	private Button mRegGuideButton;//注册向导界面按钮
	private TextView mRegGuideBodyTextView;
	public KcRegistrationGuideActivity(){
		// mContext is set in the constructor so that the listener and the key handler can build
		// intents from it.
		mContext=this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_reg_guide);		
		mRegGuideButton=(Button)findViewById(R.id.reg_guide_button);
		mRegGuideBodyTextView = (TextView) findViewById(R.id.reg_guide_body);
		String textString = KcUserConfig.getDataString(mContext, "start_guide_content");
		if (textString != null && !textString.equals("")) {
			mRegGuideBodyTextView.setText(textString);
		}
		mRegGuideButton.setOnClickListener(new mRegGuideButtonListener());
	}
	private class mRegGuideButtonListener implements OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, KC2011.class);
			startActivity(intent);
			KcRegistrationGuideActivity.this.finish();
		
		}	
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		if(keyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(mContext, KC2011.class);
			// Unlike the button path, this launch does not call finish here; the key still goes to
			// the default handling below.
			intent.putExtra("isNormalFlow", false);//由后退键返回，非正常流程
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
