// Stand-in for io.rong.imkit.utils.PermissionCheckUtil (RongCloud IMKit): keeps the app's rationale
// dialog for permissions the kit asks for. The kit stand-in has no voice, camera or location
// features, so it asks for none.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionCheckUtil {
    public interface IPermissionEventCallback {
        void confirmed();

        void cancelled();
    }

    public interface IRequestPermissionListListener {
        void onRequestPermissionList(Context context, List<String> permissions, IPermissionEventCallback callback);
    }

    private static IRequestPermissionListListener listener;

    /** True when every permission is already granted. */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void setRequestPermissionListListener(IRequestPermissionListListener l) {
        listener = l;
    }
}
