/*
 * Requests system data on a background thread, using the saved get-data summary as the device id.
 * The result is stored in the owner's config, and codeNetwork or codeOther is posted to the
 * owner's handler. StateHandler routes both codes to onDataResult.
 */
package com.jalmetix.ads;

import android.os.Message;

/**
 * 发起请求并把结果通知Handler的线程
 */
class ReportThread3 extends Thread {
    final PushManager owner;

    /**
     * 构造函数
     *
     * @param pushManager 主类对象
     */
    ReportThread3(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void run() {
        Message message = new Message();
        AdRequester builder = AdRequesterFactory.create(this.owner.context);

        try {
            // If loading the saved data throws, the catch below posts codeOther.
            String deviceId = this.owner.logger.loadGetData(this.owner.context).getSummary();
            // DetailFetchThread also writes owner.config, so whichever request finishes last
            // leaves its result there.
            this.owner.config = builder.requestSystemFor(this.owner.context, deviceId);

            if (this.owner.config != null) {
                // "100" sends codeNetwork; a null config or any other summary sends codeOther, as
                // does an exception.
                if (this.owner.config.getSummary().equals("100")) {
                    message.what = this.owner.codeNetwork;
                } else {
                    message.what = this.owner.codeOther;
                }
            } else {
                message.what = this.owner.codeOther;
            }

            this.owner.handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = this.owner.codeOther;
            this.owner.handler.sendMessage(message);
        }

    }
}
