// Stand-in for io.rong.imkit.widget.dialog.PromptPopupDialog (RongCloud IMKit): a title/message prompt
// with cancel and confirm buttons.
package io.rong.imkit.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class PromptPopupDialog {
    private final AlertDialog.Builder builder;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String title, String message, String positiveText) {
        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveButtonClicked();
                    }
                });
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message, String positiveText) {
        return new PromptPopupDialog(context, title, message, positiveText);
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        builder.show();
    }

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }
}
