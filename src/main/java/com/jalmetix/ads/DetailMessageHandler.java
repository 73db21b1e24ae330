/*
 * Dispatches handler messages by their what code to the owning page, sending 11 and -11 to
 * callback and 22 and -22 to handleResult.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class DetailMessageHandler extends Handler {
	AdDetailPage owner;
	
	DetailMessageHandler(AdDetailPage owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			owner.callback(11);
		} else if (msg.what == -11) {
			owner.callback(-11);
		} else if (msg.what == 22) {
			owner.handleResult(22, "0");
		} else if (msg.what == -22) {
			// Only -22 forwards arg1, as text; 22 always passes "0".
			owner.handleResult(-22, msg.arg1+ "");
		}
	}

}
