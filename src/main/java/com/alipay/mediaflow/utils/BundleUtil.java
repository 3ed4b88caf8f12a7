/*
 * Helpers around dynamically delivered bundles: reading the current user id, checking whether a
 * named bundle is present, and requesting one in the background. A bundle that counts as built in
 * is reported present without a lookup; otherwise the dynamic release API is asked, and any
 * exception it throws is logged and treated as absent. A download shows a progress dialog only
 * when the context can host one and closes it on cancel, failure or finish.
 */
package com.alipay.mediaflow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class BundleUtil {

    private static final String TAG = "BundleUtils";

    public static final String BUNDLE_DYNAMIC_SO = "android-phone-wallet-beedynamicso";

    public static String getUserId() {
        // The log context is tried first; the H5 login provider is asked only when that id is
        // empty, so the result can still be null or empty when neither source has one.
        String userId = LoggerFactory.getLogContext().getUserId();
        if(TextUtils.isEmpty(userId) ) {
            H5LoginProvider provider = (H5LoginProvider)H5Utils.getProvider(H5LoginProvider.class.getName());
            if (provider != null) {
                userId = provider.getUserId();
            }
        }

        return userId;
    }


    /**
     * 检查指定bundle是否存在
     * @param bundleName
     * @return
     */
    public static boolean isBundleExist(Context ctx, String bundleName) {
        LogProxy.d(TAG, "isBundleExist, bundleName="+bundleName);
        boolean ret = false;

        // When the bundle counts as built in, the API is skipped and true is returned.
        if(!isBundleBuildIn()) {
            try {
                ret = DynamicReleaseApi.getInstance(ctx).isBundleExist(bundleName);
                LogProxy.d(TAG, "isBundleExist, ret="+ret);
            }catch(Throwable e) {
                LogProxy.d(TAG, "isBundleExist, exception occured!!");
            }
        }else {
            LogProxy.d(TAG, "isBundleExist, Bundle build in ,return true directly");
            ret = true;
        }

        return ret;
    }

    /**
     * 静默下载bundle
     * @param bundleName
     */
    public static void downloadBundleSilently(final Context ctx, String bundleName) {
        LogProxy.d(TAG, "downloadBundleSilently, bundleName="+bundleName);
        try {
            // Each callback below calls its superclass method and logs; only the dialog handling
            // depends on the context type.
            DynamicReleaseApi.getInstance(ctx).requireBundle(bundleName, new DynamicReleaseCallback() {
                @Override
                public void onStart(List<String> bundleNames, List<Long> bundleSize, long totalSize) {
                    LogProxy.d(TAG, "onStart, bundleNames=" + bundleNames + ", bundleSize=" + bundleSize + ", totalSize=" + totalSize);
                    super.onStart(bundleNames, bundleSize, totalSize);

                    // A progress dialog is shown only when ctx can host one; it is closed on
                    // cancel, failure or finish.
                    if(ctx instanceof ActivityResponsable) {
                        ((ActivityResponsable)ctx).showProgressDialog("下载依赖库...", false, null);
                    }
                }

                @Override
                public void onCancelled() {
                    // Each way a download can end closes the dialog that onStart may have opened.
                    super.onCancelled();
                    LogProxy.d(TAG, "onCancelled");

                    if(ctx instanceof ActivityResponsable) {
                        ((ActivityResponsable)ctx).dismissProgressDialog();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    LogProxy.d(TAG, "onFailed, code=" + code + ", msg=" + msg);

                    if(ctx instanceof ActivityResponsable) {
                        ((ActivityResponsable)ctx).dismissProgressDialog();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogProxy.d(TAG, "onFinish");

                    if(ctx instanceof ActivityResponsable) {
                        ((ActivityResponsable)ctx).dismissProgressDialog();
                    }
                }
            });
        }catch(Throwable e) {
            // A failure while starting the request is only logged; the caller gets no signal.
            LogProxy.d(TAG, "downloadBundleSilently, exception occured!!");
        }
    }

    private static boolean isBundleBuildIn() {
        boolean ret = false;

        isAlipay();

        return ret;
    }

    /**
     * True when the application package name contains the fixed marker string; any failure while
     * getting the context is logged and gives false.
     */
    private static boolean isAlipay()
    {
        boolean ret = false;

        try{
            ret = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName().contains("AlipayGphone");
        }catch(Throwable e) {
            LogProxy.e(TAG, new Throwable("Record isAlipay exception.", e));
        }

        return ret;
    }

    public static void checkOrDownloadDynamicBundle() {
    }
}
