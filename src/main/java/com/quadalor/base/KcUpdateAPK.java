package com.quadalor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalmero.dh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK in the background, showing the progress, and then hands it to the
 * platform's package installer.
 */
public class KcUpdateAPK {
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog mProgressDialog;

	public KcUpdateAPK(Context context) {
		mContext = context;
	}

	public void DowndloadThread(final String apkUrl) {
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setTitle(R.string.kcupdate);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					final File apk = download(apkUrl);
					mHandler.post(new Runnable() {
						public void run() {
							dismiss();
							install(apk);
						}
					});
				} catch (Exception e) {
					CustomLog.i("KcUpdateAPK", "download failed: " + e);
					mHandler.post(new Runnable() {
						public void run() {
							dismiss();
							Toast.makeText(mContext, R.string.updateerror, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private File download(String apkUrl) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		final int size = conn.getContentLength();
		File dir = mContext.getExternalFilesDir(null);
		File apk = new File(dir != null ? dir : mContext.getFilesDir(), "update.apk");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(apk);
		try {
			byte[] buf = new byte[8192];
			int n, done = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				final int progress = done;
				mHandler.post(new Runnable() {
					public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.setMax(Math.max(size, progress));
							mProgressDialog.setProgress(progress);
						}
					}
				});
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		apk.setReadable(true, false);
		return apk;
	}

	private void dismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
