package com.jalmetix.ads;

/**
 * Display settings for an ad: the same bean as LogEntry, under the name the pages use.
 */
public class AdStyle extends LogEntry {
}
