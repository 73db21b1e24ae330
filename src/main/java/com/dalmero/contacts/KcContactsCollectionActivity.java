package com.dalmero.contacts;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.dalmero.KcUtil;
import com.dalmero.dh.R;
import com.quadalor.base.KcApplication;

/**
 * The contacts tab of KC2011: a title bar whose right button adds a contact, over the contact
 * list (KcContactsListActivity) embedded as its body.
 */
public class KcContactsCollectionActivity extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_contacts_collection_tabhost);
		findViewById(R.id.btn_nav_right_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KcUtil.addContact(KcContactsCollectionActivity.this, "");
			}
		});
		((FrameLayout) findViewById(R.id.contacts_body_framlayout)).addView(getLocalActivityManager()
				.startActivity("contacts", new Intent(this, KcContactsListActivity.class)).getDecorView());
		KcApplication.getInstance().addActivity(this);
	}
}
