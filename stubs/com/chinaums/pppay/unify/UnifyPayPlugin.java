// Stand-in for com.chinaums.pppay.unify.UnifyPayPlugin (chinaums "UnifyPay" SDK, not served): no
// payment app is reached from here, so a request leaves the order unpaid; the app learns the order's
// state from its own server when it resumes.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public final class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    /** Takes no payment: the order stays unpaid. */
    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPay", "stand-in: no payment for channel " + request.payChannel);
    }
}
