/*
 * Reacts to a tap on a CommentView's load-more button by putting the button in a loading state and
 * calling refresh on that view.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.Button;

/**
 * 点击加载更多时显示加载进度并刷新
 */
class CommentLoadMoreListener implements View.OnClickListener {

	final CommentView commentViewContainer;
	
	CommentLoadMoreListener(final CommentView commentViewContainer) {
		this.commentViewContainer = commentViewContainer;
	}
	
	@Override
	public void onClick(final View v) {
		
		// A tap does something only while busyFlag is 1; any other value ignores the click.
		if (commentViewContainer.busyFlag == 1){
			Button button = commentViewContainer.loadMoreButton;
			button.setText("正在加载中. . .");
			commentViewContainer.loadMoreBar.setVisibility(View.VISIBLE);
			
			commentViewContainer.refresh();
		}		
	}
}
