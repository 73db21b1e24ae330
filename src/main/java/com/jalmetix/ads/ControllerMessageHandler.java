/*
 * Maps result codes onto CommentView. 22 and -22 set stateFlag and show stored or default views,
 * 11 shows service data, and 33 and -33 report to onLoadResult.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

class ControllerMessageHandler extends Handler {

    final CommentView owner;

    ControllerMessageHandler(CommentView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 22) {
            owner.stateFlag = 1;
            owner.setupViews("db");
        } else if(msg.what == -22) {
            owner.stateFlag = 0;
            owner.initDefaultViews();
        } else if(msg.what == 11) {
            owner.setupViews("service");
        } else if(msg.what == -11) {
            // Default views appear only when no stored data was shown; pageIndex resets either
            // way.
            if(owner.stateFlag == 0) {
                owner.initDefaultViews();
            }
            owner.pageIndex = 0;
        } else if(msg.what == 33) {
            owner.onLoadResult("succ");
        } else if(msg.what == -33) {
            owner.onLoadResult("fail");
        }
    }
}
