/*
 * Finishes the CommentDialog's Activity through closeActivity when the cancel button is clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CommentDialog owner;

    CancelClickListener(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        owner.closeActivity();
    }
}
