/*
 * Implements the alert-dialog factory by building a GeneralDialog from the given context, texts,
 * listeners and cancel flags. The alertKey argument is accepted but not passed on, so the dialog
 * has no access to it.
 */
package com.drabelio.openui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabelio.zeta.openui.GeneralDialog;

public class DefaultAlertDialogFactory implements ZAlertDialogFactory {

    @Override
    public AlertDialog buildDialog(final Context context, String title,
                                   String message, String negativeText,
                                   DialogInterface.OnClickListener negativeListener,
                                   String positiveText,
                                   DialogInterface.OnClickListener positiveListener,
                                   String alertKey,
                                   boolean cancelable,
                                   boolean canceledOnTouchOutside) {
        // The arguments reach GeneralDialog in the order the interface declares them, minus
        // alertKey.
        return new GeneralDialog(context, title, message, negativeText, negativeListener,
                positiveText, positiveListener, cancelable, canceledOnTouchOutside);
    }
}
