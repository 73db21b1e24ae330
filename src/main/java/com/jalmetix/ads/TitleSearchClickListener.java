/*
 * Passes the fixed code "28" and the controller's activity to helper.openCommentActivity; only the
 * code differs from the download listener.
 */
package com.jalmetix.ads;

import android.view.View;

// 标题栏搜索按钮的点击事件
class TitleSearchClickListener implements View.OnClickListener {
	final AdTabController owner;

	TitleSearchClickListener(AdTabController ad30TabController) {
		owner = ad30TabController;
	}

	public void onClick(View v) {
		owner.helper.openCommentActivity(owner.activity, "28");
	}

}
