package com.jalmetix.ads;

/**
 * The header of a download group: the holder AdInfo under the name the download page uses.
 */
public class DownloadGroupInfo extends AdInfo {
}
