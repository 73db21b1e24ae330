package com.jalmetix.ads;

/**
 * The shared static state (GlobalState) under the name the pages use.
 */
public class AdCache extends GlobalState {
}
