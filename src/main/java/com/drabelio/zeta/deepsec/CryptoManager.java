/*
 * Holds crypto state and an enabled switch; its only logic is a static helper that returns the MD5
 * digest of a byte array as lowercase hex.
 */
package com.drabelio.zeta.deepsec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

public class CryptoManager {
  private static final String TAG = "CryptoManager";

  private static final int KEY_LENGTH = 16;
  private RSAPublicKey pubkeyFromSvr;
  private byte[] ivData;
  private byte[] keyData;

  // DeepSec 是否打开
  public boolean enabled = true;

  public CryptoManager() {
  }

  public static String computeMd5Hex(byte[] input) {
    // Each digest byte becomes two hex digits: byte -1 formats as "FF" and is lowercased to "ff".
    // A 16-byte digest gives 32 characters, and the result is empty if MD5 is unavailable.
    StringBuilder result = new StringBuilder();
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(input);
    } catch (NoSuchAlgorithmException ignored) {
    }

    if (messageDigest != null) {
      byte[] digest = messageDigest.digest();
      for (byte b : digest) {
        result.append(String.format("%02X", b));
      }
    }

    return result.toString().toLowerCase();
  }
}
