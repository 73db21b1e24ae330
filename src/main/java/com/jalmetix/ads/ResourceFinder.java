package com.jalmetix.ads;

/**
 * The store's resource, device and report helper (AdUtils) under the name the pages use.
 */
public class ResourceFinder extends AdUtils {
}
