package com.jalmetix.ads;

import android.os.Message;

/**
 * 发起请求并把结果通知Handler的线程
 */
class DetailFetchThread extends Thread {
    final PushManager owner;

    /**
     * 构造函数
     *
     * @param pushManager 主类对象
     */
    DetailFetchThread(PushManager pushManager) {
        this.owner = pushManager;
    }

    /**
     * Runs off the main thread and reports only through the owner's handler, so the result is
     * handled on that handler's thread.
     */
    @Override
    public void run() {
        Message message = new Message();
        AdRequester builder = AdRequesterFactory.create(this.owner.context);

        try {
            this.owner.config = builder.requestInfo(this.owner.context);

            if (this.owner.config != null) {
                // Only a summary of "100" sends codeOk; a null config or any other summary sends
                // codeNone, as does an exception.
                if (this.owner.config.getSummary().equals("100")) {
                    message.what = this.owner.codeOk;
                } else {
                    message.what = this.owner.codeNone;
                }
            } else {
                message.what = this.owner.codeNone;
            }

            this.owner.handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = this.owner.codeNone;
            this.owner.handler.sendMessage(message);
        }

    }
}
