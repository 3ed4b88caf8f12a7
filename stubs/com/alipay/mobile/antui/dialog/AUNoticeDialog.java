// Stand-in for com.alipay.mobile.antui.dialog.AUNoticeDialog (mPaaS AntUI): a plain two-button notice
// dialog over the platform AlertDialog.
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AUNoticeDialog {
    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    private final AlertDialog.Builder builder;
    private final String positiveText;
    private final String negativeText;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public AUNoticeDialog(Context context, String title, String message, String positiveText, String negativeText) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public void show() {
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            if (positiveListener != null) {
                positiveListener.onClick();
            }
        });
        builder.setNegativeButton(negativeText, (dialog, which) -> {
            if (negativeListener != null) {
                negativeListener.onClick();
            }
        });
        builder.show();
    }
}
