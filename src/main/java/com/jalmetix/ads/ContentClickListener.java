package com.jalmetix.ads;

import android.view.View;

// 折叠、展开简介
class ContentClickListener implements View.OnClickListener {
	final AdDetailPage owner;

	ContentClickListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleContent(owner.activity, owner.contentView, owner.contentControlText, owner.contentControlIcon);
	}
}
