/*
 * Click handler that closes the ItemDetailPage screen by calling finish() on the page's activity.
 */
package com.jalmetix.ads;

import android.view.View;

class FinishClickListener2
	implements View.OnClickListener
{
    final ItemDetailPage owner;

    FinishClickListener2(ItemDetailPage searchpage)
    {
        owner = searchpage;
        
    }

    public void onClick(View view)
    {
        owner.activity.finish();
    }
}
