// Stand-in for com.alibaba.ariver.app.api.point.dialog.CreateDialogParam (mini-program container): title, message,
// buttons and listeners of a dialog to make.
package com.alibaba.ariver.app.api.point.dialog;

import android.content.DialogInterface;

public class CreateDialogParam {
    public final String title;
    public final String message;
    public final String positiveString;
    public final String negativeString;
    public final String align;
    public boolean cancelable = true;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public CreateDialogParam(String title, String message, String positiveString, String negativeString, String align) {
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        this.align = align;
    }
}
