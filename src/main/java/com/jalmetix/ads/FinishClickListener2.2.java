package com.jalmetix.ads;

import android.view.View;

/**
 * Closes the activity hosting the comment view on click.
 */
class FinishClickListener2 implements View.OnClickListener {
    final CommentView commentView;

    FinishClickListener2(CommentView commentView) {
        super();
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        this.commentView.activity.finish();
    }
}
