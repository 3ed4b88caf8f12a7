// Stand-in for com.alipay.mobile.quinox.data.HotPatchDataProvider: in-memory hot-patch timing values, and coverage
// log lines for patches and bundles that took effect (to android.util.Log).
package com.alipay.mobile.quinox.data;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HotPatchDataProvider {
    private static final Map<String, Object> DATA = new ConcurrentHashMap<String, Object>();

    private HotPatchDataProvider() {
    }

    public static Object getData(String key) {
        return DATA.get(key);
    }

    public static void putData(String key, Object value) {
        if (value == null) {
            DATA.remove(key);
        } else {
            DATA.put(key, value);
        }
    }

    public static void writeCoverageLogOfPatchId(String patchId) {
        Log.i("HotPatchCoverage", "patch " + patchId);
    }

    public static void writeCoverageLogOfBundleName(String bundleName) {
        Log.i("HotPatchCoverage", "bundle " + bundleName);
    }
}
