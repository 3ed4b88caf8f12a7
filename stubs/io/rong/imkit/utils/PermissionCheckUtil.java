// Stand-in for io.rong.imkit.utils.PermissionCheckUtil (RongCloud IMKit): keeps the app's rationale
// dialog for permissions the kit asks for. The kit stand-in has no voice, camera or location
// features, so it asks for none.
package io.rong.imkit.utils;

import android.content.Context;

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

    public static void setRequestPermissionListListener(IRequestPermissionListListener l) {
        listener = l;
    }
}
