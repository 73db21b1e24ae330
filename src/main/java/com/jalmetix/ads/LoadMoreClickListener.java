/*
 * Starts a favorites load-more when the footer button is clicked, showing loading text and the
 * progress bar.
 */
package com.jalmetix.ads;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
  final FavoritesPage owner;

  LoadMoreClickListener(FavoritesPage myFavorite) {
    owner = myFavorite;
  }

  public void onClick(View v) {
    // canLoad is 0 while a fetch runs, so clicks in that time do nothing.
    if(owner.canLoad == 1) {
      owner.loadButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
      owner.loadBar.setVisibility(View.VISIBLE);
      owner.loadMore();
    }
  }
}
