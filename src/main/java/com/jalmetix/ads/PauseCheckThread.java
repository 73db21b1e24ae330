/*
 * Works through AdCache.impressionCounts on its own thread, stopping and removing every cached
 * RefreshTimer whose key equals the lang of the current default ad.
 */
package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 class PauseCheckThread extends Thread {
	final DetailLoadRunnable owner;
	
	 PauseCheckThread(DetailLoadRunnable owner){
		this.owner=owner;
	}
	
	@Override
	public void run() {
		if(AdCache.impressionCounts!=null&&!AdCache.impressionCounts.isEmpty()){
			List<String> pauseList=new ArrayList<String>();
			for(Object item:AdCache.impressionCounts.entrySet()){
				Map.Entry entry=(Map.Entry) item;
				RefreshTimer value=(RefreshTimer) entry.getValue();
				// Entries with no value or no task are skipped and stay in the map.
				if(value!=null&&value.getTask()!=null){
					String medid=value.getKey();
					
					// 与当前默认广告匹配的任务停止并移除
					if(StringUtils.isValid(medid)&&AppConfig.getInstance().defaultAd!=null&&medid.equals(AppConfig.getInstance().defaultAd.getLang())){
						value.getTask().stop(value.getId());
						pauseList.add(value.getId());
					}
				}
			}
			
			// Removal waits until the loop ends so the map is not changed while its entry set is
			// being iterated.
			if(pauseList!=null&&pauseList.size()>0){
				for (String id : pauseList) {
					AdCache.impressionCounts.remove(id);
				}
			}
		}
	}
	
}
