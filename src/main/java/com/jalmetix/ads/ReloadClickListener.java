/*
 * Forwards every click to CommentView.checkInstalledAndComment, so that action reruns on each
 * click.
 */
package com.jalmetix.ads;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final CommentView loader;

	ReloadClickListener(CommentView commentview) {
		loader = commentview;
	}

	public void onClick(View v) {
		loader.checkInstalledAndComment();
	}

}
