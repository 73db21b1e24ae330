/*
 * Toggles a tapped summary between two lines and up to ten.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.TextView;

//折叠、展开
class ExpandLineListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		TextView summary = (TextView)v;
		int count = summary.getLineCount();
		// A summary laid out on five lines collapses to 2, and one on two or fewer lines expands
		// to 10.
		int lines = count > 2 ? 2 : 10;
		summary.setMaxLines(lines);
	}
	
}
