/*
 * Selects the MRDefaultUCSetup path for the UC WebView kernel, publishes the result and locates
 * the kernel's native libraries. triggerInit runs MRUCServiceSetup.init, stores the outcome in
 * MRUCService.ucReady and broadcasts it in-process as mr_action_uc_init_finish with a boolean
 * result extra. getWebViewCoreSoPath looks for libwebviewuc.so in the versioned so/lib directory,
 * then elsewhere under so, then under the whole uc directory, and reports the directory that holds
 * it.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.mpaas.mriver.nebula.api.uc.MRUCInitCallback;
import com.mpaas.mriver.nebula.api.uc.MRUCService;

import java.io.File;

public class MRDefaultUCInitChooser implements MRUCInitChooserProxy {
    private static final String TAG = "MRDefaultUCInitChooser";

    @Override
    public boolean triggerInit(Context context, boolean enableHA, Bundle webViewConfig, int initializeIntervalMs, final MRUCInitCallback callback) {
        // Whatever init returns is taken as the final result and is what gets published.
        boolean succeeded = MRUCServiceSetup.init(MRDefaultUCSetup.class, enableHA, webViewConfig, initializeIntervalMs, callback);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        Intent iBroadcastIntent = new Intent("mr_action_uc_init_finish");
        iBroadcastIntent.putExtra("result", succeeded);
        RVLogger.d("MRUCService", "result " + succeeded);
        // ucReady is set before the broadcast goes out, so receivers that read it see the same
        // value as the extra.
        MRUCService.ucReady = succeeded;
        // LocalBroadcastManager delivers only to receivers registered in this process.
        localBroadcastManager.sendBroadcast(iBroadcastIntent);
        return succeeded;
    }

    @Override
    public int getUCInitMode() {
        return 0;
    }

    @Override
    public String getWebViewCoreSoPath() {
        try {
            File coreDir = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getDir("h5container", Context.MODE_PRIVATE);
            File soDir = new File(new File(coreDir, "uc/" + UcSdkConstants.UC_VERSION), "so");
            File libSoDir = new File(soDir, "/lib");
            String path = libSoDir.getAbsolutePath();
            try {
                String v8SoName = "libwebviewuc.so";
                // Unlike the UC5 chooser, no path from MRUCServiceSetup.getWebViewSoPath is
                // consulted; when the library is found in so/lib the default path is kept as is.
                boolean soMissingInLibDir = TextUtils.isEmpty(MRUCServiceSetup.getSpecialFilePath(libSoDir, v8SoName, true));
                if (soMissingInLibDir) {
                    //判断是否有v8的so
                    RVLogger.d(TAG, "v8 so not exist, continue search soDir");
                    String coreSoPath = MRUCServiceSetup.getSpecialFilePath(soDir, v8SoName, true);
                    if (!TextUtils.isEmpty(coreSoPath)) {
                        // Example: a hit at so/arm64/libwebviewuc.so makes the answer the so/arm64
                        // directory.
                        path = new File(coreSoPath).getParentFile().getAbsolutePath();
                    } else {
                        RVLogger.d(TAG, "v8 so not exist, continue search h5container");
                        File file = new File(coreDir, "uc");
                        coreSoPath = MRUCServiceSetup.getSpecialFilePath(file, v8SoName, true);
                        if (!TextUtils.isEmpty(coreSoPath)) {
                            path = new File(coreSoPath).getParentFile().getAbsolutePath();
                        }
                    }
                }
            } catch (Exception anException) {
                RVLogger.e(TAG, "catch exception ", anException);
            }
            RVLogger.d(TAG, "getWebViewCoreSoPath : "+path);
            // Falls back to the so/lib path when every search misses or throws.
            return path;
        } catch (Exception exception) {
            RVLogger.e(TAG, "catch exception ", exception);
            return null;
        }
    }
}
