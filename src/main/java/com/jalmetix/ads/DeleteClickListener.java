/*
 * Handles a tap on a finished download's delete button by asking the adapter for a confirmation
 * dialog for the item keyed by getStatus(). The two strings become the dialog's title and the
 * start of its message.
 */
package com.jalmetix.ads;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final DownloadExpandAdapter parent;
	final AdItem info;
	
	DeleteClickListener(DownloadExpandAdapter parent, AdItem info) {
		this.parent=parent;
		this.info=info;
	}
	
	@Override
	public void onClick(View v) {
		String package_name = info.getStatus();
		String prompt1 = "已下载将被删除";
		String prompt2 = "是否删除";
		parent.showDeleteDialog(parent.activity,package_name,info,prompt1,prompt2);
	}
	
}
