/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding under a fixed IV, then renders the
 * ciphertext with its own Base64 encoder. toBase64 uses the standard alphabet and '=' padding, and
 * also inserts a space after every 15 four-character groups.
 */
package com.jalmetix.ads;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils
{
  private static byte[] IV = { 1, 2, 3, 4, 5, 6, 7, 8 };
  private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

  public static String encryptDes(String msg, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    IvParameterSpec iv = new IvParameterSpec(IV);
    // The key bytes come from the platform default charset, and a key shorter than 8 bytes makes
    // init throw InvalidKeyException.
    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

    Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
    // Mode 1 is Cipher.ENCRYPT_MODE.
    c.init(1, skeySpec, iv);

    byte[] b = c.doFinal(msg.getBytes());
    return toBase64(b);
  }

  private static String toBase64(byte[] b) {
    int len = b.length;
    StringBuffer buf = new StringBuffer(len * 3 / 2);
    int lineCounter = 0;
    int end = len - 3;
    int i = 0;
    int n = 0;

    // Each pass packs three bytes into the low 24 bits of n and emits four 6-bit indices. With len
    // 5, end is 2, so one pass runs and i stops at 3.
    while (i <= end) {
      n = (b[(i++)] & 0xFF) << 16 | (b[(i++)] & 0xFF) << 8 | b[(i++)] & 0xFF;

      buf.append(BASE64_CHARS[(n >> 18 & 0x3F)]);
      buf.append(BASE64_CHARS[(n >> 12 & 0x3F)]);
      buf.append(BASE64_CHARS[(n >> 6 & 0x3F)]);
      buf.append(BASE64_CHARS[(n & 0x3F)]);

      // 每15组插入一个空格
      lineCounter++;
      // A space follows every 60 characters, so 45 input bytes end with a trailing space.
      if (lineCounter >= 15) {
        lineCounter = 0;
        buf.append(" ");
      }
    }
    // When two bytes remain, the output is three characters plus one '='. One remaining byte gives
    // two characters plus "==", and an empty array gives an empty string.
    if (i == 0 + len - 2) {
      n = (b[(i++)] & 0xFF) << 16 | (b[(i++)] & 0xFF) << 8;

      buf.append(BASE64_CHARS[(n >> 18 & 0x3F)]);
      buf.append(BASE64_CHARS[(n >> 12 & 0x3F)]);
      buf.append(BASE64_CHARS[(n >> 6 & 0x3F)]);
      buf.append("=");
    } else if (i == 0 + len - 1) {
      n = (b[i] & 0xFF) << 16;

      buf.append(BASE64_CHARS[(n >> 18 & 0x3F)]);
      buf.append(BASE64_CHARS[(n >> 12 & 0x3F)]);
      buf.append("==");
    }

    return buf.toString();
  }
}
