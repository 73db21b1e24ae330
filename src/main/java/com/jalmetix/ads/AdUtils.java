package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The store's helper: finds its layouts, views, drawables, anims and ids by name in the host app's
 * package, sizes for the screen, network, package and file facts, the local install state of an ad,
 * navigation to the store's pages, and the report senders (click, show, favourite, feedback).
 */
public class AdUtils {

	public int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public int getAnimId(Context context, String name) {
		return getResourceId(context, name, "anim");
	}

	public View inflateLayout(Context context, String name) {
		return LayoutInflater.from(context).inflate(getResourceId(context, name, "layout"), null);
	}

	public View findViewByName(Context context, String name, View parent) {
		return parent.findViewById(getResourceId(context, name, "id"));
	}

	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int toPixels(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** A width given for a 480 pixel wide screen, scaled to this screen */
	public int scaleWidth(Context context, float width) {
		return (int) (width * context.getResources().getDisplayMetrics().widthPixels / 480f);
	}

	/** A height given for an 800 pixel high screen, scaled to this screen */
	public int scaleHeight(Context context, float height) {
		return (int) (height * context.getResources().getDisplayMetrics().heightPixels / 800f);
	}

	private StateListDrawable states(Context context, int[] state, int on, int off) {
		Drawable onDrawable = on == 0 ? null : context.getResources().getDrawable(on);
		Drawable offDrawable = off == 0 ? null : context.getResources().getDrawable(off);
		StateListDrawable sld = new StateListDrawable();
		if (onDrawable != null) sld.addState(state, onDrawable);
		if (offDrawable != null) sld.addState(new int[] {}, offDrawable);
		return sld;
	}

	public StateListDrawable makeFocusDrawable(Context context, int normalId, int focusedId) {
		StateListDrawable sld = states(context, new int[] {android.R.attr.state_pressed}, focusedId, 0);
		Drawable focused = focusedId == 0 ? null : context.getResources().getDrawable(focusedId);
		if (focused != null) {
			sld.addState(new int[] {android.R.attr.state_focused}, focused);
			sld.addState(new int[] {android.R.attr.state_selected}, focused);
		}
		if (normalId != 0) sld.addState(new int[] {}, context.getResources().getDrawable(normalId));
		return sld;
	}

	public StateListDrawable makeExpandableDrawable(Context context, int collapsedId, int expandedId) {
		return states(context, new int[] {android.R.attr.state_expanded}, expandedId, collapsedId);
	}

	public StateListDrawable makeSelectorDrawable(Context context, int normalId, int pressedId) {
		return states(context, new int[] {android.R.attr.state_pressed}, pressedId, normalId);
	}

	public StateListDrawable makeSelectorFromDrawables(Drawable normal, Drawable pressed) {
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] {android.R.attr.state_pressed}, pressed);
		sld.addState(new int[] {android.R.attr.state_selected}, pressed);
		sld.addState(new int[] {}, normal);
		return sld;
	}

	public String getThisAppPackageName(Context context) {
		return context.getPackageName();
	}

	public String getPackName(Context context) {
		return getThisAppPackageName(context);
	}

	/** The app key the host gave (JZADBase appid) */
	public String getAppId(Context context) {
		return context.getSharedPreferences("jzad_30_userLogin", Context.MODE_PRIVATE).getString("appid", AdCache.userId);
	}

	public String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "_NO_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "_WIFI_NETWORK";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "_CONN_NETWORK";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "_2G_NETWORK";
		default:
			return "_3G_NETWORK";
		}
	}

	public boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free external storage in MB */
	public long getAvailableStorageMb() {
		if (!isExternalStorageMounted()) {
			return 0;
		}
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return fs.getAvailableBlocksLong() * fs.getBlockSizeLong() / 1048576L;
	}

	/** The APK download directory, ending with a separator */
	public String getAppCacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), AppConfig2.getInstance().downloadDirPath);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	/** The image cache directory */
	public String getAppRootDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), AppConfig2.getInstance().imageDirPath);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	public String getApkFileName(String url) {
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q < 0 ? name : name.substring(0, q);
	}

	public String getApkPackageName(Context context, String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		return info == null ? null : info.packageName;
	}

	/** Keeps the newest keep files of a cache directory, deleting the oldest beyond them */
	public void cleanCacheDir(String dir, int keep) {
		File[] files = new File(dir).listFiles();
		if (files == null || files.length <= keep) {
			return;
		}
		Arrays.sort(files, new LastModifiedComparator(this));
		for (int i = 0; i < files.length - keep; i++) {
			files[i].delete();
		}
	}

	/** Bytes as "1.5M" or "300K" */
	public String formatFileSize(String bytes) {
		try {
			long size = Long.parseLong(bytes.trim());
			if (size >= 1048576L) {
				return String.format("%.1fM", size / 1048576f);
			}
			return Math.max(1, size / 1024) + "K";
		} catch (Exception e) {
			return bytes == null ? "" : bytes;
		}
	}

	/** A count as "1.2万" from ten thousand on */
	public String formatDownloadCount(String count) {
		try {
			long n = Long.parseLong(count.trim());
			return n >= 10000 ? String.format("%.1f万", n / 10000f) : String.valueOf(n);
		} catch (Exception e) {
			return count == null ? "" : count;
		}
	}

	/** A star value on the 0-50 scale as 0-5 stars */
	public float parseScore(String stars) {
		try {
			return Float.parseFloat(stars.trim()) / 10f;
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * The local state of an ad (rank): 2 installed (open), 3 installed in an older version
	 * (upgrade), 1 downloading or begun, 4 downloaded (install), else 0 (download); a download in
	 * progress keeps its size in width/height.
	 */
	public AdItem restoreAdState(Context context, AdItem item) {
		if (item == null) {
			return null;
		}
		try {
			PackageInfo installed = context.getPackageManager().getPackageInfo(item.getAppPackageName(), 0);
			item.setSetupStatus(installed.versionCode < item.getAppCode() ? 3 : 2);
			if (item.getSetupStatus() == 2 && AdCache.loadedBanners != null) {
				AdCache.loadedBanners.remove(item.getAppLink()); // installed: its download is done with
			}
			return item;
		} catch (Exception e) {
			// not installed
		}
		String url = item.getAppLink();
		if (url != null && AdCache.loadedIcons.containsKey(url)) {
			item.setSetupStatus(1);
		} else if (url != null && new File(getAppCacheDir() + getApkFileName(url)).isFile()) {
			// a finished download keeps one row reset to thread 0 (resetFileDownThreads)
			HashMap<Integer, Integer> positions = new AdStatReporter(context).getPositionsByDownPath(url);
			item.setSetupStatus(positions.isEmpty() || positions.containsKey(0) ? 4 : 1);
		} else {
			item.setSetupStatus(0);
		}
		return item;
	}

	public List<AdItem> restoreAdStates(Context context, List<AdItem> items, String menuId) {
		for (int i = 0; items != null && i < items.size(); i++) {
			AdItem item = restoreAdState(context, items.get(i));
			if (!StringUtils.isValid(item.getMenuId())) {
				item.setMenuId(menuId);
			}
		}
		return items;
	}

	/** Saves the installed apps (package and version) once, and marks them saved (isHave) */
	public void saveInstalledApps(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("jzad_30_userAPP", Context.MODE_PRIVATE).edit();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			editor.putString(info.packageName, info.versionName + "|" + info.versionCode);
		}
		editor.putString("isHave", "1").commit();
	}

	/** Drops the images this session kept */
	public void clearUserSession(Context context) {
		for (Object key : AdCache.tagMap.keySet().toArray()) {
			recycleBitmapsByKey((String) key);
		}
	}

	public void recycleBitmapsByKey(String key) {
		if (key == null) {
			return;
		}
		Object ref = AdCache.tagMap.remove(key);
		Bitmap bitmap = ref instanceof WeakReference ? (Bitmap) ((WeakReference) ref).get() : null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** After running out of memory: puts the placeholder on each view and frees the bitmaps */
	public void resetImages(Activity activity, List<ImageView> views, List<Bitmap> bitmaps, String drawableName) {
		int placeholder = getDrawableId(activity, drawableName);
		for (ImageView view : views) {
			if (view != null) view.setImageResource(placeholder);
		}
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		}
		views.clear();
		bitmaps.clear();
		System.gc();
	}

	public String randomSuffix() {
		return String.format("%04d", new Random().nextInt(10000));
	}

	public void trackClick(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void trackLaunch(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** The detail page of an ad; the code is the page it was opened from (2000-2003 from the banner grid) */
	public void openAdDetail(Activity activity, AdItem item, String code) {
		AppConfig.getInstance().defaultAd = item;
		AppConfig.getInstance().baseUrl = code;
		Intent intent = new Intent(activity, JZADDetailActivity.class);
		intent.putExtra("isUxbanner", "2000".equals(code) || "2002".equals(code) || "2003".equals(code));
		activity.startActivity(intent);
	}

	/** A page of JZAD30ViewActivity; it comes back to the caller's onActivityResult */
	public void openCommentActivity(Activity activity, String fromView) {
		activity.startActivityForResult(new Intent(activity, JZAD30ViewActivity.class).putExtra("fromView", fromView), 1);
	}

	public void startPage(Activity activity, String fromView) {
		openCommentActivity(activity, fromView);
	}

	/** A category's or subject's app list */
	public void openAdView(Activity activity, String fromView, String keyId, String keywords, String menuId) {
		activity.startActivity(new Intent(activity, JZAD30ViewActivity.class).putExtra("fromView", fromView)
				.putExtra("keyid", keyId).putExtra("keywords", keywords).putExtra("menuid", menuId));
	}

	/** The full-screen images, starting at index */
	public void openBigImage(Activity activity, int index, List items) {
		AppConfig.getInstance().adList = items;
		AppConfig.getInstance().retryCount = index;
		activity.startActivity(new Intent(activity, JZAD30ViewActivity.class).putExtra("fromView", "bigimg"));
	}

	/** 点击日志 */
	public AdPayload fetchAdList(Context context, List clicks) {
		try {
			return AdRequester.parse(AdRequesterFactory.create(context).buildListParams(context, clicks));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public AdPayload saveList(Context context, List clicks) {
		return fetchAdList(context, clicks);
	}

	/** 展示日志 */
	public AdPayload reportAds(Context context, List shows) {
		try {
			return AdRequester.parse(AdRequesterFactory.create(context).buildBatchParams(context, shows));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public AdPayload update(Context context, List shows) {
		return reportAds(context, shows);
	}

	/** 收藏操作 */
	public AdPayload queryAdList(Context context, List stows) {
		try {
			return AdRequester.parse(AdRequesterFactory.create(context).buildSystemBatch(context, stows));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 分享记录 (JZADDetailActivity's DetailThread, when the share sheet returns) */
	public AdPayload load(Context context, List shares) {
		try {
			return AdRequesterFactory.create(context).requestList(context, shares);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 意见反馈 */
	public AdPayload uploadAds(Context context, List feedback) {
		try {
			return AdRequester.parse(AdRequesterFactory.create(context).buildSystemList(context, feedback));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
