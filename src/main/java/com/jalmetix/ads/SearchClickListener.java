/*
 * Opens the comment activity with the code 28 when the manage page's title-bar search button is
 * clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
  final ManagePage owner;

  SearchClickListener(ManagePage myAppsCategroy) {
    owner = myAppsCategroy;
  }

  public void onClick(View v) {
    owner.helper.openCommentActivity(owner.activity, "28");
  }
}
