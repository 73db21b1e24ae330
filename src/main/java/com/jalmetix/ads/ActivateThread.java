/*
 * Runs the activation steps on a background thread for its PushManager owner. If the "isPush"
 * value in the "jzad_30_PushGetData" preferences is not valid, it starts a config request and
 * stores "1". Otherwise it reschedules from the saved get-data item, labelled "重新激活过". In both
 * cases, when a network type is reported it also reschedules the data alarm from the saved
 * heartbeat item.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * 执行激活的线程
 */
class ActivateThread extends Thread {
    final PushManager owner;

    /**
     * 构造函数
     *
     * @param pushManager 主类对象
     */
    ActivateThread(PushManager pushManager) {
        this.owner = pushManager;
    }

    @Override
    public void run() {
        Context context = this.owner.context;
        String fileName = "jzad_30_PushGetData";
        SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
        String isPushIfi = prefs.getString("isPush", "");
        // The flag is committed only after startConfigRequest returns, so a run that stops between
        // the two takes this path again next time.
        if (!StringUtils.isValid(isPushIfi)) {
            this.owner.startConfigRequest();
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("isPush", "1");
            prefsEditor.commit();
        } else {
            AdItem item = this.owner.logger.loadGetData(this.owner.context);
            this.owner.scheduleWithDefaults(item.getProvider(), item.getExpireTime(), item.getErrorCode(), item.getTimeout(), item.getTrackUrl(), item.getInstallUrl(), "重新激活过", item.getSummary(), this.owner.codeFilter);
        }

        String curNetwork = this.owner.resourceHelper.getNetworkType(this.owner.context);
        if (StringUtils.isValid(curNetwork)) {
            AdItem item = this.owner.logger.loadHeart(this.owner.context);
            String formatPattern = "yyyy-MM-dd HH:mm:ss";
            // The heartbeat item's source name holds the alarm time as "yyyy-MM-dd HH:mm:ss", for
            // example "2000-01-01 08:30:00".
            Date scheduleTime = DateUtils.parseWithFormat(item.getSourceName(), formatPattern);
            this.owner.scheduleDataAlarm(item.getProvider(), item.getExpireTime(), scheduleTime, item.getTrackUrl(), item.getInstallUrl(), "重新激活过");
        }
    }
}
