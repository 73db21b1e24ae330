package com.jalmetix.ads;

import android.os.Looper;

class CommentUploadThread extends Thread {

    final CommentDialog owner;

    CommentUploadThread(CommentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The looper lets uploadComment use code that needs one; loop() then handles what is
        // already queued and ends.
        Looper.prepare();
        owner.uploadComment();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
