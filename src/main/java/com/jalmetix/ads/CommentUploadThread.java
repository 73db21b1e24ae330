package com.jalmetix.ads;

import android.os.Looper;

class CommentUploadThread extends Thread {

    final CommentDialog owner;

    CommentUploadThread(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The looper lets uploadComment use code that needs one; loop() then keeps the thread
        // alive.
        Looper.prepare();
        owner.uploadComment();
        Looper.loop();
    }
}
