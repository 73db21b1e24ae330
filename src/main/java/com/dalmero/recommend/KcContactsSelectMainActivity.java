/*
 * Hosts the contact selection screen as an embedded activity in its frame body, with a title bar
 * whose back button finishes this group. It reads the "BATCHREMOVE" flag from its own intent,
 * titles itself for bulk delete or friend selection to match, and passes the same flag to
 * KcContactsSelectActivity, which takes its mode from it.
 */
package com.dalmero.recommend;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.Resource;

public class KcContactsSelectMainActivity extends ActivityGroup {
    private FrameLayout container  = null;
    public Context mContext= this;
    protected ImageView mLeftIcon;
    protected  ImageView mRightIcon;
    protected TextView mTitleTextView,title_right_txt;
    private LinearLayout mBtnNavLeft,mBtnNavRight;
	private LinearLayout mLeftLine, mRightLine;
	private TextView mCurrentTabView;
	private boolean batchremove = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Logs action 1122 with the current time in seconds.
    	Resource.appendJsonAction(1122, System.currentTimeMillis() / 1000L);
		// Requesting no title must happen before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
    	setContentView(R.layout.kc_contacts_select_tabhost);
    	mCurrentTabView = ((TextView) findViewById(R.id.sys_title_txt));
    	((ImageView) findViewById(R.id.title_back)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.title_vertical_line_left))
				.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.title_vertical_line_left_two))
				.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.btn_nav_left))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		batchremove = getIntent().getBooleanExtra("BATCHREMOVE", false);	
		if (batchremove) {
			mCurrentTabView.setText("批量删除");
		}else {
			mCurrentTabView.setText("选择好友");
		}
        container = (FrameLayout) findViewById(R.id.contacts_select_body);   
        // Runs after batchremove is read, because the embedded activity's intent carries that
        // value.
        defaultTabSelected();
        KcApplication.getInstance().addActivity(this);
    }
    // Embeds the contact selection list as the body of this group
    private void defaultTabSelected() {
        // The child is started under the id "Module1", and its window's decor view is inserted as
        // this group's visible content.
        container.addView(getLocalActivityManager().startActivity("Module1",
                new Intent(this, KcContactsSelectActivity.class).putExtra("BATCHREMOVE", batchremove).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView());
    }
    
}
