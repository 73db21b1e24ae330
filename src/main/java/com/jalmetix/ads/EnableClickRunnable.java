/*
 * Makes the refresh button clickable again once ThrottleClickListener's one-second delay ends.
 */
package com.jalmetix.ads;

/**
 * EnableClickRunnable -- 用于重新启动刷新按钮点击
 */
class EnableClickRunnable implements Runnable {

	final ThrottleClickListener owner;
	EnableClickRunnable(ThrottleClickListener t) {
		owner = t;
	}

	@Override
	public void run() {
		owner.owner.actionButton.setClickable(true);
	}
}
