/*
 * Click handler that finishes the CommentView's activity, so whatever view it is attached to acts
 * as a close button.
 */
package com.jalmetix.ads;

import android.view.View;

class CommentFinishListener implements View.OnClickListener {
    final CommentView commentView;

    CommentFinishListener(CommentView commentView) {
        super();
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        this.commentView.activity.finish();
    }
}
