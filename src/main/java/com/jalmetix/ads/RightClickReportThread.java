package com.jalmetix.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class RightClickReportThread extends Thread {
    final RightItemClickListener host;

    RightClickReportThread(RightItemClickListener outer) {
        super();
        this.host = outer;
    }

    @Override
    public void run() {
        // prepare gives this thread a message queue. loop() at the end delivers the messages already
        // due, then returns because the looper has been asked to quit safely.
        Looper.prepare();
        List adList = new ArrayList();
        AdStyle adStyle = new AdStyle();
        // Built like the grid report but with font name "5" and no title or subtitle.
        adStyle.setFontName("5");
        if (host.item.getRank() == 3) {
            adStyle.setFontColor("111");
        } else {
            adStyle.setFontColor("0");
        }
        adStyle.setIconUrl(host.item.getTitle());
        adStyle.setImageUrl(host.item.getImage());
        adStyle.setButtonText(host.item.getLang());
        adList.add(adStyle);

        host.host.helper.fetchAdList(host.host.activity, adList);
        adList.clear();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
