// Stand-in for com.alipay.mobile.nebulacore.env.H5WebViewChoose (Nebula core): whether an app needs the UC
// kernel set up. No UC kernel is shipped, so none ever does; pages use the system web view.
package com.alipay.mobile.nebulacore.env;

import android.os.Bundle;

public final class H5WebViewChoose {
    private H5WebViewChoose() {
    }

    public static boolean notNeedInitUc(Bundle startParams) {
        return true;
    }
}
