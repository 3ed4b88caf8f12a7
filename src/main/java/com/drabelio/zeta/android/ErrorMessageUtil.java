/*
 * String helpers for logs and error text: one turns a mixed string into an int, and the others
 * format collections, maps, object arrays and primitive arrays. The object formatters skip null
 * elements and remove the trailing separator they append after each item. The primitive-array
 * formatters show at most PREVIEW_LIMIT elements.
 */
package com.drabelio.zeta.android;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class ErrorMessageUtil {
    /**
     * Longer primitive arrays are cut to this many leading elements, with no marker showing that
     * values were dropped.
     */
    public static final int PREVIEW_LIMIT = 20;

    /**
     * Keeps at most limit digit characters and skips everything else. For example, "a1b2c3" with
     * limit 2 keeps "12" and returns 12. Null, blank or digit-free input returns 0.
     */
    public static int parseDigits(String digits, int limit) {
        if (isBlank(digits)) {
            return 0;
        }
        String newDigits = "";
        for (int index = 0; index < digits.length(); ++index) {
            if (newDigits.length() >= limit) {
                break;
            }
            char ch = digits.charAt(index);
            if (Character.isDigit(ch)) {
                newDigits += ch;
            }
        }
        if (!isBlank(newDigits)) {
            // Throws NumberFormatException when the kept digits exceed int range, for example
            // limit 10 with "9999999999".
            return Integer.parseInt(newDigits);
        }
        return 0;
    }

    public static boolean isBlank(String str) {
        return str == null || "".equals(str.trim());
    }

    /**
     * Size counts null items even though they are not printed: [1, null, 2] gives "[size=3: 1,2]",
     * and an empty or null collection gives "".
     */
    public static <T> String collectionToString(Collection<T> c) {
        if (c == null || c.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("[size=" + c.size() + ": ");
        for (T item : c) {
            if (item != null) {
                builder.append(item.toString());
                builder.append(",");
            }
        }
        int size = builder.lastIndexOf(",");
        if (-1 != size) {
            builder.deleteCharAt(size);
        }
        return builder.append("]").toString();
    }

    /**
     * The token is appended after each non-null item and the last one is removed, so ["a","b"]
     * with "-" gives "a-b".
     */
    public static <T> String joinCollection(Collection<T> c, String token) {
        if (c == null || c.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (T item : c) {
            if (item != null) {
                builder.append(item.toString());
                builder.append(token);
            }
        }
        int start = builder.lastIndexOf(token);
        if (-1 != start) {
            builder.delete(start, builder.length());
        }
        return builder.toString();
    }

    public static <K, V> String mapToString(Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return collectionToString(map.entrySet());
    }

    public static String bytesToString(byte[] arr) {
        // Null and short arrays use Arrays.toString, giving "null" or "[]" there. A 25-element
        // array prints only elements 0 to 19.
        if (arr == null || arr.length <= PREVIEW_LIMIT) {
            return Arrays.toString(arr);
        }
        StringBuilder builder = new StringBuilder(6 * PREVIEW_LIMIT);
        builder.append('[').append(arr[0]);
        for (int index = 1; index < PREVIEW_LIMIT; ++index) {
            builder.append(", ").append(arr[index]);
        }
        return builder.append(']').toString();
    }

    public static String intsToString(int[] arr) {
        if (arr == null || arr.length <= PREVIEW_LIMIT) {
            return Arrays.toString(arr);
        }
        StringBuilder builder = new StringBuilder(6 * PREVIEW_LIMIT);
        builder.append('[').append(arr[0]);
        for (int index = 1; index < PREVIEW_LIMIT; ++index) {
            builder.append(", ").append(arr[index]);
        }
        return builder.append(']').toString();
    }

    /**
     * Unlike the primitive formatters, a null or empty array gives "" here rather than "null" or
     * "[]".
     */
    public static <T> String arrayToString(T[] arr) {
        if (arr == null || arr.length <= 0) {
            return "";
        }
        StringBuilder builder =
                new StringBuilder("[size=" + arr.length + ": ");
        for (T item : arr) {
            if (item != null) {
                builder.append(item.toString());
                builder.append(",");
            }
        }
        int size = builder.lastIndexOf(",");
        if (-1 != size) {
            builder.deleteCharAt(size);
        }
        return builder.append("]").toString();
    }

    public static <T> String joinArray(T[] arr, String token) {
        if (arr == null || arr.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (T item : arr) {
            if (item != null) {
                builder.append(item.toString());
                builder.append(token);
            }
        }
        int start = builder.lastIndexOf(token);
        if (-1 != start) {
            builder.delete(start, builder.length());
        }
        return builder.toString();
    }

    public static String shortsToString(short[] arr) {
        if (arr == null || arr.length <= PREVIEW_LIMIT) {
            return Arrays.toString(arr);
        }
        StringBuilder builder = new StringBuilder(6 * PREVIEW_LIMIT);
        builder.append('[').append(arr[0]);
        for (int index = 1; index < PREVIEW_LIMIT; ++index) {
            builder.append(", ").append(arr[index]);
        }
        return builder.append(']').toString();
    }
}
