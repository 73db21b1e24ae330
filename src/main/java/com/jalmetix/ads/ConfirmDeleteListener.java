/*
 * Runs when the user confirms deleting a download. It drops the package from the shared AdCache
 * maps, deletes its stored record and rebuilds the adapter's groups, so the list and the header
 * counts change. Unlike the cancel path, it sends no report.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

import java.util.List;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DownloadExpandAdapter parent;
	final String package_name;
	
	ConfirmDeleteListener(DownloadExpandAdapter parent, String package_name) {
		this.parent=parent;
		this.package_name=package_name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
		// Clears this package from the three caches, stopping a loaded download before it is
		// removed.
		if (AdCache.loadedIcons != null && AdCache.loadedIcons.containsKey(package_name)) {
			DownTask add = (DownTask)AdCache.loadedIcons.get(package_name);
			if(add != null){
				add.setActive(false);
			}
			AdCache.loadedIcons.remove(package_name);
		}
		if (AdCache.clickCounts != null && AdCache.clickCounts.containsKey(package_name)) {
			AdCache.clickCounts.remove(package_name);
		}
		if (AdCache.loadedBanners != null && AdCache.loadedBanners.containsKey(package_name)) {
			AdCache.loadedBanners.remove(package_name);
		}
		
		//数据库删除相关记录
		parent.downloadManager.deleteDownload(package_name);

		//重新生成Group
		List tempList = parent.buildGroups();
		// buildGroups has already read the store, so clearing now loses nothing; addGroups then
		// expands every group again.
		parent.clearGroups();
		parent.addGroups(tempList);
		
		//刷新一下列表
		parent.notifyDataSetChanged();
	}
	
}
