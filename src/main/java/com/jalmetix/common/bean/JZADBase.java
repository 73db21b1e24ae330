/*
 * Holds the user, app and channel identifiers for the ad library and mirrors each one into a
 * static AdCache field, so other classes can read them without this object. Mode and
 * AdCache.channelCode are pinned to "2" whatever value is passed. initData and restartData write
 * the identifiers to private SharedPreferences and to a PushDataStore config file, and initData
 * then starts push once; initLoadImage sets up the global ImageLoader. The five-argument
 * constructor and initLoadImage each start a new UserAppCheckThread.
 */
package com.jalmetix.common.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.jalmetix.ads.AdCache;
import com.jalmetix.ads.PushDataStore;
import com.jalmetix.ads.PushManager;
import com.jalmetix.ads.ResourceFinder;
import com.jalmetix.ads.UserAppCheckThread;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class JZADBase {
	private Context context;
	private String username;
	private String mode = "2";
	private String channelid;
	private String appid;

	public JZADBase(Context context){
		this.context = context;
	}
	
	public JZADBase(Context context, String username, String mode, String appid, String channelid) {
		super();
		this.context = context;
		this.username = username;
		AdCache.platformId = username;
		this.mode = "2";
		AdCache.channelCode ="2";
		this.appid = appid;
		AdCache.userId = appid;
		this.channelid = channelid;
		AdCache.sessionToken = channelid;
		this.initUserApp(this.context);
	}
		
	private void saveUserLogin(Context context){
		// commit writes synchronously, so the preferences are saved before the config file is
		// written on the next step.
		SharedPreferences sp = context.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("username", username);
		editor.putString("m", mode);
		editor.putString("channelid", channelid);
		editor.putString("appid", this.appid);
		editor.commit();
		new PushDataStore().writeConfigFile(context, username, mode, channelid, appid);
	}
	
	public void initData(Context context){

		saveUserLogin(context);
		PushManager pm = new PushManager(context);
		pm.startPushOnce();
	}
	/**
	 * ImageLoader.getInstance().init must run before any image is shown through the loader.
	 */
	public void initLoadImage(Context context){
		this.initUserApp(context);
		// Images are kept in memory and on disk, decoded as RGB_565 at two bytes per pixel, scaled
		// exactly to the target size, and faded in over 0 ms, so they appear at once.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		
		// Of the two memoryCache calls the later one, a 16 MiB LargestLimitedMemoryCache, is what
		// the builder keeps; five threads load images, and disk files go with no size cap into the
		// app root directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCache(new LruMemoryCache(10485760))
				.memoryCacheSize(10485760)
				.memoryCache(new LargestLimitedMemoryCache(
						16777216))
				.threadPoolSize(5)
				.defaultDisplayImageOptions(options)
				.discCache(new UnlimitedDiskCache(new File(new ResourceFinder().getAppRootDir())))
				.build();

		ImageLoader.getInstance().init(config);
	}
	public void initUserApp(Context context){
		UserAppCheckThread uat = new UserAppCheckThread(this, context);
		uat.start();
	}
	public void restartData(Context context){
		saveUserLogin(context);
	}
	public void setAppid(String appid) {
		this.appid = appid;
		AdCache.userId = appid;
		AdCache.channelCode = "2";
	}
	
	public void setChannelid(String channelid) {
		this.channelid = channelid;
		AdCache.sessionToken = channelid;
	}
	
	public void setM(String m) {
		this.mode = "2";
		AdCache.channelCode = "2";
	}
	
	public void setUsername(String username) {
		this.username = username;
		AdCache.platformId = username;
	}

	

}
