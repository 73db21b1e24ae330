package com.jalmetix.ads;

/**
 * A request reply or cache read: the same holder as AdRequest, under the name the cache and the client return.
 */
public class AdPayload extends AdRequest {
}
