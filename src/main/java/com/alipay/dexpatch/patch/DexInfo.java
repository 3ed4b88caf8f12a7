/*
 * Describes one dex entry inside a zip and orders entries so that patch entries come before source
 * entries, with source entries ordered by the number in their name.
 */
package com.alipay.dexpatch.patch;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DexInfo implements Comparable<DexInfo> {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_PATCH = 1;

    public int type = TYPE_SOURCE;
    public ZipFile zipFile;
    public ZipEntry zipEntry;
    public String entryName;
    public String newEntryName;

    @Override
    public int compareTo(DexInfo another) {
        if (type == another.type) {
            if (type == TYPE_PATCH) {
                return 0;
            } else if (parseDexIndex(entryName) > parseDexIndex(another.entryName)) {
                return 1;
            } else {
                return -1;
            }
        }
        return type == TYPE_SOURCE ? 1 : -1;
    }

    /**
     * Strips "classes" and ".dex" and parses the rest; "classes.dex" leaves an empty string that
     * fails to parse and maps to 0, so it sorts ahead of "classes2.dex" at 2.
     */
    private static int parseDexIndex(String name) {
        try {
            name = name.replace("classes", "").replace(".dex", "");
            return Integer.valueOf(name);
        } catch (Throwable e) {
            return 0;
        }
    }
}
