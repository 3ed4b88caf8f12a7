// Stand-in for com.alibaba.ariver.permission.view.PermissionPermitListener (mini-program container): the
// user's answer to a permission dialog.
package com.alibaba.ariver.permission.view;

public interface PermissionPermitListener {
    void onSuccess();

    void onFailed(int code, String message, boolean denied);
}
