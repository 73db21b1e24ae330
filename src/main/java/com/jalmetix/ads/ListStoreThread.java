/*
 * Passes a list to the owner's resourceHelper.fetchAdList on a background thread and then clears
 * it in place, so the caller's own list is emptied too. Null or empty lists are skipped.
 */
package com.jalmetix.ads;

import java.util.List;

/**
 * 在后台处理列表后清空列表的线程
 */
class ListStoreThread extends Thread {
    final PushManager owner;
    final List items;

    /**
     * 构造函数
     * @param pushManager 主类对象
     * @param items 待处理的列表
     */
    ListStoreThread(PushManager pushManager, List items) {
        this.owner = pushManager;
        this.items = items;
    }

    @Override
    public void run() {
        if (this.items != null && this.items.size() > 0) {
            this.owner.resourceHelper.fetchAdList(this.owner.context, this.items);
            this.items.clear();
        }
    }
}
