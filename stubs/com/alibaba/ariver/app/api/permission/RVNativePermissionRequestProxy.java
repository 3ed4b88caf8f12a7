// Stand-in for com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy (mini-program
// container): asks Android for runtime permissions on behalf of a mini program; found through RVProxy.
package com.alibaba.ariver.app.api.permission;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVNativePermissionRequestProxy extends Proxiable {
    /** A fresh request code for the next request. */
    int getRequestCode();

    void addPermRequstCallback(int requestCode, IPermissionRequestCallback callback);

    void requestPermissions(Activity activity, String[] permissions, int requestCode);
}
