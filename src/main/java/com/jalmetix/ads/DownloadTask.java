package com.jalmetix.ads;

/**
 * A rotation timer's value object (RefreshTimer) under the name the recommend tab uses.
 */
public class DownloadTask extends RefreshTimer {
}
