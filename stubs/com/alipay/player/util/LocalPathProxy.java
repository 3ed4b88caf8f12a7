// Stand-in for com.alipay.player.util.LocalPathProxy: the player's local storage folder and the free space there.
package com.alipay.player.util;

import java.io.File;

public class LocalPathProxy {
    private static final LocalPathProxy INSTANCE = new LocalPathProxy();
    private String localStoragePath;

    public static LocalPathProxy getInstance() {
        return INSTANCE;
    }

    public String getLocalStoragePath() {
        return localStoragePath;
    }

    public void setLocalStoragePath(String path) {
        localStoragePath = path;
    }

    /** Usable bytes in the storage folder (0 when unset). */
    public long getLocalStorageSize() {
        return localStoragePath == null ? 0 : new File(localStoragePath).getUsableSpace();
    }
}
