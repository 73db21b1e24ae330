/*
 * Shows stored downloads in an expandable list with up to three groups, keyed "00", "10" and "11",
 * whose headers read as downloading, not installed and installed, each with a count. buildGroups
 * reads every record through AdCacheDao and builds the groups. After a change, the confirm
 * listeners call buildGroups, clearGroups, addGroups and notifyDataSetChanged in that order. Each
 * child row's buttons go to small listener classes that call back into showCancelDialog,
 * showDeleteDialog, installApp, launchApp and uninstallApp. Failures in these actions are reported
 * by a broadcast with the DOWNLOAD action.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADButton;
import com.jalmetix.common.component.JZADProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadExpandAdapter extends BaseExpandableListAdapter {

	private ExpandableListView listView;
	/**
	 * Each entry is a DownloadGroup: its info holds the key in name and the header text in url,
	 * and its infoList holds the AdItem children.
	 */
	private List groups = new ArrayList();
	Activity activity;
	ResourceFinder helper = new ResourceFinder();
	/**
	 * Package-visible so that the confirm listeners can delete records through it.
	 */
	AdCacheDao downloadManager;
	private ImageLoader2 installManager;
	
	public DownloadExpandAdapter(Activity context, List list, ExpandableListView listView) {
		this.activity=context;
		// The caller's list becomes the backing list, so clearGroups and addGroups change it in
		// place.
		this.groups=list;
		this.listView=listView;
		downloadManager=new AdCacheDao(context);
		installManager=new ImageLoader2(context);
	}
	public void clearGroups() {
		groups.clear();
	}
	public void addGroups(List list) {
		// A null or empty list leaves the groups as they are, which after clearGroups means no
		// groups at all.
		if(list!=null&&list.size()>0) {
			groups.addAll(list);
			int count=groups.size();
			// Every group, old and new, is expanded, so children show without a tap.
			for(int i=0;i<count;i++) {
				listView.expandGroup(i);
			}
		}
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((DownloadGroup)groups.get(groupPosition)).infoList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		DownloadGroupInfo groupInfo=new DownloadGroupInfo();
		// getGroup returns the DownloadGroupInfo, not the DownloadGroup, and the object created on
		// the line above is discarded.
		groupInfo=(DownloadGroupInfo)getGroup(groupPosition);
		if(groupInfo!=null) {
			//子项布局随分组类型而定，总是新建View
			ChildViewHolder holder=new ChildViewHolder();
			
			AdListItemHolder itemHolder=new AdListItemHolder();
			convertView=itemHolder.createView(activity, groupInfo.name);
			holder.iconView=itemHolder.getAppIcon();
			holder.titleView=itemHolder.getAppName();
			holder.summaryView=itemHolder.getSlogan();
			holder.sizeView=itemHolder.getAppSize();
			holder.ratingBar=itemHolder.getAppStar();
			holder.progressBar=itemHolder.getProgressBar();
			holder.updateProgressBar=itemHolder.getProgressBar2();
			holder.actionButton=itemHolder.getSetupButton();
			holder.secondButton=itemHolder.getDeleteButton();
			holder.installButton=itemHolder.getOpenButton();
			holder.deleteButton=itemHolder.getUninstallButton();
			holder.detailButton=itemHolder.getCancelButton();
			holder.openButton=itemHolder.getDownloadButton();
			
			convertView.setTag(holder);
			
			//设置显示的内容（应用内容）
			AdItem cpyinfo = (AdItem)getChild(groupPosition,childPosition);
			String imgUrl = cpyinfo.getCover();
			ImageView icon = holder.iconView;
			icon.setTag(imgUrl);
			// The placeholder icon shows until ImageLoader has loaded the image from the URL.
			icon.setImageResource(helper.getDrawableId(activity, "jzad_30_icon"));
			ImageLoader.getInstance().displayImage(imgUrl, icon);
			//显示应用名称
			holder.titleView.setText(cpyinfo.getAppName());
			if(groupInfo.name.equals("00")) {
				//下载中的任务
				
				holder.summaryView.setText(cpyinfo.getMark());
				final JZADButton button=holder.openButton;//下载按钮
				// The button and the progress bar are both tagged with getStatus(), the same key
				// that the cancel flow uses as the package name.
				button.setTag(cpyinfo.getStatus());
				final JZADProgressBar bar=holder.updateProgressBar;//进度条
				bar.setTag(cpyinfo.getStatus());
				
				// These two codes are passed with the item to AppDownloadClickHandler.
				String bkCodeDown = "25";
				String bkCodeUp = "11";
				button.setOnClickListener(new AppDownloadClickHandler(activity,bar,cpyinfo,bkCodeDown,bkCodeUp,null,button));
				
				//设置取消按钮
				holder.detailButton.setOnClickListener(new CancelDownloadListener(this,bar,cpyinfo));
				
			} else if(groupInfo.name.equals("10")) {
				//已下载的任务
				
				holder.summaryView.setText(helper.formatFileSize(cpyinfo.getFlag()));
				// Finished downloads get install and delete handlers, and the summary shows the
				// size formatted from getFlag().
				final JZADButton button=holder.actionButton;
				final JZADButton delButton = holder.secondButton;
				button.setOnClickListener(new InstallClickListener(this,cpyinfo));
				delButton.setOnClickListener(new DeleteClickListener(this,cpyinfo));
				
			} else if(groupInfo.name.equals("11")) {
				//已安装的应用

				holder.summaryView.setText(helper.formatFileSize(cpyinfo.getFlag()));
				// Installed apps get open and uninstall handlers.
				final JZADButton button=holder.installButton;
				final JZADButton button2=holder.deleteButton;
				button.setOnClickListener(new OpenAppListener(this,cpyinfo));
				button2.setOnClickListener(new UninstallListener(this,cpyinfo));
				
			}
		}
		// When the group info is null, convertView comes back unchanged.
		return convertView;
	}

	//取消下载
	final void showCancelDialog(Activity activity, final JZADProgressBar bar, final String package_name,
			final AdItem info, String title, String s1) {
		// The title is the first string. The message is the second string followed by the app name
		// in quotes and a question mark.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(s1+"\""+info.getAppName()+"\"?");
		
		String okLabel = "是";
		String cancel = "否";
		DialogInterface.OnClickListener ok=new ConfirmCancelListener(this,package_name,info);
		// "是" (yes) is on the neutral button and "否" (no) is on the positive one, so only the
		// neutral button runs ConfirmCancelListener.
		builder.setNeutralButton(okLabel, ok);  
		builder.setPositiveButton(cancel, new DismissListener());
		builder.create().show();
	}
	
	//执行已安装应用的打开
	final void launchApp(Activity activity, AdItem info) {
		// getPkgName() holds the package name. If the package has no launch intent, startActivity
		// gets null and throws, which lands in the catch.
		try{
			String apkpath = info.getPkgName();
			Intent i = new Intent();
			PackageManager packageManager = activity.getPackageManager();
			i = packageManager.getLaunchIntentForPackage(apkpath);
			activity.startActivity(i);
			
			//发送激活通知
			LaunchReportThread rt = new LaunchReportThread(this, info, activity);
			// The launch report runs on its own thread and is sent only when startActivity did not
			// throw.
			rt.start();
			
		} catch(Exception ex) {
			//该应用可能未被安装
			Intent intent = new Intent();
			// The failure is broadcast with msgwhat -2 and a message saying the app is not
			// installed or was installed incorrectly.
			intent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
			Bundle bd = new Bundle();
			bd.putString("packname", helper.getThisAppPackageName(activity));
			bd.putString("downurl", info.getStatus());
			bd.putInt("downsize", 2);
			bd.putInt("filesize", 2);
			bd.putInt("msgwhat", -2);
			bd.putString("error", "打开错误，应用未安装或安装错误，请重新安装!");
			intent.putExtras(bd);
			activity.sendBroadcast(intent);
		}
	}
	//执行安装操作
	final void installApp(Activity activity,AdItem info) {
		// getLabel() holds the file name inside the app cache directory.
		String app_apk_path = info.getLabel();
		if (StringUtils.isValid(app_apk_path)) {
		    File installFile = new File(helper.getAppCacheDir(),app_apk_path); //download_dir+app_name
		    if (installFile.isFile()) {
		    	Uri uri = Uri.fromFile(installFile);
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
		    	intent.setDataAndType(uri, "application/vnd.android.package-archive");
		    	// The request code is the getImage() string with "25" appended and then parsed, so
		    	// "7" gives 725.
		    	activity.startActivityForResult(intent,Integer.parseInt(info.getImage()+"25"));
		    	return;
		    } else {
				// A missing file resets the stored download, and the broadcast carries msgwhat -1
				// and an error asking for a new download.
				downloadManager.resetDownloadByPath(info.getStatus());
				
				//发送下载错误消息
				Intent intent = new Intent();
				intent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
				Bundle bd = new Bundle();
				bd.putString("packname", helper.getThisAppPackageName(activity));
				bd.putString("downurl", info.getStatus());
				bd.putInt("downsize", 2);
				bd.putInt("filesize", 2);
				bd.putInt("msgwhat", -1);
				bd.putString("error", "安装错误，安装文件不存在或格式错误，请重新下载!");
				intent.putExtras(bd);
				activity.sendBroadcast(intent);

		    	return;
		    }
		} else {
			// An invalid file name gets the same reset and broadcast as a missing file.
			downloadManager.resetDownloadByPath(info.getStatus());

			//发送下载错误消息
			Intent intent = new Intent();
			intent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
			Bundle bd = new Bundle();
			bd.putString("packname", helper.getThisAppPackageName(activity));
			bd.putString("downurl", info.getStatus());
			bd.putInt("downsize", 2);
			bd.putInt("filesize", 2);
			bd.putInt("msgwhat", -1);
			bd.putString("error", "安装错误，安装文件不存在或格式错误，请重新下载!");
			intent.putExtras(bd);
			activity.sendBroadcast(intent);
			
	    	return;
		}
	}
	
	//删除下载
	final void showDeleteDialog(Activity activity, final String package_name,
			final AdItem info, String title, String s1) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(s1+"\""+info.getAppName()+"\"?");
		
		String okLabel = "是";
		String cancel = "否";
		// The confirm listener here receives only the package name, because deletion sends no
		// report.
		DialogInterface.OnClickListener ok=new ConfirmDeleteListener(this,package_name);
		builder.setNeutralButton(okLabel, ok);  
		builder.setPositiveButton(cancel, new CancelDialogListener());
		builder.create().show();
	}
	
	//卸载应用程序
	final void uninstallApp(Activity activity,final AdItem info) {
		try{
			// The package comes from getPkgName(). The request code follows the same rule as in
			// installApp.
			Uri uri = Uri.parse("package:"+info.getPkgName());
			Intent deleteIntent = new Intent(Intent.ACTION_DELETE, uri);
			activity.startActivityForResult(deleteIntent,Integer.parseInt(info.getImage()+"25"));
		} catch(Exception ex){
			//发送卸载错误消息
			Intent intent = new Intent();
			intent.setAction("com.jalmetix.jzadSDK.action.DOWNLOAD");
			Bundle bd = new Bundle();
			bd.putString("packname", helper.getThisAppPackageName(activity));
			bd.putString("downurl", info.getStatus());
			bd.putInt("downsize", 2);
			bd.putInt("filesize", 2);
			bd.putInt("msgwhat", -2);
			bd.putString("error", "卸载错误，应用未安装或安装错误!");
			intent.putExtras(bd);
			activity.sendBroadcast(intent);
		}
	}

	//获取分组下载信息
	final List buildGroups() {
		// The map from loadAllDownloads replaces the empty one, and its keys are the group keys.
		Map<String,List<AdItem>> infoMap=new HashMap<String,List<AdItem>>();
		List groups=new ArrayList();
		infoMap=downloadManager.loadAllDownloads();
		
		// A null or empty map yields an empty list, and the view then has no groups.
		if(infoMap!=null&&!infoMap.isEmpty()) {
			DownloadGroup group=new DownloadGroup();
			DownloadGroupInfo groupInfo=new DownloadGroupInfo();
			
			// Groups are added in the fixed order "00", "10", "11". Any other key is skipped, and
			// a missing key just leaves that group out.
			if(infoMap.containsKey("00")) {
				List list = infoMap.get("00");
				group=new DownloadGroup();
				
				groupInfo=new DownloadGroupInfo();
				// The header carries the count, so two entries under "00" give "下载中（2）".
				String title="下载中（"+list.size()+"）";
				groupInfo.name="00";
				groupInfo.url=title;
				group.info=groupInfo;
				group.infoList.addAll(list);
				
				groups.add(group);
			}
			if(infoMap.containsKey("10")) {
				List list=infoMap.get("10");
				group=new DownloadGroup();
				
				groupInfo=new DownloadGroupInfo();
				String title="未安装（"+list.size()+"）";
				groupInfo.name="10";
				groupInfo.url=title;
				group.info=groupInfo;
				group.infoList.addAll(list);
				
				groups.add(group);
			}
			if(infoMap.containsKey("11")) {
				List list=infoMap.get("11");
				group=new DownloadGroup();
				
				groupInfo=new DownloadGroupInfo();
				String title="已安装（"+list.size()+"）";
				groupInfo.name="11";
				groupInfo.url=title;
				group.info=groupInfo;
				group.infoList.addAll(list);
				
				groups.add(group);
			}
		}
		
		// The returned list is new; the adapter's own groups change only through clearGroups and
		// addGroups.
		return groups;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder=null;
		// Header rows are reused, and their title and icon are looked up by resource name only
		// once per new row.
		if(convertView==null) {
			holder=new ChildViewHolder();
			LinearLayout ll=(LinearLayout)helper.inflateLayout(activity, "jzad_30_down_title");
			TextView tv=(TextView)helper.findViewByName(activity, "jzad_30_2_DownTitleText", ll);
			ImageView iv=(ImageView)helper.findViewByName(activity, "jzad_30_2_DownTitleIcon", ll);
			holder.titleView=tv;
			holder.iconView=iv;
			ll.setTag(holder);
			convertView=ll;
		} else {
			holder=(ChildViewHolder)convertView.getTag();
		}
		DownloadGroupInfo groupInfo=new DownloadGroupInfo();
		groupInfo=(DownloadGroupInfo)getGroup(groupPosition);
		if(groupInfo!=null) {
			// The header text comes from url, which buildGroups fills with the title and count.
			holder.titleView.setText(groupInfo.url);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getChildrenCount and getChild read the same infoList, so they stay in step.
		return ((DownloadGroup)groups.get(groupPosition)).infoList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((DownloadGroup)groups.get(groupPosition)).info;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

}
