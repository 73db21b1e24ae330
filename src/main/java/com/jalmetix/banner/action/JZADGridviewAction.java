/*
 * Fills a four-column GridView with banner items in two passes. The constructor creates the shared
 * AdCache requester and maps when they are null, then setView shows locally stored banners through
 * loadData and posts a GridRunnable 50 ms later. Results travel as Message codes to a GridHandler
 * bound to this instance: 22 or -22 for the stored load, and 11 or -11 for the network request in
 * requestData. The static accessors let other classes read and set the private paging, loading and
 * store state through an instance passed in.
 */
package com.jalmetix.banner.action;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.AdItem;
import com.jalmetix.ads.AdManager;
import com.jalmetix.ads.AdPayload;
import com.jalmetix.ads.AdRequester;
import com.jalmetix.ads.AdRequesterFactory;
import com.jalmetix.ads.AdStatReporter;
import com.jalmetix.ads.AppAdapter;
import com.jalmetix.ads.GridHandler;
import com.jalmetix.ads.GridRunnable;
import com.jalmetix.ads.ItemClickListener3;
import com.jalmetix.ads.ListUpdateThread2;
import com.jalmetix.ads.LogEntry;
import com.jalmetix.ads.ResourceFinder;
import com.jalmetix.ads.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class JZADGridviewAction {
	private GridView gridView;
	private Activity activity;
	private AdPayload response; //推荐位信息返回对象
	private String categoryId = "0";//推荐位编号
	
	/**
	 * Paging and loading flags are only read and written through the static accessors below.
	 */
	private int pageIndex = 0;
	private boolean loading = false;
	/**
	 * Created with the instance, so the message that loadData sends during the constructor already
	 * has a target.
	 */
	private Handler handler = new GridHandler(JZADGridviewAction.this);	 
	private AdStatReporter dataManager;
	private AppAdapter adapter;
	private ResourceFinder dataStore = new ResourceFinder();
	

	public JZADGridviewAction(Activity activity, GridView gridView){
		super();
		this.activity = activity;
		this.gridView = gridView;
		dataManager = new AdStatReporter(this.activity);
		// Shared state lives in static AdCache fields, so each one is created only when no earlier
		// instance has done so, and a second grid reuses them.
		if(AdCache.requester == null){
			AdCache.requester = new AdManager(this.activity, 3);
		}
		
		if(AdCache.loadedIcons == null){
			AdCache.loadedIcons = new HashMap<>();
		}
		
		if(AdCache.loadedBanners == null){
			AdCache.loadedBanners = new HashMap<>();
		}
		
		if(AdCache.clickCounts == null){
			AdCache.clickCounts = new HashMap<>();
		}
		
		if(AdCache.eventQueue == null){
			AdCache.eventQueue= new HashMap<>();
		}
		
		// Must run last, because loadData reads dataManager and handler, which are set above.
		setView();
	}

	
	/**
	 * Returns the value just assigned, as a Java assignment expression does.
	 */
	public static int setPageIndex(JZADGridviewAction adGridviewAction, int i) {
		return adGridviewAction.pageIndex = i;
	}

	
	private void loadData() {
		Message msg = new Message();
		response = new AdPayload();
		// Reads banners stored earlier instead of calling the network; the AdPayload made on the
		// line above is replaced at once.
		response = dataManager.loadUxBanners();
		response.setAppKey("100");
		response.setPackageName("成功");
		// An empty or missing banner list turns the status into 101003, so the check below sends
		// -22; otherwise the status stays 100 and 22 is sent.
		if(response != null && (response.getBannerAds() == null || response.getBannerAds().size() == 0)){
			response.setAppKey("101003"); //表示无数据
			response.setPackageName("无列表数据记录");
		}
		if(response.getAppKey().equals("100") || response.getAppKey().equals("200") || response.getAppKey().equals("300")){
				msg.what = 22;
		}else{
				msg.what = -22;
		}
	
			handler.sendMessage(msg);
		
	}
	
	
	/**
	 * true hides the grid; false builds a fresh adapter over the current response's banners, so
	 * response must be filled before this is called.
	 */
	private void updateGrid(boolean error) {
		
			gridView.setNumColumns(4);//横排个数
			if(error == true){
				this.gridView.setVisibility(View.GONE);
			}else{
				this.gridView.setVisibility(View.VISIBLE);			
				adapter = new AppAdapter(activity, response.getBannerAds());
				gridView.setAdapter(adapter);
				ItemClickListener3 listener = new ItemClickListener3(Objects.requireNonNull(adapter));
				this.gridView.setOnItemClickListener(listener);
			}
			
		}

	

	
	public static boolean isLoading(JZADGridviewAction adGridviewAction) {
		return adGridviewAction.loading;
	}

	
	public static boolean setLoading(JZADGridviewAction adGridviewAction, boolean b) {
		return adGridviewAction.loading = b;
	}

	
	public static int getPageIndex(JZADGridviewAction adGridviewAction) {
		return adGridviewAction.pageIndex;
	}

	/**
	 * On code 100, keeps up to four items whose rank is not 2, 3, 4 or 22, stores them under
	 * categoryId, and logs their images on a background thread. Codes 101001 and 201001 are passed
	 * in arg1 of the -11 message. An exception also sends -11.
	 */
	private void requestData() {
		Message msg = new Message();
		AdRequester requester = AdRequesterFactory.create(activity);
		try {
			response = requester.requestSystem(activity);
			if (response != null && response.getAppKey().equals("100")) {

				msg.what = 11;

				List<LogEntry> logList = new ArrayList<>();
				List<AdItem> dataList = dataStore.restoreAdStates(activity,response.getBannerAds(),categoryId);
				List<AdItem> itemList = new ArrayList<AdItem>();
				List<AdItem> lastList = new ArrayList<AdItem>();
				int k = 0;
				for (AdItem items : dataList) {
					// Comparing String.valueOf of the rank lets the same test hold whatever
					// numeric type getRank returns. The break sits inside the kept branch, so
					// skipped items never end the loop early.
					if (!"3".equals(String.valueOf(items.getRank())) && !"22".equals(String.valueOf(items.getRank()))&& !"2".equals(String.valueOf(items.getRank()))&& !"4".equals(String.valueOf(items.getRank()))) {
						lastList.add(items);
						k++;
						if(k>=4){
							break;
						}
					}
					if("3".equals(String.valueOf(items.getRank()))) {
						itemList.add(items);
					}
				}
				// The trimmed list replaces the response's banners before it is stored, so the
				// stored copy holds at most four items.
				response.setBannerAds(lastList);
				dataManager.replaceUxBanners(response, categoryId);
				if(lastList != null && lastList.size() > 0){
					StringBuffer urlInfo = new StringBuffer(100);
					int index = 0;
					// Joins image addresses with semicolons and no trailing separator; two items
					// with images a.png and b.png give a.png;b.png.
					for(AdItem item : lastList){
						if(index == 0){
							urlInfo.append(item.getImage());
						}else{
							urlInfo.append(";" + item.getImage());
						}
						index++;
						
					}
					LogEntry log = new LogEntry();
					log.setColor("2000");
					log.setBackground("1");
					log.setIconUrl(response.getOsVersion());
					log.setImageUrl(String.valueOf(urlInfo));
					log.setButtonText(categoryId);
					logList.add(log);
					
					// Logging runs on its own thread, so this method does not wait for it.
					ListUpdateThread2 logThread = new ListUpdateThread2(this, logList);
					logThread.start();
				}
				
			}else if (response != null && (response.getAppKey()
					.equals("101001")||response.getAppKey()
					.equals("201001"))) {
				msg.what = -11;
				if(StringUtils.isValid(response.getAppKey())){
					msg.arg1 = Integer.parseInt(response.getAppKey());
				}
			}else {
				msg.what = -11;
			}
			// One message is sent per call, either here or in the catch block, because an
			// exception before this line skips it.
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -11;
			handler.sendMessage(msg);
		}
	}
	public static void updateGridFor(
			JZADGridviewAction activity, boolean b) {
	       activity.updateGrid(b);
	}
	public static void requestDataFor(JZADGridviewAction activity) {
		   activity.requestData();
	}

	 public static ResourceFinder getDataStore(JZADGridviewAction activity) {
			return activity.dataStore;
		}

	public static Activity getActivity(JZADGridviewAction activity) {
		    return activity.activity;
		 }

	
	
	
	
	public void setView() {
			// A ColorDrawable of 0 is fully transparent, so tapping a cell shows no highlight.
			gridView.setSelector(new ColorDrawable(0));
			 loadData();

		// Queued on the same handler after the 22 or -22 message already sent, so the handler sees
		// the stored result first.
		handler.postDelayed(new GridRunnable(this), 50);
		}
	

}
