package it.sauronsoftware.base64;

/**
 * Stand-in for the Sauron Software "Java Base64" library (it.sauronsoftware.base64), which no
 * package registry serves. Only the one method the app calls; it hands on to the platform Base64.
 */
public class Base64 {

	/** Standard Base64 of the UTF-8 bytes, without line breaks. */
	public static String encode(String str) {
		try {
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
