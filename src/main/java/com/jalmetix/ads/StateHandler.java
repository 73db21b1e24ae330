/*
 * Routes result codes posted by the request threads to PushManager on the handler's thread. Config
 * codes go to onConfigResult, data codes to onDataResult and heartbeat codes to onHeartbeatResult;
 * other codes are ignored. Checks run in that order, so if two codes share a value, the earlier
 * branch wins.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

/**
 * 处理各请求线程结果的Handler
 */
class StateHandler extends Handler {
    final PushManager owner;

    /**
     * 构造函数
     * @param pushManager 主类对象
     */
    StateHandler(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == this.owner.codeOk || message.what == this.owner.codeNone) {
            this.owner.onConfigResult(message.what);
        } else if (message.what == this.owner.codeNetwork || message.what == this.owner.codeOther) {
            this.owner.onDataResult(message.what);
        } else if (message.what == this.owner.codeHeartOk || message.what == this.owner.codeHeartError) {
            this.owner.onHeartbeatResult(message.what);
        }
    }
}
