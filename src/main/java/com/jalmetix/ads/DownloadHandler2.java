/*
 * Updates a download row's progress bar and optional button from status messages whose obj is a
 * ProgressHolder and whose data carries the URL, sizes and error text. Each status code in
 * msg.what picks a label and progress state, and finishing and failure codes also drop the URL
 * from AdCache.loadedIcons and clickCounts. For codes -1 and -3 it re-queues the matching DownTask
 * through RetryDownloadTask after a delay, counting attempts per URL in SharedPreferences. Several
 * paths reload view25 when it exists.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

import java.util.ArrayList;

/**
 * 下载状态处理器
 */
public class DownloadHandler2 extends Handler {
	
	final com.jalmetix.appshop.views.JZAD30ViewActivity activity;
	public DownloadHandler2(com.jalmetix.appshop.views.JZAD30ViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// The button may be null, because list rows pass only a bar, so every button update is
		// guarded.
		ProgressHolder holder=(ProgressHolder)msg.obj;
		JZADProgressBar mBar = holder.getBar();
		JZADButton mButton=holder.getButton();

		String downurl=msg.getData().getString("downurl");
		int downsize=msg.getData().getInt("downsize");
		int filesize=msg.getData().getInt("filesize");
		String error=msg.getData().getString("error");
		
		if(msg.what==1){
			// Example: 500 of 1000 takes this branch, 1000 of 1000 takes the next, and 0 of 0
			// takes neither, leaving the row untouched.
			if(downsize<filesize){
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				
				mBar.setText_label("\u6682\u505c");
				if(mButton!=null){
					mButton.setText("\u6682\u505c");
				}
			}else if(downsize>=filesize&&downsize!=0){
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_label("\u5b89\u88c5");
				if(mButton!=null){
					mButton.setText("\u5b89\u88c5");
				}
				
				AdCache.loadedIcons.remove(downurl);
				AdCache.clickCounts.remove(downurl);
				
				if(JZAD30ViewActivity.getView25(activity)!=null){
					JZAD30ViewActivity.getView25(activity).reload();
				}
			}
		}else if(msg.what==2){
			mBar.setMax(filesize);
			mBar.setProgress(downsize);
			
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			mBar.setText_label("\u6253\u5f00");
			if(mButton!=null){
				mButton.setText("\u6253\u5f00");
			}
			if(JZAD30ViewActivity.getView25(activity)!=null){
				JZAD30ViewActivity.getView25(activity).reload();
			}
		}else if(msg.what==3){
			mBar.setMax(filesize);
			mBar.setProgress(downsize);
		
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			mBar.setText_label("\u5b89\u88c5\u4e2d");
			if(mButton!=null){
				mButton.setText("\u5b89\u88c5\u4e2d");
			}
		}else if (msg.what==-1||msg.what==-4){
			Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
			
			// Max and progress are reset to 0 so the bar shows no progress after a failure.
			mBar.setMax(0);
			mBar.setProgress(0);
			mBar.setText_label("\u7ee7\u7eed");
			if(mButton!=null){
				mButton.setText("\u7ee7\u7eed");
			}
			
			AdCache.loadedIcons.remove(downurl);
			AdCache.clickCounts.remove(downurl);
		}else if(msg.what==-2){
			Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
			
			mBar.setText_label("\u5b89\u88c5");
			if(mButton!=null){
				mButton.setText("\u5b89\u88c5");
			}
			
			AdCache.loadedIcons.remove(downurl);
			AdCache.clickCounts.remove(downurl);
		}else if(msg.what==-3){
			mBar.setText_label("\u7b49\u5f85\u4e2d");
			if(mButton!=null){
				mButton.setText("\u7b49\u5f85\u4e2d");
			}
			
			AdCache.loadedIcons.remove(downurl);
			AdCache.clickCounts.remove(downurl);
		}
		
		// Only codes -1 and -3 go on to retry; -2 and -4 stop after the label update above.
		if (msg.what==-1||msg.what==-3) {
			ArrayList<DownTask> tasks=JZAD30ViewActivity.getDownloadManager(activity).getTasks();
			if(tasks!=null&&tasks.size()>0){
				for (DownTask downObject : tasks) {
					if(downObject.getUrl().equals(downurl)){
						downObject.setContext(activity);//再次下载
						
						SharedPreferences spf=activity.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=spf.edit();
						// The count defaults to 1 and is stored under the hashed URL, so 20
						// retries are scheduled: stored values 1 through 20 pass the check and 21
						// stops it. Every task sharing the URL bumps the same counter.
						int downNum=spf.getInt("spf_downnums"+HashUtil.hash(downurl),1);
						// 重试次数未达上限时记录次数并延迟重新排队
						if(downNum<21){
							editor.putInt("spf_downnums"+HashUtil.hash(downurl),downNum+1).commit();
							// The retry is posted on this handler to run ten seconds later and
							// re-enqueues the same task object.
							postDelayed(new RetryDownloadTask(DownloadHandler2.this,downObject), 10000L);
						}else{
							mBar.setText_label("\u7ee7\u7eed");
							if(mButton!=null){
								mButton.setText("\u7ee7\u7eed");
							}
						}
					}
				}
			}else{
				mBar.setText_label("\u7ee7\u7eed");
				if(mButton!=null){
					mButton.setText("\u7ee7\u7eed");
				}
			}
			
			if(JZAD30ViewActivity.getView25(activity)!=null){
				JZAD30ViewActivity.getView25(activity).reload();
			}
		}
	
	}

}
