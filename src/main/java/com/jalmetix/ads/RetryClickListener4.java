/*
 * Calls checkInstalledAndComment on the given CommentView each time its view is tapped.
 */
package com.jalmetix.ads;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {
	final CommentView parent;
	
	
	RetryClickListener4(CommentView parent) {
		this.parent=parent;
	}


	@Override
	public void onClick(View v) {
		parent.checkInstalledAndComment();
	}
}
