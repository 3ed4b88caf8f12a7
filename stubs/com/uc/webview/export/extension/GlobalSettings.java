// Stand-in for com.uc.webview.export.extension.GlobalSettings (UC web kernel): the kernel's global settings,
// kept by name.
package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values are only kept in this map and nothing reads them back, so no setting takes effect.
 */
public final class GlobalSettings {
    private static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();

    private GlobalSettings() {
    }

    public static void set(String key, boolean value) {
        SETTINGS.put(key, value);
    }

    public static void set(String key, int value) {
        SETTINGS.put(key, value);
    }

    public static void set(String key, String value) {
        if (value == null) {
            SETTINGS.remove(key);
        } else {
            SETTINGS.put(key, value);
        }
    }
}
