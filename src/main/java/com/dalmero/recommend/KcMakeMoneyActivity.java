/*
 * Builds the invite screen: the title, headline and detail text come from KcUserConfig keys, and
 * built-in defaults are used when a value is null or empty. The headline is rendered as HTML, and
 * the single button opens KcContactsSelectMainActivity for picking contacts to invite.
 */
package com.dalmero.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;

public class KcMakeMoneyActivity extends KcBaseActivity {	
	private Button SignInButton;
	private TextView SigninNoticeView,SignContentView;
	private TextView FavourateContentView;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		// The action is logged with the time in seconds before super.onCreate runs.
		Resource.appendJsonAction(1121, System.currentTimeMillis() / 1000L);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_makemoney);
		this.initTitleNavBar();
		String title = KcUserConfig.getDataString(mContext,
				"friend_title");
		// A null or empty stored title falls back to the built-in title; the headline and detail
		// below follow the same rule.
		if (title != null && title.length() > 0) {
			mTitleTextView.setText(title);
		} else {
			mTitleTextView.setText("邀请赚话费");
		}
		this.showLeftNavaBtn();
		init();
		KcApplication.getInstance().addActivity(this);
	}
    private void init(){    	
    	SigninNoticeView=(TextView)findViewById(R.id.SigninNoticeView);
    	String headline = KcUserConfig.getDataString(mContext,
    			"friend_headline");
		if (headline != null && headline.length() > 0) {
			// Html.fromHtml turns the stored text's markup, such as "<br/>", into styled text, so
			// the headline may hold HTML.
			SigninNoticeView.setText(Html.fromHtml(headline));
		} else {
			SigninNoticeView.setText(Html.fromHtml("推荐好友成功<br/>即有机会获得最高51.5元/人奖励!"));
		}
    	SignContentView=(TextView)findViewById(R.id.SignContentView);
    	String detail = KcUserConfig.getDataString(mContext,
    			"friend_detail");
		if (detail != null && detail.length() > 0) {
			SignContentView.setText(detail);
		} else {
			SignContentView.setText(getResources().getString(R.string.kcfindfriend));
		}   	
		FavourateContentView=(TextView)findViewById(R.id.FavourateContentView);
		FavourateContentView.setText("注:对方需通过邀请地址注册，登录软件后算推荐成功.");
			
    	SignInButton=(Button)findViewById(R.id.SignInButton);	
    	SignInButton.setText("立即推荐");
    	SignInButton.setOnClickListener(SignInButtonListenter);
    }

    private View.OnClickListener SignInButtonListenter =new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// No "BATCHREMOVE" extra is set, so the select screen reads false and opens in SMS
			// invite mode.
			intent.setClass(mContext, KcContactsSelectMainActivity.class);
			startActivity(intent);
		}
    	
    };
}
