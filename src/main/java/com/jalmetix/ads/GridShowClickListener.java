/*
 * On click, swaps the owner's text layout for the image grid and fills the grid with one AdItem
 * per URL. A BigImageAdapter of type "bigimgOFdetail" shows them, so its callbacks search the
 * grid, and tapping an image goes to ItemDetailListener.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class GridShowClickListener implements View.OnClickListener {
	DetailPage owner;
	String[] urls;
	
	GridShowClickListener(DetailPage page, String[] urls){
		this.owner = page;
		this.urls = urls;
	}

	// 显示图片列表
	@Override
	public void onClick(View v) {
		List imgurls = new ArrayList();
		if (this.urls.length > 0) {
			owner.imageUrlsTextLayout.setVisibility(View.GONE);
			owner.imageUrlsGrid.setVisibility(View.VISIBLE);
			for (String imgurl : this.urls) {
				AdItem item = new AdItem();
				item.setAdFormat(imgurl);
				imgurls.add(item);
			}
		}

		// The grid gets one column per image and a width of count times the pixels for
		// maxImageWidth, so 3 URLs at 100 px give 300 px. With no URLs it gets zero columns and
		// width 0, and the text layout stays visible.
		owner.imageUrlsGrid.setNumColumns(imgurls.size());
		owner.imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(imgurls.size() *owner.viewFinder.toPixels(owner.activity,owner.maxImageWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
		BigImageAdapter adapter1 = new BigImageAdapter(owner.activity, imgurls, "bigimgOFdetail", owner.imageUrlsGrid, null);
		owner.imageUrlsGrid.setAdapter(adapter1); //适配器上     
		AdapterView.OnItemClickListener itemClickedListener = new ItemDetailListener(adapter1);
		owner.imageUrlsGrid.setOnItemClickListener(itemClickedListener);
	}
}
