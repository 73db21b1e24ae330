/*
 * Finishes the CommentDialog's Activity directly when the title bar's back layout is clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

    final CommentDialog owner;

    CloseClickListener2(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
