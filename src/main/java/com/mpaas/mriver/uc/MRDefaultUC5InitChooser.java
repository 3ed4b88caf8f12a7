/*
 * Selects the UC5 setup path for the UC WebView kernel and reports where the kernel's native
 * libraries live. triggerInit hands MRDefaultUC5Setup to MRUCServiceSetup.init with the caller's
 * settings and returns its result. getWebViewCoreSoPath prefers the directory from
 * MRUCServiceSetup.getWebViewSoPath when a libwebviewuc.so lookup there succeeds. Failing that it
 * searches the versioned so directory, then the whole uc directory, and otherwise falls back to
 * the versioned so/lib path.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.mpaas.mriver.nebula.api.uc.MRUCInitCallback;

import java.io.File;

public class MRDefaultUC5InitChooser implements MRUCInitChooserProxy {

    private static final String TAG = "MRDefaultUCInitChooser";

    @Override
    public boolean triggerInit(Context context, boolean enableHA, Bundle webViewConfig, int initializeIntervalMs, final MRUCInitCallback callback) {
        // The context argument is not used; only the flags, config bundle, interval and callback
        // are forwarded.
        return MRUCServiceSetup.init(MRDefaultUC5Setup.class, enableHA, webViewConfig, initializeIntervalMs, callback);
    }

    @Override
    public int getUCInitMode() {
        return 0;
    }

    @Override
    public String getWebViewCoreSoPath() {
        try {
            // getDir creates the private h5container directory if needed; a null application
            // context throws here, and the outer catch returns null.
            File coreDir = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getDir("h5container", Context.MODE_PRIVATE);
            File soDir = new File(new File(coreDir, "uc/" + UcSdkConstants.UC_VERSION), "so");
            File libSoDir = new File(soDir, "/lib");
            // This default answer is kept when no search step finds the library or when the search
            // throws.
            String path = libSoDir.getAbsolutePath();
            try {
                String v8SoName = "libwebviewuc.so";
                String webViewSoPath = MRUCServiceSetup.getWebViewSoPath();
                //判断是否有v8的so
                if (!TextUtils.isEmpty(webViewSoPath)
                        && !TextUtils.isEmpty(MRUCServiceSetup.getSpecialFilePath(new File(MRUCServiceSetup.getWebViewSoPath()), v8SoName, true))) {
                    RVLogger.d(TAG, "v8 so path:" + webViewSoPath);
                    return webViewSoPath;
                }
                // 依次在旧的so目录中查找
                RVLogger.d(TAG, "v8 so not exist, continue search soDir");
                String coreSoPath = MRUCServiceSetup.getSpecialFilePath(soDir, v8SoName, true);
                if (!TextUtils.isEmpty(coreSoPath)) {
                    // The answer is the parent directory of the found file, wherever it sits under
                    // so.
                    path = new File(coreSoPath).getParentFile().getAbsolutePath();
                } else {
                    RVLogger.d(TAG, "v8 so not exist, continue search h5container");
                    File file = new File(coreDir, "uc");
                    coreSoPath = MRUCServiceSetup.getSpecialFilePath(file, v8SoName, true);
                    if (!TextUtils.isEmpty(coreSoPath)) {
                        path = new File(coreSoPath).getParentFile().getAbsolutePath();
                    }
                }
            } catch (Exception anException) {
                RVLogger.e(TAG, "catch exception ", anException);
            }
            RVLogger.d(TAG, "getWebViewCoreSoPath : "+path);
            return path;
        } catch (Exception exception) {
            RVLogger.e(TAG, "catch exception ", exception);
            return null;
        }
    }

}
