package com.jalmetix.ads;

import android.view.View;

// 收藏
class StoreClickListener implements View.OnClickListener {
	final AdDetailPage owner;

	StoreClickListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showFavoriteDialog();
	}
}
