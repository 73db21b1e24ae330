/*
 * Runs on its own thread to find a server prefix that answers a balance query. It tries the
 * current prefix first, then the stored backup prefix, then a fixed host list ranked by ping.
 * Progress is kept in the stored "jkey_testaccesspointstate": run resets it to 0 and writes a
 * non-zero code when it finds no network, no outside reachability or no working host.
 * isCurrentNetworkAvailable reads that value, and a host that answers is saved as "UriPrefixVice".
 */
package com.dalmero;

import android.content.Context;
import android.content.Intent;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.PingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多点接入
 */
public class KcTestAccessPoint extends Thread {
		private final String TAG = "KcTestAccessPointThread";
		private final String[] url_arr = {
				"node1.service.example",
				"node2.service.example",
				"node3.service.example",
				"node4.service.example",
				"node5.service.example",
				};
		private final String[] port_arr = {
				"2011",
				"8080",
				"8080",
				"20080",
				"30080",
				};
		
		public static char MSG_NONETWORK = 'd';// 无网络
		public static char MSG_NOLINKNETWORK = 200;// 网络无法连接.(PING百度和QQ都失败)

		public static char MSG_CONVERTNETWORK = 300;// 切换网络接口.
		
		private Context mContext;
		
		public KcTestAccessPoint(Context context){
			mContext = context;
		}
		
		public void run() {

			super.run();
			
			// The state is reset first so that a result from an earlier run is not read while this
			// run is in progress.
			KcUserConfig.setData(mContext, "jkey_testaccesspointstate", 0);//初始状态
			
			long st = System.currentTimeMillis();
			CustomLog.i(TAG, "多点接入开始...");
			
			//无网络连接
			if (!KcNetWorkTools.isNetworkAvailable(mContext)) {
				KcUserConfig.setData(mContext, "jkey_testaccesspointstate", MSG_NONETWORK);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				
				Intent it = new Intent("android.intent.action.dalmero.dh.dialogactivity");
				it.putExtra("NetworkError", true);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
				return;
			}
			
			// 优先使用默认接口
			CustomLog.i(TAG, "多点接入1...");
			// The shared success flag is cleared before every searchBalance call, so only that
			// call's result is read afterwards.
			KcCoreService.isRequestSuccess = false;
			KcCoreService.searchBalance(mContext);
			if (KcCoreService.isRequestSuccess) {
				CustomLog.i(TAG, "默认接口请求成功！");
				return;
			}
			
			CustomLog.i(TAG, "多点接入2...");
			// 尝试副服务器地址
			String uri_vice = KcUserConfig.getDataString(mContext, "UriPrefixVice");
			if (uri_vice.length() > 0) {
				KcCoreService.isRequestSuccess = false;
				KcHttpTools.getInstance(mContext).setUri_prefix(uri_vice);
				KcCoreService.searchBalance(mContext);
				if (KcCoreService.isRequestSuccess) {
					CustomLog.i(TAG, "副服务器接口请求成功！");
					return;
				}
			}
			
			CustomLog.i(TAG, "多点接入3...");
			//判断网络是否可用（Ping百度或QQ）
			if(!PingData.pingHost("www.qq.com") && !PingData.pingHost("www.baidu.com")){
				KcUserConfig.setData(mContext, "jkey_testaccesspointstate", MSG_NOLINKNETWORK);
				CustomLog.i(TAG, "Ping百度或QQ失败退出！");
				return;
			}
			CustomLog.i(TAG, "检测网络是否可用耗时（Ping百度或QQ）:" + (System.currentTimeMillis() - st) + "ms");
			
			// Ping各接口
			List<PingData> pdl = new ArrayList<PingData>();
			for(int i = 0; i < url_arr.length; i++){
				String temp = PingData.ping(url_arr[i]);
				if(temp == null || temp.length() == 0){
					continue;
				}
				
				//丢包率
				int index_temp = temp.indexOf("% packet loss");
				// Loss is read from the two characters before "% packet loss", with spaces and
				// commas removed; "25% packet loss" gives 25, and ", 0% packet loss" gives " 0",
				// which becomes 0.
				int loss_chance = Integer.parseInt(temp.substring(index_temp - 2, index_temp).replaceAll(" ", "").replaceAll(",", ""));
				CustomLog.i(TAG, "丢包率[" + i + "]:" + loss_chance);
				
				//平均时间
				temp = temp.substring(temp.indexOf("min/avg/max/mdev = ") + 19, temp.length() - 1).replaceAll(" ", "");
				String[] temp_arr = temp.split("/");
				float tempAvg = Float.parseFloat(temp_arr[1]);
				CustomLog.i(TAG, "平均时间[" + i + "]:" + tempAvg);
				pdl.add(new PingData(url_arr[i], port_arr[i], loss_chance, tempAvg));
			}
			
			Collections.sort(pdl, new Comparator<PingData>() {
				public int compare(PingData date1, PingData date2) 
				// 按丢包率升序，丢包率相同按平均时间升序
				{
					// Lower loss ranks first and average time breaks ties, so (0, 40.5) comes
					// before (0, 55.0), which comes before (10, 12.0).
					int temp = date1.getLoss_chance() - date2.getLoss_chance();
					if(temp == 0){
						float tp = date1.getAvg_time() - date2.getAvg_time();
						if(tp == 0){
							temp = 0;
						}else if(tp > 0){
							temp = 1;
						}else{
							temp = -1;
						}
						
					}
					
					return temp;
				}
			});
			
			//按排序结果逐个尝试接口
			for (PingData p : pdl) {
				CustomLog.i(TAG, "PingData:\t" + p.getUrl_name() + "\t" + p.getUrl_port() + "\t" + p.getLoss_chance() + "\t" + p.getAvg_time());
				final String url_new = "http://" + p.getUrl_name() + ":" + p.getUrl_port();
				KcHttpTools.getInstance(mContext).setUri_prefix(url_new);
				KcCoreService.isRequestSuccess = false;
				KcCoreService.searchBalance(mContext);
				if (KcCoreService.isRequestSuccess) {
					CustomLog.i(TAG, "总耗时1:" + (System.currentTimeMillis() - st) + "ms");
					CustomLog.i(TAG, "退出，当前备用地址1:" + url_new);
					KcUserConfig.setData(mContext, "UriPrefixVice", url_new);
					return;
				}
			}
			CustomLog.i(TAG, "总耗时2:" + (System.currentTimeMillis() - st) + "ms");
			CustomLog.i(TAG, "退出，当前备用地址2:" + KcUserConfig.getDataString(mContext, "UriPrefixVice"));
			KcUserConfig.setData(mContext, "jkey_testaccesspointstate", MSG_CONVERTNETWORK);
		}
		
		// 接入检测状态不为初始状态时提示网络错误
		public static boolean isCurrentNetworkAvailable(Context context){
			// Any non-zero state shows the error dialog and returns false; 0 means the last check
			// passed or is still running.
			if(KcUserConfig.getDataInt(context, "jkey_testaccesspointstate") != 0){
				Intent it = new Intent("android.intent.action.dalmero.dh.dialogactivity");
				it.putExtra("NetworkError", true);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				
				return false;
			}
			
			return true;
		}
}
