/*
 * Each click of the feedback submit button runs the page's validation, which starts the background
 * submit when it passes.
 */
package com.jalmetix.ads;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final FeedbackPage owner;

  SubmitClickListener(FeedbackPage myFeedback) {
    owner = myFeedback;
  }

  public void onClick(View v) {
    owner.validateAndSubmit();
  }
}
