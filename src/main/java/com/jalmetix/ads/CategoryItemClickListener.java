/*
 * Opens the screen for a top-menu cell. Positions 0, 1, 2 and 3 map to menu ids "25", "26", "27"
 * and "30", which go to helper.openCommentActivity.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

/*
 * 顶部图标点击响应
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryAdapter adapter;
	
	public CategoryItemClickListener(final CategoryAdapter adapter) {
		this.adapter = adapter;		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String menuId = "";
		if (position == 0) {
			menuId = "25";
		} else if (position == 1) {
			menuId = "26";
		}  else if (position == 2) {
			menuId = "27";
		} else if (position == 3) {
			menuId = "30";
		} 
		// Any other position leaves menuId at its initial value, and the call is made only if
		// StringUtils.isValid accepts menuId.
		if (StringUtils.isValid(menuId)) {
			adapter.helper.openCommentActivity(adapter.activity,menuId);
		}
	}
}
