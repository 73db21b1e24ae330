/*
 * Receives download broadcasts for this app's package and forwards each one as a Message to the
 * activity's handler. A message goes out once for each visible row whose progress bar is tagged
 * with the broadcast URL and reports isPause. The receiver first tries view25's download list,
 * reading both a bar and a button from each row. Otherwise it uses the list view of the first
 * present view among view30, the detail view, view26 and view28, reading a bar only. The message
 * keys match those read by DownloadHandler2.
 */
package com.jalmetix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;

/**
 * 接收下载广播，把进度转发给对应条目的处理器
 */
public class DownloadReceiver3 extends BroadcastReceiver {
	
	final com.jalmetix.appshop.views.JZAD30ViewActivity activity;
	
	private DownloadReceiver3(com.jalmetix.appshop.views.JZAD30ViewActivity activity){
		this.activity=activity;
	}
	
	public DownloadReceiver3(com.jalmetix.appshop.views.JZAD30ViewActivity activity,DownloadHandler2 downloadHandler2){
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		Bundle data=intent.getExtras();
		// Any other action, or an intent without extras, is ignored.
		if(action.equals("com.jalmetix.jzadSDK.action.DOWNLOAD")&&data!=null){
			
			int msg_what=data.getInt("msgwhat");
			String pkname=data.getString("packname");
			String downurl=data.getString("downurl");
			int downsize=data.getInt("downsize");
			int filesize=data.getInt("filesize");
			String error=data.getString("error");
			
			ListView listView=null;
			// This branch wins whenever view25 and its download list exist, so the other lists get
			// no update from the same broadcast.
			if(JZAD30ViewActivity.getView25(activity)!=null&&JZAD30ViewActivity.getView25(activity).downloadList!=null&&pkname.equals(JZAD30ViewActivity.getResourceHelper(activity).getThisAppPackageName(context))){
				// Only rows currently attached as children are checked, so a row scrolled out of
				// the list is not updated; each child must be a LinearLayout for the cast.
				for (int i = 0; i < JZAD30ViewActivity.getView25(activity).downloadList.getChildCount(); i++) {
					LinearLayout item=(LinearLayout) JZAD30ViewActivity.getView25(activity).downloadList.getChildAt(i);

					JZADProgressBar pbar=(JZADProgressBar) JZAD30ViewActivity.getResourceHelper(activity).findViewByName(context,"jzad_30_mBar2",item);
					JZADButton btn=(JZADButton) JZAD30ViewActivity.getResourceHelper(activity).findViewByName(context,"jzad_30_2_ButtonDown",item);
					
					// A fresh holder is made per row, so each message carries its own bar and
					// button.
					ProgressHolder holder=new ProgressHolder();
					holder.setBar(pbar);
					holder.setButton(btn);
					
					// The tag comparison ties the bar to one download URL, and a bar with no tag
					// is skipped.
					if(pbar!=null&&pbar.getTag()!=null&&((String)pbar.getTag()).equals(downurl)&&pbar.isPause()){
						Message msg=new Message();
						msg.obj=holder;
						
						msg.what=msg_what;
						msg.getData().putString("downurl", downurl);
						msg.getData().putInt("downsize", downsize);
						msg.getData().putInt("filesize", filesize);
						msg.getData().putString("error", error);
						
						JZAD30ViewActivity.getHandler(activity).sendMessage(msg);
					}
				}
			}else if(JZAD30ViewActivity.getView30(activity)!=null&&JZAD30ViewActivity.getView30(activity).listView!=null&&pkname.equals(JZAD30ViewActivity.getResourceHelper(activity).getThisAppPackageName(context))){
				listView=JZAD30ViewActivity.getView30(activity).listView;
			}else if(JZAD30ViewActivity.getDetailView(activity)!=null&&JZAD30ViewActivity.getDetailView(activity).listView!=null&&pkname.equals(JZAD30ViewActivity.getResourceHelper(activity).getThisAppPackageName(context))){
				listView=JZAD30ViewActivity.getDetailView(activity).listView;
			}else if(JZAD30ViewActivity.getView26(activity)!=null&&JZAD30ViewActivity.getView26(activity).listView!=null&&pkname.equals(JZAD30ViewActivity.getResourceHelper(activity).getThisAppPackageName(context))){
				listView=JZAD30ViewActivity.getView26(activity).listView;
			}else if(JZAD30ViewActivity.getView28(activity)!=null&&JZAD30ViewActivity.getView28(activity).listView!=null&&pkname.equals(JZAD30ViewActivity.getResourceHelper(activity).getThisAppPackageName(context))){
				listView=JZAD30ViewActivity.getView28(activity).listView;
			}
			

			// listView stays null when the view25 branch ran or no view matched, so nothing more
			// is sent.
			if(listView!=null){
				for (int i = 0; i < listView.getChildCount(); i++) {
					LinearLayout item=(LinearLayout) listView.getChildAt(i);

					// Rows in these lists get no button reference, so DownloadHandler2 updates
					// only the bar for them.
					JZADProgressBar pbar=(JZADProgressBar) JZAD30ViewActivity.getResourceHelper(activity).findViewByName(context,"jzad_30_mBar",item);
					ProgressHolder holder=new ProgressHolder();
					holder.setBar(pbar);
					holder.setButton(null);
					
					if(pbar!=null&&pbar.getTag()!=null&&((String)pbar.getTag()).equals(downurl)&&pbar.isPause()){
						Message msg=new Message();
						msg.obj=holder;
						
						msg.what=msg_what;
						msg.getData().putString("downurl", downurl);
						msg.getData().putInt("downsize", downsize);
						msg.getData().putInt("filesize", filesize);
						msg.getData().putString("error", error);
						
						JZAD30ViewActivity.getHandler(activity).sendMessage(msg);
					}
					
				}
			}
			
		}
	}

}
