/*
 * Routes result codes posted by FavoritesPage back to the page on this handler's thread. Codes 11
 * and -11 come from fetchFirstPage, and 33 and -33 come from fetchNextPage; any other code is
 * ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class FavoritesHandler extends Handler {
  final FavoritesPage owner;

  FavoritesHandler(FavoritesPage myFavorite) {
    owner = myFavorite;
  }

  public void handleMessage(Message msg) {
    if(msg.what == 11) {
      // 抓取第一页后追加到底部
      owner.appendFirstPage();
    }else if(msg.what == -11) {
      // 显示空数据
      owner.showEmpty();
    } else if(msg.what == 33) {
      owner.handleResult("succ");
    } else if(msg.what == -33) {
      owner.handleResult("fail");
    }
  }
}
