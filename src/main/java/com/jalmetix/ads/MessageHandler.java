/*
 * Handler that carries ItemDetailPage load results back from worker threads. Codes 11 and -11 hide
 * the loading layout and pass "succ" or "fail" to showResult, and 22 and -22 pass them to
 * onMoreResult. Any other code is ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MessageHandler extends Handler
{
    final ItemDetailPage owner;

    MessageHandler(ItemDetailPage searchpage)
    {
        // The no-argument Handler binds to the creating thread's looper, so building this on the
        // UI thread keeps the view updates there.
        super();
        owner = searchpage;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 11)
        {
            if (owner.loadingLayout != null)
            {
                owner.loadingLayout.setVisibility(View.GONE);
            }
            owner.showResult("succ");
        }
        else if (msg.what == -11)
        {
            if (owner.loadingLayout != null)
            {
                owner.loadingLayout.setVisibility(View.GONE);
            }
            owner.showResult("fail");
        }
        else if (msg.what == 22)
        {
            owner.onMoreResult("succ");
        }
        else if (msg.what == -22)
        {
            owner.onMoreResult("fail");
        }
    }

}
