// Stand-in for com.alibaba.ariver.permission.view.LocalPermissionDialog (mini-program container): the dialog
// that asks the user to allow a mini program a permission.
package com.alibaba.ariver.permission.view;

public interface LocalPermissionDialog {
    void setDialogContent(String content, String appName, String partnerName);

    void setPermissionPermitListener(PermissionPermitListener listener);

    void show();
}
