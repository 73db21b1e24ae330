/*
 * Requests registration data on a background thread and stores it in the owner's backupConfig. It
 * then posts codeHeartOk or codeHeartError to the owner's handler, which StateHandler routes to
 * onHeartbeatResult.
 */
package com.jalmetix.ads;

import android.os.Message;

/**
 * 发起请求并把结果通知Handler的线程
 */
class QueryThread extends Thread {
    final PushManager owner;

    /**
     * 构造函数
     * @param pushManager 主类对象
     */
    QueryThread(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void run() {
        Message message = new Message();
        AdRequester builder = AdRequesterFactory.create(this.owner.context);

        try {
            // backupConfig is assigned before the message is posted, so the handler can read the
            // new value when it runs.
            this.owner.backupConfig = builder.requestRegister(this.owner.context);

            // "100" sends codeHeartOk; a null result or any other summary sends codeHeartError, as
            // does an exception.
            if (this.owner.backupConfig != null) {
                // "100" sends codeHeartOk; a null result or any other summary sends
                // codeHeartError, as does an exception.
                if (this.owner.backupConfig.getSummary().equals("100")) {
                    message.what = this.owner.codeHeartOk;
                } else {
                    message.what = this.owner.codeHeartError;
                }
            } else {
                message.what = this.owner.codeHeartError;
            }

            this.owner.handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = this.owner.codeHeartError;
            this.owner.handler.sendMessage(message);
        }
    }
}
