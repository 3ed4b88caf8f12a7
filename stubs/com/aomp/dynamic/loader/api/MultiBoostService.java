// Stand-in for com.aomp.dynamic.loader.api.MultiBoostService (vendor performance-boost service, closed): the
// interface callers look up in the framework's service registry; no booster is registered in this build.
package com.aomp.dynamic.loader.api;

import android.content.Context;

public interface MultiBoostService {
    interface OnPermissionListener {
        void onPermissionResult(boolean success);
    }

    void setApiContext(Context context, String bizName);

    void checkPermission(OnPermissionListener listener);

    void beginHardwareAccelerated(int level);

    void endHardwareAccelerated(int level);

    void requestThreadPriority(long threadId);

    void cancelThreadPriority(long threadId);
}
