/*
 * Runs upload results on the dialog's thread: 11 calls onUploadSucceeded, -11 calls
 * onUploadFailed, and other codes are ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class CommentDialogHandler extends Handler {

    final CommentDialog owner;

    CommentDialogHandler(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 11) {
            owner.onUploadSucceeded();
        } else if(msg.what == -11) {
            owner.onUploadFailed();
        }
    }
}
