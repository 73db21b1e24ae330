/*
 * Click handler for the feedback page's return button. It hides the soft keyboard if a view holds
 * focus, waits 200 ms, then finishes the activity.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CloseClickListener implements View.OnClickListener {
  final FeedbackPage owner;

  CloseClickListener(FeedbackPage myFeedback) {
    owner = myFeedback;
  }

  public void onClick(View v) {
    // getCurrentFocus is null when no view has focus, and then there is no window token to hide
    // the keyboard from.
    if (owner.activity.getCurrentFocus() != null) {
      InputMethodManager imm = (InputMethodManager) owner.activity
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(owner.activity.getCurrentFocus()
              .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
    }
    try {
      // 延迟
      new Thread();
      Thread.sleep(200);
      owner.activity.finish();
    } catch (InterruptedException e) {
      // The activity is finished even when the wait is interrupted.
      owner.activity.finish();
      e.printStackTrace();
    }
  }
}
