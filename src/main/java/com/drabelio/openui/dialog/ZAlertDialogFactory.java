/*
 * Declares the single factory method that ZAlertDialogHelper uses to turn an AlertBuilder's fields
 * into an AlertDialog. Implementations choose the concrete dialog class and may return null, which
 * the helper treats as nothing shown.
 */
package com.drabelio.openui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public interface ZAlertDialogFactory {
    /**
     * Build an alert dialog instance
     */
    AlertDialog buildDialog(Context context,
                            String title,
                            String message,
                            String negativeText,
                            DialogInterface.OnClickListener negativeListener,
                            String positiveText,
                            DialogInterface.OnClickListener positiveListener,
                            String alertKey,
                            boolean cancelable,
                            boolean canceledOnTouchOutside);
}
