/*
 * Keeps two schedule records, one for get-data and one for heartbeat, which travel as AdItem
 * objects whose generic fields are reused as schedule fields. Saving commits the record to
 * SharedPreferences first and then rewrites a JSON-like text file beside the config file. Loading
 * rebuilds an AdItem from the preferences and fills defaults when keys are missing. Alongside this
 * sit a key/value config file that writeConfigFile produces and readConfigValue parses, a no-data
 * counter kept in the get-data preferences, weakly cached bitmap recycling, and handing a list to
 * the big-image activity through a shared singleton.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.jalmetix.push.views.JZADPushBigimgActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the schedules for the get-data and heartbeat clocks. Each is kept in its own preferences
 * file under the same key names, and mirrored as a text file under the app's external jalmetix/config
 * folder.
 */
public class PushDataStore {	
	/**
	 * Besides the shared schedule keys, the get-data file also holds nodata_nums, stime, etime and
	 * servicetime, which the heart file never receives.
	 */
	public final String heartPrefsName = "jzad_30_Heart";
	public final String getDataPrefsName = "jzad_30_PushGetData";

	public final long oneMinuteMillis = 60 * 1000L;
	public final long fiveMinuteMillis = 5 * 60 * 1000;
	public final long halfHourMillis = 30 * 60 * 1000;
	/**
	 * Used both as the interval when no gaping is stored and to build a default nexttime thirty
	 * minutes after starttime.
	 */
	public final long defaultGapingMillis = halfHourMillis;
	public final long twelveHoursMillis = 12 * 60 * 60 * 1000L;
	
	/**
	 * Serves as the default actionName when the get-data preferences hold none; heartAction plays
	 * the same role for the heart record.
	 */
	private String getDataAction = "com.jalmetix.jzadSDK.action.PUSHAD_GETDATA_CLOCK";
	private String heartAction = "com.jalmetix.jzadSDK.action.PUSHAD_HEART_CLOCK";
	
	
	/**
	 * Reads tid_push from the jzad_30_userLogin preferences and falls back to the string "0" when
	 * it has never been stored.
	 */
	public String getTid(Context context){
		SharedPreferences preferences = context.getSharedPreferences("jzad_30_userLogin", 0);
		String value = preferences.getString("tid_push", "0");
		return value;
	}
	
	/**
	 * Returns the value stored under paramstr in the config file written by writeConfigFile, or
	 * "0" when storage is not mounted, the file cannot be parsed, or any exception occurs.
	 */
	public String readConfigValue(Context context,String paramstr) {
		ResourceFinder rf = new ResourceFinder();
		String result = "0";
		FileInputStream fileInput = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			if (rf.isExternalStorageMounted()) {
					File fileRoot = Environment.getExternalStorageDirectory();
					// The resolved path is Android/data/<package>/jalmetix/config/config under
					// external storage, the same file writeConfigFile fills with username, m,
					// channelid and appid.
					File file = new File(fileRoot.getAbsolutePath() + File.separator
							+ "Android" + File.separator + "data" + File.separator
							+ rf.getThisAppPackageName(context) + File.separator + "jalmetix"
							+ File.separator + "config" + File.separator+ "config");	
					// If the file is missing or unreadable, result stays "0". That text is not a
					// JSON object, so the parse below throws and result is reset to "0".
					if (file.exists() && file.canRead()) {
						fileInput = new FileInputStream(file);
						
						byte[] buff = new byte[1024];
						int len = 0;
						while (true) {
							 synchronized (buff) {   
								  len = fileInput.read(buff);   
							      if (len != -1) {   
							        outStream.write(buff, 0, len);
							      }   
							      else
							    	  break;
							 }
						} 
						
						// The whole file is read into memory, and result becomes its full text
						// decoded with the platform default charset.
						if(outStream != null && !("").equals(outStream))
							result = outStream.toString();
					}
						
					if (StringUtils.isNotEmpty(result)) {
						try {
							JSONObject jsonobj = new JSONObject(result);
							
							// When the key is absent or holds JSON null, result is left as the
							// whole file text rather than "0".
							if(!jsonobj.isNull(paramstr))
								result =  jsonobj.getString(paramstr);
						} catch (JSONException e) {
							result = "0";
							e.printStackTrace();
						}
					} else {
						return result;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "0";
		} finally {
			if (outStream != null) {
		        try {
		          outStream.flush();
		          outStream.close();
		        }
		        catch (IOException e) {
		          e.printStackTrace();
		        }
		      }
			if(fileInput!=null)
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
		}
		return result;
	}
	
	
	/**
	 * Recycles every bitmap still reachable through AdCache.tagMap and then empties the map, so
	 * any later lookup has to reload its image.
	 */
	public void recycleBitmaps(){
		// 回收其他Bitmap 
		try {
			if(AdCache.tagMap!=null && AdCache.tagMap.size() > 0){
				// Each value is a WeakReference. Once the garbage collector has cleared it, get()
				// returns null and the entry is skipped.
				for (@SuppressWarnings("rawtypes") Map.Entry abc : (Set<Map.Entry>) AdCache.tagMap.entrySet()) {
					WeakReference m = (WeakReference) abc.getValue();
					Bitmap bt = (Bitmap) m.get();
					if(bt!=null)
						bt.recycle();
				}
				// Runs only after the loop finishes. An exception mid-loop skips the clear, but
				// bitmaps already recycled stay recycled.
				AdCache.tagMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新无数据次数 <br>
	 * @param type    	2 清零 4 加一次 
	 */
	public void updateNoDataCount(Context context, int type){
		SharedPreferences prefs = context.getSharedPreferences(getDataPrefsName, 0);
		// Any type other than 4 or 2 leaves the counter unchanged.
		if(type == 4){
			int count = prefs.getInt("nodata_nums", 0) + 1;
			// commit() writes synchronously, so a getNoDataNums call right after this sees the new
			// count.
			prefs.edit().putInt("nodata_nums", count).commit();
		}else if(type == 2){
			prefs.edit().putInt("nodata_nums", 0).commit();
		}
	}
	
	/**
	 * The intent carries no extras, so the list and index reach the activity only through the
	 * AppConfig2 instance, and they must be set before startActivity. The intent sets no new-task
	 * flag, so the context must be one that can start activities without it.
	 */
	@SuppressWarnings("rawtypes")
	public void startBigImgActivity(Context context, int i, List secondaryItemList) {
		AppConfig2.getInstance().secondaryItemList = secondaryItemList;
		AppConfig2.getInstance().itemCount = i;
		Intent intent = new Intent();
		intent.setClass(context, JZADPushBigimgActivity.class);
		context.startActivity(intent);	
	}
	
	/**
	 * Writes the get-data schedule. expireTime goes to gaping, errorCode to stime, timeout to
	 * etime, provider to starttime, sourceName to nexttime, trackUrl to actionName, installUrl to
	 * actionText, openUrl to actionRemark and summary to servicetime, which loadGetData reverses.
	 */
	public void saveGetData(Context context, AdItem adItem){
		if(adItem==null){
			return;
		}
		try{
			SharedPreferences preferences = context.getSharedPreferences(getDataPrefsName, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("gaping", (long)adItem.getExpireTime());
			if(String.valueOf(adItem.getExpireTime()) != null && !String.valueOf(adItem.getExpireTime()).equalsIgnoreCase("null") && !String.valueOf(adItem.getExpireTime()).equals("")){
				// The long division runs first. For example, 1800000 ms becomes 1800000/3600 =
				// 500, then 500/1000.00 = 0.5 hours. 1000000 ms becomes 277, giving 0.277, so
				// fractions below one thousandth of an hour are dropped.
				editor.putString("gaping_hour", "间隔是：" + ((long)(adItem.getExpireTime())/3600/1000.00) + "小时");
			}
			editor.putInt("stime", adItem.getErrorCode());
			editor.putInt("etime", adItem.getTimeout());
			editor.putString("starttime", adItem.getProvider());
			editor.putString("nexttime", adItem.getSourceName());
			editor.putString("actionName", adItem.getTrackUrl());
			editor.putString("actionText", adItem.getInstallUrl());
			editor.putString("actionRemark", adItem.getOpenUrl());
			editor.putString("servicetime", adItem.getSummary());
			// The preferences are committed before the file mirror is written, so a failure while
			// writing the file still leaves the preferences updated.
			editor.commit();
			
			//写入到文件
			writeGetDataFile(context, adItem);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirrors a get-data record as text in jalmetix/config/getData.txt, using the same key names
	 * as the preferences.
	 */
	private void writeGetDataFile(Context context, AdItem adItem){
		ResourceFinder rf = new ResourceFinder();
		FileOutputStream fos = null;
		try{
			// When the free-space figure is 1 or less, nothing is written and the file keeps its
			// previous contents.
			if (rf.getAvailableStorageMb() > 1) {
				File fileRoot = Environment.getExternalStorageDirectory();
				File filedir = new File(fileRoot.getAbsolutePath() + File.separator
						+ "Android" + File.separator + "data" + File.separator
						+ rf.getThisAppPackageName(context) + File.separator + "jalmetix"
						+ File.separator + "config" + File.separator);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				File file = new File(filedir, "getData.txt");
				if (!file.exists()) {
					file.createNewFile();
				}

				if (file.canWrite()){
					
					long gaping = adItem.getExpireTime(); // 间隔，毫秒
					String gaping_hour = "间隔是："+  (adItem.getExpireTime()/3600/1000.00) + "小时";  // 间隔，小时
					int stime = adItem.getErrorCode(); // 开始时间 小时
					int etime = adItem.getTimeout(); // 结束时间 小时
					String starttime = adItem.getProvider(); // 启动时间
					String nexttime = adItem.getSourceName(); // 下一次启动时间
					String actionName = adItem.getTrackUrl(); // 动作名称
					String actionText = adItem.getInstallUrl(); // 动作说明
					String actionRemark = adItem.getOpenUrl(); // 动作备注
					String servicetime = adItem.getSummary();
					
					
					// Every value, numbers included, is wrapped in quotes. A null string field is
					// written as the text null because of string concatenation.
					String record = "{"+
							"\"gaping\":\""+gaping+"\","+
							"\"gaping_hour\":\""+gaping_hour+"\","+
							"\"stime\":\""+stime+"\","+
							"\"etime\":\""+etime+"\","+
							"\"starttime\":\""+starttime+"\","+
							"\"nexttime\":\""+nexttime+"\","+
							"\"actionName\":\""+actionName+"\","+
							"\"actionText\":\""+actionText+"\","+
							"\"actionRemark\":\""+actionRemark+"\","+
							"\"servicetime\":\""+servicetime+"\" }";
					// Opening without append truncates the file, so it only ever holds the latest
					// record.
					fos = new FileOutputStream(file);
					fos.write(record.getBytes());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (fos != null) {
		        try {
		          fos.flush();
		        }
		        catch (IOException e) {
		          e.printStackTrace();
		        }
		        finally {
		          try {
		            fos.close();
		          }
		          catch (IOException e) {
		            e.printStackTrace();
		          }
		        }
		      }
		}
	}
	
	/**
	 * Writes the four identity values as a one-line JSON-like object to jalmetix/config/config,
	 * overwriting any earlier content. readConfigValue later looks values up by the keys username,
	 * m, channelid and appid.
	 */
	public void writeConfigFile(Context context, String paramUserName, String paramM, String paramChannelId, String paramAppId){
		ResourceFinder rf = new ResourceFinder();
		FileOutputStream fos = null;
		try{
			if (rf.getAvailableStorageMb() > 1) {
				File fileRoot = Environment.getExternalStorageDirectory();
				File filedir = new File(fileRoot.getAbsolutePath() + File.separator
						+ "Android" + File.separator + "data" + File.separator
						+ rf.getThisAppPackageName(context) + File.separator + "jalmetix"
						+ File.separator + "config" + File.separator);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				File file = new File(filedir, "config");
				if (!file.exists()) {
					file.createNewFile();
				}

				if (file.canWrite()){
					
					String userName = paramUserName;
					String m = paramM;
					String channelId = paramChannelId;
					String appId = paramAppId;
					
					// Values are concatenated unescaped, and a null argument is stored as the text
					// null.
					String record = "{\"username\":\""+userName+"\","+
							 		"\"m\":\""+m+"\","+
							 		"\"channelid\":\""+channelId+"\","+
							 		"\"appid\":\""+appId+"\"}";
					fos = new FileOutputStream(file);
					fos.write(record.getBytes());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (fos != null) {
		        try {
		          fos.flush();
		        }
		        catch (IOException e) {
		          e.printStackTrace();
		        }
		        finally {
		          try {
		            fos.close();
		          }
		          catch (IOException e) {
		            e.printStackTrace();
		          }
		        }
		      }
		}
	}
	
	public void logWarn(String TAG, String content) {
		Log.w(TAG, content);
	}
	
	/**
	 * 读取getdata数据
	 */
	public AdItem loadGetData(Context context){
		// Missing keys fall back to a thirty-minute gap, an hour window of 0 to 23, the current
		// time as starttime, and a nexttime thirty minutes after it.
		AdItem adItem = new AdItem();
		try{
			SharedPreferences preferences = context.getSharedPreferences(getDataPrefsName, 0);
			
			long gaping = preferences.getLong("gaping", defaultGapingMillis);
			int startTime = preferences.getInt("stime", 0);
			int endTime = preferences.getInt("etime", 23);
			String startedAt = preferences.getString("starttime", TimeUtil.currentDateTime());
			// The default argument is computed on every call, even when nexttime is stored. It is
			// derived from startedAt, which may itself be a stored value rather than the current
			// time.
			String nextTime = preferences.getString("nexttime", TimeUtil.format2(TimeUtil.addMillis(startedAt, defaultGapingMillis), "yyyy-MM-dd HH:mm:ss"));
			
			
			String actionName = preferences.getString("actionName", getDataAction);
			String actionText = preferences.getString("actionText", "数据被清除了-“下次”启动时间是：请查看nexttime的值");
			String actionRemark = preferences.getString("actionRemark", "");
			String servicetime = preferences.getString("servicetime", "");
			
			adItem.setExpireTime(gaping);
			adItem.setErrorCode(startTime);
			adItem.setTimeout(endTime );
			adItem.setProvider(startedAt);
			adItem.setSourceName(nextTime);
			adItem.setTrackUrl(actionName);
			adItem.setInstallUrl(actionText);
			adItem.setOpenUrl(actionRemark);
			adItem.setSummary(servicetime);
			
		}catch(Exception e){
			e.printStackTrace();
			// Any exception turns the result into null, so callers must check for null before
			// using it.
			adItem = null;
		}
		return adItem;
	}
	
	/**
	 * Reads the heart record like loadGetData, but without stime, etime or servicetime. The
	 * errorCode, timeout and summary fields keep whatever a new AdItem starts with.
	 */
	public AdItem loadHeart(Context context){
		AdItem adItem = new AdItem();
		try{
			SharedPreferences preferences = context.getSharedPreferences(heartPrefsName, 0);
			
			long gaping = preferences.getLong("gaping", defaultGapingMillis);
			String startedAt = preferences.getString("starttime", TimeUtil.currentDateTime());
			
			String nextTime = preferences.getString("nexttime", TimeUtil.format2(TimeUtil.addMillis(startedAt, defaultGapingMillis), "yyyy-MM-dd HH:mm:ss"));
			
			String actionName = preferences.getString("actionName", heartAction);
			String actionText = preferences.getString("actionText", "数据被清除了-“下次”心跳启动时间是：请查看nexttime的值");
			String actionRemark = preferences.getString("actionRemark", "");
			
			adItem.setExpireTime(gaping);
			adItem.setProvider(startedAt);
			adItem.setSourceName(nextTime);
			adItem.setTrackUrl(actionName);
			adItem.setInstallUrl(actionText);
			adItem.setOpenUrl(actionRemark);
			
		}catch(Exception e){
			e.printStackTrace();
			adItem = null;
		}
		return adItem;
	}
	
	/**
	 * Same flow as saveGetData with a subset of the mapping: expireTime, provider, sourceName,
	 * trackUrl, installUrl and openUrl go to gaping, starttime, nexttime and the three action
	 * keys.
	 */
	public void saveHeart(Context context, AdItem adItem){
		if(adItem==null){
			return;
		}
		try{
			SharedPreferences preferences = context.getSharedPreferences(heartPrefsName, 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("gaping", (long)adItem.getExpireTime());
			if(String.valueOf(adItem.getExpireTime()) != null && !String.valueOf(adItem.getExpireTime()).equalsIgnoreCase("null") && !String.valueOf(adItem.getExpireTime()).equals("")){
				editor.putString("gaping_hour", "间隔是：" + ((long)(adItem.getExpireTime())/3600/1000.00) + "小时");
			}
			editor.putString("starttime", adItem.getProvider());
			editor.putString("nexttime", adItem.getSourceName());
			editor.putString("actionName", adItem.getTrackUrl());
			editor.putString("actionText", adItem.getInstallUrl());
			editor.putString("actionRemark", adItem.getOpenUrl());
			editor.commit();
			
			//写入到文件
			writeHeartFile(context, adItem);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites jalmetix/config/getHeart.txt with the heart record. It uses the same free-space
	 * check, creates the directory and file, and truncates on open as writeGetDataFile does.
	 */
	private void writeHeartFile(Context context, AdItem adItem){
		ResourceFinder rf = new ResourceFinder();
		FileOutputStream fos = null;
		try{
			if (rf.getAvailableStorageMb() > 1) {
				File fileRoot = Environment.getExternalStorageDirectory();
				File filedir = new File(fileRoot.getAbsolutePath() + File.separator
						+ "Android" + File.separator + "data" + File.separator
						+ rf.getThisAppPackageName(context) + File.separator + "jalmetix"
						+ File.separator + "config" + File.separator);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				File file = new File(filedir, "getHeart.txt");
				if (!file.exists()) {
					file.createNewFile();
				}

				if (file.canWrite()){
					
					long gaping = adItem.getExpireTime(); // 间隔，毫秒
					String gaping_hour = "间隔是："+  (adItem.getExpireTime()/3600/1000.00) + "小时";  // 间隔，小时
					
					String starttime = adItem.getProvider(); // 启动时间
					String nexttime = adItem.getSourceName(); // 下一次启动时间
					String actionName = adItem.getTrackUrl(); // 动作名称
					String actionText = adItem.getInstallUrl(); // 动作说明
					String actionRemark = adItem.getOpenUrl(); // 动作备注
					
					
					String record = "{"+
							"\"gaping\":\""+gaping+"\","+
							"\"gaping_hour\":\""+gaping_hour+"\","+
							"\"starttime\":\""+starttime+"\","+
							"\"nexttime\":\""+nexttime+"\","+
							"\"actionName\":\""+actionName+"\","+
							"\"actionText\":\""+actionText+"\","+
							"\"actionRemark\":\""+actionRemark+"\" }";
					fos = new FileOutputStream(file);
					fos.write(record.getBytes());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (fos != null) {
		        try {
		          fos.flush();
		        }
		        catch (IOException e) {
		          e.printStackTrace();
		        }
		        finally {
		          try {
		            fos.close();
		          }
		          catch (IOException e) {
		            e.printStackTrace();
		          }
		        }
		      }
		}
	}
	
	/**
	 * Returns the count kept by updateNoDataCount, or 0 if it has never been written.
	 */
	public  int getNoDataNums(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(getDataPrefsName, 0);
		int nums = preferences.getInt("nodata_nums", 0);
		return nums;
	}
}
