/*
 * Opens the ad detail screen, with code 1212, for a tapped row of the favorites list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final FavoritesPage owner;

  ItemClickListener(FavoritesPage myFavorite) {
    owner = myFavorite;
  }

  public void onItemClick(AdapterView parent, View v, int p, long id) {
    // AppConfig's shared enabled flag is cleared before opening, so further taps are ignored until
    // the flag is set back to true.
    if (AppConfig.getInstance().enabled == true) {
      AppConfig.getInstance().enabled = false;
      AdItem listener = (AdItem) owner.adapter.getItem((int) id);
      owner.helper.openAdDetail(owner.activity, listener,
              "1212");
    }
  }
}
