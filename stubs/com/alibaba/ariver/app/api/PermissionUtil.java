// Stand-in for com.alibaba.ariver.app.api.PermissionUtil (mini-program container): asks the user for Android
// permissions on behalf of a page. Already granted permissions are answered at once; otherwise the answer
// comes when the activity hands its result to onRequestPermissionsResult (the stand-in page screen does).
package com.alibaba.ariver.app.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionUtil {
    private static final Map<Integer, IPermissionRequestCallback> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger CODES = new AtomicInteger(0x5200);

    private PermissionUtil() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, IPermissionRequestCallback callback) {
        int code = CODES.incrementAndGet() & 0xffff;
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onRequestPermissionResult(code, permissions, results);
            return;
        }
        PENDING.put(code, callback);
        activity.requestPermissions(permissions, code);
    }

    /** Hands the activity's permission result to the request that asked for it. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionRequestCallback callback = PENDING.remove(requestCode);
        if (callback != null) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
