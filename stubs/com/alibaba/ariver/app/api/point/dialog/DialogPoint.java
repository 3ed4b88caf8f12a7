// Stand-in for com.alibaba.ariver.app.api.point.dialog.DialogPoint (mini-program container): an extension that
// makes the container's dialogs.
package com.alibaba.ariver.app.api.point.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface DialogPoint extends Extension {
    Dialog createDialog(Activity activity, CreateDialogParam param);
}
