// Stand-in for com.unionpay.UPPayAssistEx (UnionPay payment plug-in, not served): no payment is made.
// startPay opens UPPayStandInActivity for a result, which gives the caller's onActivityResult the
// extra "pay_result" = "cancel"; only a test's own call to setStandInResult gives another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    private static volatile String result = "cancel";

    private UPPayAssistEx() {
    }

    /** Opens the stand-in pay screen for the order tn; -1 when context is no Activity to answer. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) return -1;
        Intent intent = new Intent(context, UPPayStandInActivity.class).putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    /** For tests only: the "pay_result" later pay screens answer ("success", "fail" or "cancel"). */
    public static void setStandInResult(String payResult) {
        result = payResult;
    }

    static String standInResult() {
        return result;
    }
}
