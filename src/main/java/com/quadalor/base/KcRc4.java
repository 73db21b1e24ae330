package com.quadalor.base;

/**
 * RC4 for the password and phone-list fields sent to the server.
 */
public class KcRc4 {

	/**
	 * Encoding: RC4 over the UTF-8 bytes of data with the UTF-8 bytes of key, output as lowercase hex.
	 */
	public static String encry_RC4_string(String data, String key) {
		try {
			byte[] in = data.getBytes("UTF-8");
			byte[] k = key.getBytes("UTF-8");
			int[] s = new int[256];
			for (int i = 0; i < 256; i++) {
				s[i] = i;
			}
			for (int i = 0, j = 0; i < 256; i++) {
				j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
				int t = s[i]; s[i] = s[j]; s[j] = t;
			}
			StringBuilder sb = new StringBuilder();
			for (int n = 0, i = 0, j = 0; n < in.length; n++) {
				i = (i + 1) & 0xff;
				j = (j + s[i]) & 0xff;
				int t = s[i]; s[i] = s[j]; s[j] = t;
				sb.append(String.format("%02x", (in[n] ^ s[(s[i] + s[j]) & 0xff]) & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
