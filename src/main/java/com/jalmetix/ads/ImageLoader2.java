package com.jalmetix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

/**
 * Loads the store's images through the universal image loader and keeps them in AdCache.tagMap
 * (url + kind). A list or grid tells it the visible range while it scrolls: loading pauses during a
 * fling and resumes when the list stops.
 */
public class ImageLoader2 {
	private final Context context;
	private int first;
	private int last;

	public ImageLoader2(Context context) {
		this.context = context;
	}

	private static Bitmap cached(String key) {
		Object ref = AdCache.tagMap.get(key);
		Bitmap bitmap = ref instanceof WeakReference ? (Bitmap) ((WeakReference) ref).get() : null;
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	/** Returns the cached image, or null and calls the callback on the main thread once it is loaded */
	public Bitmap loadBitmap(final String url, final String kind, final ImageCallback2 callback) {
		final String key = url + kind;
		Bitmap bitmap = cached(key);
		if (bitmap != null || url == null || !ImageLoader.getInstance().isInited()) {
			return bitmap;
		}
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			public void onLoadingStarted(String uri, View view) {}
			public void onLoadingFailed(String uri, View view, FailReason reason) {}
			public void onLoadingCancelled(String uri, View view) {}
			public void onLoadingComplete(String uri, View view, final Bitmap loaded) {
				AdCache.tagMap.put(key, new WeakReference<Bitmap>(loaded));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onImageLoaded(loaded, url);
					}
				});
			}
		});
		return null;
	}

	/** A tab's icon: normal and pressed image as the view's background, once both are loaded */
	public void loadImage(final View view, final String url, final String pressedUrl) {
		final String tag = url + pressedUrl;
		loadTabIcon(pressedUrl, new ImageCallback2() {
			public void onImageLoaded(final Bitmap pressed, String u) {
				loadTabIcon(url, new ImageCallback2() {
					public void onImageLoaded(Bitmap normal, String u2) {
						if (tag.equals(view.getTag())) {
							view.setBackgroundDrawable(new AdUtils().makeSelectorFromDrawables(
									new BitmapDrawable(context.getResources(), normal), new BitmapDrawable(context.getResources(), pressed)));
						}
					}
				});
			}
		});
	}

	/** Calls the callback with the icon at once when it is cached, else once it is loaded */
	private void loadTabIcon(String url, ImageCallback2 callback) {
		Bitmap cached = loadBitmap(url, "Icon_tab", callback);
		if (cached != null) callback.onImageLoaded(cached, url);
	}

	public void setVisibleRange(int first, int last) {
		this.first = first;
		this.last = last;
	}

	public void updateRange(int first, int last) {
		setVisibleRange(first, last);
	}

	public void loadRange(int first, int last) {
		setVisibleRange(first, last);
	}

	public void resume() {
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().resume();
	}

	public void loadVisible() {
		resume();
	}

	public void loadVisibleImages() {
		resume();
	}

	public void pause() {
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().pause();
	}

	public void pauseLoading() {
		pause();
	}

	/** Forgets the kept images */
	public void clear() {
		AdCache.tagMap.clear();
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().clearMemoryCache();
	}

	public void reset() {
		clear();
		resume();
	}
}
