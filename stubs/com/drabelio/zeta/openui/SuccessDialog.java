// Stand-in for com.drabelio.zeta.openui.SuccessDialog (Zeta verification SDK, default face UI): the
// "collected" confirmation shown when a face scan completes (layout customize_zeta_view_collect_success).
package com.drabelio.zeta.openui;

import android.app.Dialog;
import android.content.Context;

import com.mpaas.android.verify.zeta.R;

public class SuccessDialog extends Dialog {
    public SuccessDialog(Context context) {
        super(context, R.style.customize_zeta_dialog_style);
        setContentView(R.layout.customize_zeta_view_collect_success);
    }
}
