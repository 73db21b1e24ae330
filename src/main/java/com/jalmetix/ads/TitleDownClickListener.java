/*
 * Passes the fixed code "25" and the controller's activity to helper.openCommentActivity; only the
 * code differs from the search listener.
 */
package com.jalmetix.ads;

import android.view.View;

// 标题栏下载按钮的点击事件
class TitleDownClickListener implements View.OnClickListener {
	final AdTabController owner;

	TitleDownClickListener(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void onClick(View v) {
		owner.helper.openCommentActivity(owner.activity, "25");
	}
}
