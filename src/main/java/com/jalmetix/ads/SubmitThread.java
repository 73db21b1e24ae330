/*
 * Worker thread that runs one sendFeedback call for the given suggestion and contact, off the
 * thread that started it.
 */
package com.jalmetix.ads;

import android.os.Looper;

class SubmitThread extends Thread {
  final FeedbackPage owner;
  final String suggestion;
  final String contact;

  SubmitThread(FeedbackPage myFeedback, String sugg, String cont) {
    owner = myFeedback;
    suggestion = sugg;
    contact = cont;
  }

  public void run() {
    // prepare gives this thread a looper. quitSafely before loop makes loop return once the
    // messages already due are handled, so the thread ends.
    Looper.prepare();
    owner.sendFeedback(suggestion, contact);
    Looper.myLooper().quitSafely();
    Looper.loop();
  }
}
