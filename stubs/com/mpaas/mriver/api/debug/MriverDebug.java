// Stand-in for com.mpaas.mriver.api.debug.MriverDebug (mPaaS mini-program container): scans a debug code and
// opens the app it names. The code is a URI whose "appId" parameter is the app and "page" the page; the other
// parameters and startParams go to the page as its start parameters.
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.mpaas.mriver.api.integration.Mriver;

public final class MriverDebug {
    private MriverDebug() {
    }

    public static void debugAppByScan(Activity activity, Bundle startParams) {
        MPScan.startMPaasScanActivity(activity, new ScanRequest(), (isProcessed, intent) -> {
            Uri code = isProcessed && intent != null ? intent.getData() : null;
            String appId = code == null || code.isOpaque() ? null : code.getQueryParameter("appId");
            if (appId == null) {
                return;
            }
            Bundle params = new Bundle(startParams);
            for (String name : code.getQueryParameterNames()) {
                if (!name.equals("appId")) {
                    params.putString(name, code.getQueryParameter(name));
                }
            }
            Mriver.startApp(activity, appId, params);
        });
    }
}
