/*
 * Formats collections and arrays for log output and compares CharSequences null-safely.
 */
package com.alipay.instantrun.runtime.sofix;

import java.util.Collection;

/**
 * string case tool
 */
public final class StringUtil {

  /**
   * Returns "" for null or empty input. Null elements are skipped but still counted, so [a, null,
   * b] gives "[size=3: a,b]". Only the last comma is deleted, which may be one inside an element's
   * own text if every element is null except that one.
   */
  public static <T> String collection2String(Collection<T> coll) {
    if (coll == null || coll.isEmpty()) {
      return "";
    }
    StringBuilder sb = new StringBuilder("[size=" + coll.size() + ": ");
    for (T o : coll) {
      if (o != null) {
        sb.append(o.toString());
        sb.append(",");
      }
    }
    int index = sb.lastIndexOf(",");
    if (-1 != index) {
      sb.deleteCharAt(index);
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Same format and rules as collection2String, applied to an array.
   */
  public static <T> String array2String(T[] arr) {
    if (arr == null || arr.length <= 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder("[size=" + arr.length + ": ");
    for (T o : arr) {
      if (o != null) {
        sb.append(o.toString());
        sb.append(",");
      }
    }
    int index = sb.lastIndexOf(",");
    if (-1 != index) {
      sb.deleteCharAt(index);
    }
    sb.append("]");
    return sb.toString();
  }

  public static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  /**
   * Compares content, not type, so the String "ab" equals a StringBuilder holding "ab" through the
   * character loop. Strings of different lengths return false without scanning.
   */
  public static boolean equals(CharSequence a, CharSequence b) {
    if (a == b) return true;
    // Avoid doing expensive operations if we know either a or b is null
    if (a == null || b == null) {
      return false;
    }

    int length = a.length();
    if (length == b.length()) {
      // optimized paths for strings
      if (a instanceof String && b instanceof String) {
        return a.equals(b);
      } else {
        // Argh, still have to do things character by character comparison
        for (int i = 0; i < length; i++) {
          if (a.charAt(i) != b.charAt(i)) {
            return false;
          }
        }
        return true;
      }
    }

    return false;
  }
}
