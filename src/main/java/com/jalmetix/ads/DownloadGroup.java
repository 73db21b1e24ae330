package com.jalmetix.ads;

/**
 * A group of the download manager's list: the holder AdResponse under the name the download page uses.
 */
public class DownloadGroup extends AdResponse {
}
