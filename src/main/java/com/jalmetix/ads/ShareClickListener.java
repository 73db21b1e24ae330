package com.jalmetix.ads;

import android.view.View;

// 分享
class ShareClickListener implements View.OnClickListener {
	final AdDetailPage owner;

	ShareClickListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.shareApp();
	}
}
