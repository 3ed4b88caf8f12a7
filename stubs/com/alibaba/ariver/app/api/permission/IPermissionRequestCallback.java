// Stand-in for com.alibaba.ariver.app.api.permission.IPermissionRequestCallback (mini-program container):
// receives the result of a runtime permission request made through RVNativePermissionRequestProxy.
package com.alibaba.ariver.app.api.permission;

public interface IPermissionRequestCallback {
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
