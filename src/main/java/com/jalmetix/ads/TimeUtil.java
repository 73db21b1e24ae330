package com.jalmetix.ads;

/**
 * Date helpers (DateUtils) under the name the cache uses.
 */
public class TimeUtil extends DateUtils {
}
