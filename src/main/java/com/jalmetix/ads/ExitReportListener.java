/*
 * Reopens the comment activity with mode 28 after setting AppConfig's enabled flag, then closes
 * the detail page.
 */
package com.jalmetix.ads;

import android.view.View;

class ExitReportListener implements View.OnClickListener {
	
    final AdDetailPage owner;
    
    ExitReportListener(AdDetailPage owner)
    {
    	this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        
        AppConfig.getInstance().enabled = true;
        owner.resHelper.openCommentActivity(owner.activity, "28");
    	owner.activity.finish();
    }

}
