package com.jalmetix.ads;

import android.view.View;

// 我来说说
class WriteCommentListener implements View.OnClickListener {
	final AdDetailPage owner;

	WriteCommentListener(AdDetailPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openReComment();
	}
}
