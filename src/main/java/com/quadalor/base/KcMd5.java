package com.quadalor.base;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes, as 32 lowercase hex characters (request signs and password hashes).
 */
public class KcMd5 {

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
