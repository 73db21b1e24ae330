/*
 * When loading is allowed, the button shows loading text and a progress bar, then loadMore runs.
 */
package com.jalmetix.ads;

import android.view.View;

class LoadMoreClickListener2 implements View.OnClickListener {

    final FavoritesPage owner;

    LoadMoreClickListener2(FavoritesPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        if(owner.canLoad == 1) {
            owner.loadButton.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d. . .");
            owner.loadBar.setVisibility(View.VISIBLE);
            owner.loadMore();
        }
    }
}
