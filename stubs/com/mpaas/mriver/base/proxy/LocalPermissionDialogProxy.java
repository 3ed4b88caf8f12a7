// Stand-in for com.mpaas.mriver.base.proxy.LocalPermissionDialogProxy (mini-program container): lets the
// host supply the permission dialog, or answer true from interceptPermission to have none shown.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

import java.util.List;

public interface LocalPermissionDialogProxy extends Proxiable {
    LocalPermissionDialog create(Context context);

    boolean interceptPermission(String appId, String action, String group, String description, List<String> apis);
}
