/*
 * Passes map-initializer settings to the static AMap MapsInitializer only when the given
 * IMapsInitializer reports is3dMapSdk(). With a null initializer or any other SDK, both methods do
 * nothing. setExceptionLogger wraps the caller's logger in an SDK ExceptionLogger adapter that
 * forwards every exception and downloader error. For an AMapException whose message equals one
 * fixed text, the adapter also reports an extra RVOverseaAuthError to the same logger.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.utils.RVOverseaAuthError;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.ExceptionLogger;
import com.amap.api.maps.MapsInitializer;

public class LimitedMapsInitializerInvoker implements ILimitedMapsInitializerInvoker {

    private static final String TAG = "LimitedMapsInitializerInvoker";

    @Override
    public void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable) {
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            MapsInitializer.disableCachedMapDataUpdate(disable);
        }
    }

    @Override
    public void setExceptionLogger(IMapsInitializer mapsInitializer, final IMapsInitializer.IExceptionLogger exceptionLogger) {
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            // A null logger is handed to the SDK as null instead of being wrapped, so the adapter
            // never holds a null delegate.
            if (exceptionLogger == null) {
                MapsInitializer.setExceptionLogger(null);
            } else {
                MapsInitializer.setExceptionLogger(new ExceptionLogger() {

                    @Override
                    public void onException(Throwable throwable) {
                        exceptionLogger.onException(throwable);
                        // The original throwable is always forwarded first, so a matching
                        // AMapException reaches the logger twice: once as itself and once as
                        // RVOverseaAuthError.
                        if (throwable instanceof AMapException) {
                            try {
                                String errorMsg = throwable.getMessage();
                                if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("\u6d77\u5916\u9274\u6743\u5931\u8d25")) {
                                    //海外鉴权失败
                                    exceptionLogger.onException(new RVOverseaAuthError());
                                }
                            } catch (Throwable t) {
                                // Any failure while checking the message, including one thrown by
                                // the caller's logger, is only logged here and never escapes into
                                // the SDK callback.
                                RVLogger.e(TAG, t);
                            }
                        }
                    }

                    @Override
                    public void onDownloaderException(int i, int i2) {
                        exceptionLogger.onDownloaderException(i, i2);
                    }
                });
            }
        }
    }
}
