// Stand-in for com.mpaas.mriver.integration.halfscreen.HalfscreenUtils (mPaaS mini-program integration):
// half-screen app helpers. An app is half-screen when its start parameters say "halfScreen". The stand-in
// container shows every app full-screen, so no app can be opened half-screen.
package com.mpaas.mriver.integration.halfscreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.App;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class HalfscreenUtils {
    private static final Map<App, Integer> MODES = Collections.synchronizedMap(new WeakHashMap<>());

    private HalfscreenUtils() {
    }

    public static boolean isCanUseHalfScreen(String appId) {
        return false;
    }

    public static boolean isHalfScreenApp(String appId, Bundle startParams) {
        return startParams != null && startParams.getBoolean("halfScreen", false);
    }

    public static void setHalfScreenStartParams(Bundle startParams) {
        startParams.putBoolean("halfScreen", true);
    }

    /** A picture of the activity's window, or null when there is none to take. */
    public static Bitmap captureHalfScreenAppHostScreen(Activity activity) {
        View root = activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The app's half-screen mode (0 normal, 1 live, 2 expanded, 3 first screen, 4 full), 0 until set. */
    public static int getHalfScreenMode(App app) {
        Integer mode = app == null ? null : MODES.get(app);
        return mode == null ? 0 : mode;
    }

    public static void setHalfScreenMode(App app, int mode) {
        if (app != null) {
            MODES.put(app, mode);
        }
    }
}
