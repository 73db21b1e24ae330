/*
 * On click, calls owner.toggleContentLines with the owner's activity and its contentText view.
 */
package com.jalmetix.ads;

import android.view.View;

class RetryClickListener5 implements View.OnClickListener {
	DetailPage owner;
	
	RetryClickListener5(DetailPage page){
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.toggleContentLines(owner.activity, owner.contentText);
	}
}
