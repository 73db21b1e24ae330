/*
 * Handles a click on a gallery picture, and the item's button text chooses the action. The values
 * "1", "2", "3" and "5" open an ad detail, a big-image view, the browser, or JZAD30ViewActivity.
 * Any other value opens nothing. Every click on a non-null item then gets a one-entry AdStyle
 * record, which GalleryClickThread sends on its own thread.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	
	final GalleryAdapter adapter;

	public GalleryItemClickListener(final GalleryAdapter adapter) {
		this.adapter = adapter;	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AdItem item = (AdItem) adapter.items.get(position);
		// A null entry ends the click with no action and no record.
		if (item != null) {
			// 打开广告详情页面
			if (StringUtils.isValid(item.getButtonText())
					&& item.getButtonText().equals("1")) {		
					adapter.helper.openAdDetail(adapter.activity, item,"66");
			}
			// 直接打开大图广告页面
			else if (StringUtils.isValid(item.getButtonText())
					&& item.getButtonText().equals("2")) {
				
				List iconList = new ArrayList();
				AdItem icon = new AdItem();
				icon.setAdFormat(item.getStatus());
				// 点击推荐图片的tip
				icon.setTips("bigimgOF_RecomClick");
				iconList.add(icon);
				// The big-image view gets a one-entry list whose ad format is the item's status,
				// and it opens at index 0.
				adapter.helper.openBigImage(adapter.activity,0, iconList);
			}
			// 用浏览器打开网页
			else if (StringUtils.isValid(item.getButtonText())
					&& item.getButtonText().equals("3")) {
				
				// Here the item's status is used as a URL and opened with the VIEW action.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.getStatus()));
				adapter.activity.startActivity(intent);
			}
			else if (StringUtils.isValid(item.getButtonText())
					&& item.getButtonText().equals("5")) {
				Intent intent = new Intent(adapter.activity,JZAD30ViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fromView", "32");
				bundle.putString("menuid", adapter.menuId);
				bundle.putString("keywords", item.getName());
				bundle.putString("p_recomid", item.getDetail());
				bundle.putString("keyid",item.getClickUrl());
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			}
			
			// 启动一个线程进行本地/后台数据处理
			List items = new ArrayList();
			AdStyle adItem = new AdStyle();
			// The record's font name is "15" for a "5" click and "6" for every other click; the
			// font color is "111" for rank 3, otherwise "0".
			if (StringUtils.isValid(item.getButtonText())
					&& item.getButtonText().equals("5")) {
				adItem.setFontName("15");
			}else
				adItem.setFontName("6");
			if(item.getRank()==3)
				adItem.setFontColor("111");
			else
				adItem.setFontColor("0");
			adItem.setIconUrl(item.getTitle());
			adItem.setImageUrl(item.getImage());
			adItem.setButtonText(item.getLang());
			items.add(adItem);
			new GalleryClickThread(this,items).start();
		}
	}

}
