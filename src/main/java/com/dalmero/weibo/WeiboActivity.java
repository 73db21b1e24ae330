package com.dalmero.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalmero.KcBaseActivity;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;

/**
 * 分享（更多）：extra AboutBusiness = {type, title, text}. The user edits the text and shares it
 * through the platform's share chooser.
 */
public class WeiboActivity extends KcBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weibo_share);
		initTitleNavBar();
		showLeftNavaBtn();
		String[] about = getIntent().getStringArrayExtra("AboutBusiness");
		mTitleTextView.setText(about != null ? about[1] : "分享");
		final EditText input = (EditText) findViewById(R.id.weibo_input);
		input.setText(about != null ? about[2] : getString(R.string.weibo_award_text));
		findViewById(R.id.weibo_share_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
				startActivity(Intent.createChooser(send, getString(R.string.weibo_share_prompt)));
			}
		});
		KcApplication.getInstance().addActivity(this);
	}
}
