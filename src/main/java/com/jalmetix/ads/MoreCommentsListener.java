package com.jalmetix.ads;

import android.view.View;

// 查看更多评论
class MoreCommentsListener implements View.OnClickListener {
	final AdDetailPage owner;

	MoreCommentsListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openComments();
	}
}
