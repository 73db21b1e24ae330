package com.jalmetix.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks at a downloaded APK before it is handed to the installer: 1 when the same package is
 * already installed at this version or a newer one (nothing to install), else 0.
 */
public class ApkChecker {
	public static int checkApk(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
		if (archive == null) {
			return 0;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
			return installed.versionCode >= archive.versionCode ? 1 : 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
