package com.dalmero.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.dalmero.weibo.WeiboActivity;
import com.quadalor.base.KcUserConfig;

/**
 * 签到分享: after a sign-in worth telling (or from the sign-in screen's share button, SIGNSHARE) it
 * offers to share the award (pref signin_share) through the share screen. "Don't ask again" sets
 * share_judge, which stops the sign-in screen from offering it after a sign-in.
 */
public class KcSigninDialog extends Activity {
	private boolean mNoMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_signin_dialog);
		final boolean signShare = getIntent().getBooleanExtra("SIGNSHARE", false);
		final String award = KcUserConfig.getDataString(this, "signin_share");
		((TextView) findViewById(R.id.sign_dialog_title)).setText(signShare ? "分享签到奖励" : "签到成功");
		((TextView) findViewById(R.id.share_text)).setText(award.length() > 0 ? award : getString(R.string.sign_in_share));
		final TextView judge = (TextView) findViewById(R.id.share_judge_layout).findViewWithTag("judge");
		findViewById(R.id.share_judge_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNoMore = !mNoMore;
				judge.setCompoundDrawablesWithIntrinsicBounds(mNoMore ? R.drawable.choose_yes : R.drawable.choose_no, 0, 0, 0);
			}
		});
		findViewById(R.id.share_sure_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
				Intent intent = new Intent(KcSigninDialog.this, WeiboActivity.class);
				intent.putExtra("AboutBusiness", new String[] { "0", "签到分享", award.length() > 0 ? award : getString(R.string.sign_in_share) });
				startActivity(intent);
			}
		});
		findViewById(R.id.share_cancel_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		if (mNoMore) {
			KcUserConfig.setData(this, "share_judge", true);
		}
		finish();
	}
}
