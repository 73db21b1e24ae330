package com.jalmetix.ads;

public class AdUtils {
}
