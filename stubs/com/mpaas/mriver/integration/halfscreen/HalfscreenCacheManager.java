// Stand-in for com.mpaas.mriver.integration.halfscreen.HalfscreenCacheManager (mPaaS mini-program
// integration): per target app, the blurred host picture and the host app of a half-screen start.
package com.mpaas.mriver.integration.halfscreen;

import android.graphics.Bitmap;

import com.alibaba.ariver.app.api.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HalfscreenCacheManager {
    private static final HalfscreenCacheManager INSTANCE = new HalfscreenCacheManager();
    private final Map<String, Bitmap> blurImages = new ConcurrentHashMap<>();
    private final Map<String, App> hostApps = new ConcurrentHashMap<>();

    private HalfscreenCacheManager() {
    }

    public static HalfscreenCacheManager getInstance() {
        return INSTANCE;
    }

    public void putBlurImage(String appId, Bitmap bitmap) {
        blurImages.put(appId, bitmap);
    }

    public Bitmap getBlurImage(String appId) {
        return blurImages.get(appId);
    }

    public void putHostApp(String appId, App app) {
        hostApps.put(appId, app);
    }
}
