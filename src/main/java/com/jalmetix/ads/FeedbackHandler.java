/*
 * Handles feedback results posted by FeedbackPage.sendFeedback. Code 11 shows a toast and closes
 * the activity; code -11 reveals failText and leaves the form open for another try.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class FeedbackHandler extends Handler {
  final FeedbackPage owner;

  FeedbackHandler(FeedbackPage myFeedback) {
    owner = myFeedback;
  }

  public void handleMessage(Message msg) {
    if (msg.what == 11) {
      Toast.makeText(owner.activity, "\u611f\u8c22\u60a8\u7684\u53cd\u9988\uff0c\u6211\u4eec\u4f1a\u53ca\u65f6\u5904\u7406\uff01",
              Toast.LENGTH_SHORT).show();
      owner.activity.finish();
    } else if (msg.what == -11) {
      owner.failText.setVisibility(View.VISIBLE);
      owner.failText.setText("\u53cd\u9988\u5931\u8d25");
    }
  }
}
