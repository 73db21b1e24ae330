package com.jalmetix.ads;

/**
 * The rotation scheduler (RefreshScheduler) under the name the recommend tab uses.
 */
public class GalleryTimerManager extends RefreshScheduler {

	public GalleryTimerManager(android.content.Context context, String uuid) {
		super(context, uuid);
	}
}
