/*
 * Runs the dialog's validation and upload flow when the submit button is clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {

    final CommentDialog owner;

    SubmitClickListener2(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitComment();
    }
}
