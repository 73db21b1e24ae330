/*
 * Shows a notification for the AdItem given at construction once its image has loaded, using the
 * owner's notification manager; the URL argument is ignored.
 */
package com.jalmetix.ads;

import android.graphics.Bitmap;

/**
 * 图片加载完成后显示通知的回调
 */
class ImageCallback implements ImageCallback2 {
    final PushManager owner;
    final AdItem item;

    ImageCallback(PushManager pushManager, AdItem adItem) {
        this.owner = pushManager;
        this.item = adItem;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String s) {
        this.owner.showNotification(this.owner.notificationManager, this.item, bitmap);
    }
}
