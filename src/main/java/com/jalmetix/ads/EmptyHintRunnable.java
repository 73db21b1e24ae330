/*
 * Resets the search status text to its initial prompt.
 */
package com.jalmetix.ads;

/**
 * 更新搜索栏提示语为初始态
 */
class EmptyHintRunnable implements Runnable {

	final SearchPage owner;
	EmptyHintRunnable(SearchPage s) {
		owner = s;
	}

	@Override
	public void run() {
		owner.statusText.setText("\u8bf7\u8f93\u5165\u60a8\u8981\u67e5\u627e\u7684\u5185\u5bb9");
	}
}
