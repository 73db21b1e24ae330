/*
 * Routes RecommendTabView load results by message code: 44, 444 and 4444 set pendingCount to 1 and
 * refresh from "db", 33 refreshes from "service", and 55 or -55 report load-more success or
 * failure.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class ScreenHandler extends Handler {
	final RecommendTabView owner;
	ScreenHandler(RecommendTabView owner){
		this.owner=owner;
	}
	public void handleMessage(Message message) {
		if ((message.what == 44) || (message.what == 444) || (message.what == 4444)) {
			this.owner.pendingCount = 1;
			this.owner.refreshWithMode("db", message.what);
		}else if(message.what==-44){
			this.owner.pendingCount = 0;
		} else if (message.what == 33) {
			this.owner.refreshWithMode("service", message.what);
		} else if (message.what == -33) {
			this.owner.noDataView.setVisibility(8);
			// The error shows only while pendingCount is 0, as set by -44.
			if (this.owner.pendingCount == 0) {
				this.owner.showError(message.arg1+"");
			}
			this.owner.pageNo= 0;
		} else if (message.what == 55) {
			this.owner.onLoadMoreResult("succ");
		} else if (message.what == -55)
			this.owner.onLoadMoreResult("fail");
	}
}
