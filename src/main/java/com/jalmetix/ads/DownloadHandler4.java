/*
 * Turns download status messages from DownloadReceiver4 into progress bar updates on the handler's
 * thread. msg.what selects the state: 1 downloading or done, 2 open, 3 installing, -1 and -4
 * failed, -2 a toast with an install label, -3 waiting. obj carries the JZADProgressBar, and the
 * data bundle carries the URL, the sizes and the error text. For -1 and -3 it also schedules a
 * delayed InstallTask for the matching DownTask, counting attempts per URL in SharedPreferences.
 */
package com.jalmetix.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalmetix.common.component.JZADProgressBar;

import java.util.Iterator;
import java.util.List;

class DownloadHandler4 extends Handler {
	DetailPage owner;

	DownloadHandler4(DetailPage page) {
		owner = page;
	}

	@Override
	public void handleMessage(Message msg) {
	   super.handleMessage(msg);
	   JZADProgressBar pb = (JZADProgressBar)msg.obj;
	   String url1 = (String)msg.getData().getString("downurl");
	   int downsize = (int)msg.getData().getInt("downsize");  //已下载文件长度
	   int filesize = (int)msg.getData().getInt("filesize");  //文件总长度
	   String error = (String)msg.getData().getString("error");  //问题描述
	   int fs = filesize;
	   
	   
	   if(msg.what == 1){  //正在下载
		   if(downsize < fs){
			   pb.setMax(fs); pb.setProgress(downsize);
			   pb.setText_percent("");
			   pb.setText_percentSize("");
			   pb.setText_label("下载中");
		   }else if(downsize >= fs && downsize != 0){  //下载完毕
			   pb.setMax(fs); pb.setProgress(downsize);
			   pb.setText_percent("");
			   pb.setText_percentSize("");
			   pb.setText_label("安装");
			   // Finishing or failing a download drops url1's entries from GlobalState.loadedIcons
			   // and clickCounts.
			   GlobalState.loadedIcons.remove(url1);  
			   GlobalState.clickCounts.remove(url1);
		   }
	   }else if(msg.what == 2){
		   pb.setMax(fs); pb.setProgress(downsize);
		   pb.setText_percent("");  
		   pb.setText_percentSize("");
		   pb.setText_label("打开");
	   }else if(msg.what == 3){ //安装中
		   pb.setMax(fs);pb.setProgress(downsize);
		   pb.setText_percent("");
		   pb.setText_percentSize("");
		   pb.setText_label("安装中");
	   }else if(msg.what == -1 || msg.what == -4){  //下载失败
		   Toast.makeText(owner.activity, error, Toast.LENGTH_LONG).show();
		   pb.setMax(0); pb.setProgress(0);
		   pb.setText_percent("");
		   pb.setText_percentSize("");
		   pb.setText_label("继续");
		   GlobalState.loadedIcons.remove(url1);
		   GlobalState.clickCounts.remove(url1);
	   }else if(msg.what == -2){
		   Toast.makeText(owner.activity, error, Toast.LENGTH_LONG).show();
		   pb.setText_percent("");
		   pb.setText_percentSize("");
		   pb.setText_label("安装");
	   }else if(msg.what == -3){ //等待中
		   pb.setText_label("等待中");
		   GlobalState.loadedIcons.remove(url1);
		   GlobalState.clickCounts.remove(url1);
	   }
	   
	   //下载失败或等待中时，延时重新下载，最多重试有限次数
	   if(msg.what == -1 || msg.what == -3){
		   List<DownTask> downs = owner.itemStore.getItems();
		   if(downs != null && downs.size() > 0){
			   Iterator<DownTask> iter = downs.iterator();
			   while(iter.hasNext()){
				   DownTask item = iter.next();
				   if(item.getDownloadUrl().equals(url1)){
					   item.setContext(owner.activity);
					   SharedPreferences spf1 = owner.activity.getSharedPreferences("jzad_30_userLogin", 0);
					   SharedPreferences.Editor editSPFs1 = spf1.edit();
					   // The count is keyed by HashUtil.hash of the URL and defaults to 1. Values
					   // 1 to 20 each allow one more retry after 10 s, so at most 20 retries run
					   // before the label turns to continue. Every matching DownTask schedules its
					   // own retry.
					   int downnums = (int) spf1.getInt("spf_downnums"+HashUtil.hash(url1), 1); //下载次数
					   if(downnums < 21){
						   editSPFs1.putInt("spf_downnums"+HashUtil.hash(url1), downnums + 1).commit();
						   Runnable installtask = new InstallTask(this,item);
						   this.postDelayed(installtask, 10000L);
					   }else{  //重试次数已用完
						   pb.setText_label("继续");
					   }
				   }
			   }
		   }else{
			   pb.setText_label("继续");
		   }
	   }
  } 
    
}
