/*
 * Finishes the favorites page's activity when the title-bar return button it is attached to is
 * clicked.
 */
package com.jalmetix.ads;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final FavoritesPage owner;

  BackClickListener(FavoritesPage myFavorite) {
    owner = myFavorite;
  }

  public void onClick(View v) {
    owner.activity.finish();
  }
}
