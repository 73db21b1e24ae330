package com.jalmetix.ads;

import android.view.View;

// 点击屏幕重新获取详情
class RetryLoadListener implements View.OnClickListener {
	final AdDetailPage owner;

	RetryLoadListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ReloadThread(owner).start();
	}
}
