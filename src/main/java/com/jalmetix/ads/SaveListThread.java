/*
 * On its own thread, passes the list to queryAdList with the application context and then clears
 * it in place, so the caller's list is empty afterwards.
 */
package com.jalmetix.ads;

import java.util.List;

class SaveListThread extends Thread {
    final FavoriteClickListener owner;
    final List items;

    SaveListThread(FavoriteClickListener owner, List items)
    {
        this.owner = owner;
        this.items = items;
    }//method

    @Override
    public void run()
    {
    this.owner.page.resHelper.queryAdList(this.owner.page.activity.getApplicationContext(), this.items);
    this.items.clear();
    }//method

}//class
