/*
 * Adapts transport download events to an IDynamicReleaseCallback, forwarding each one tagged with
 * the resource id and diff flag given at construction. Each forward is skipped when the callback
 * is null, and any Throwable it raises is logged rather than thrown back into the transport.
 * Progress events are throttled through lastNotifyPercent, which is per instance and never reset.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * download callback.
 */
public class TransportCallbackWrapper implements TransportCallback {

    private final IDynamicReleaseCallback mIDynamicReleaseCallback;
    private final String mResId;
    private final boolean mIsDiff;
    /**
     * Last progress value actually forwarded; starting at 0 means the first forwarded update needs
     * progress above 0.01.
     */
    private double lastNotifyPercent = 0.0d;

    public TransportCallbackWrapper(String resId, boolean isDiff,
                                    IDynamicReleaseCallback iDynamicReleaseCallback) {
        super();
        this.mIDynamicReleaseCallback = iDynamicReleaseCallback;
        this.mResId = resId;
        this.mIsDiff = isDiff;
    }

    @Override
    public void onCancelled(Request request) {
        TraceLogger.i("DynamicRelease", "onCancelled(request=" + request + ")");
        // Cancellation is logged at info level even when no callback is set, so the event stays
        // visible in the trace.
        try {
            if (null != mIDynamicReleaseCallback) {
                mIDynamicReleaseCallback.onDownloadCancelled(mResId, mIsDiff);
            }
        } catch (Throwable e) {
            TraceLogger.w("DynamicRelease", e);
        }
    }

    @Override
    public void onPreExecute(Request request) {
        TraceLogger.d("DynamicRelease", "onPreExecute(request=" + request + ")");
        try {
            if (null != mIDynamicReleaseCallback) {
                mIDynamicReleaseCallback.onPreDownload(mResId, mIsDiff);
            }
        } catch (Throwable e) {
            TraceLogger.w("DynamicRelease", e);
        }
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        TraceLogger.d("DynamicRelease", "onPostExecute(request=" + request + ", response=" + response + ")");
        try {
            if (null != mIDynamicReleaseCallback) {
                mIDynamicReleaseCallback.onPostDownload(mResId, mIsDiff);
            }
        } catch (Throwable e) {
            TraceLogger.w("DynamicRelease", e);
        }
    }

    @Override
    public void onProgressUpdate(Request request, double progress) {
        // Forwards only when progress has risen by more than 0.01 since the last forward, or has
        // reached 0.9999. For example, after forwarding 0.012, a call with 0.02 is dropped and
        // 0.023 goes through. Every call at or above 0.9999 is forwarded, so the final value is
        // never lost to the step rule.
        if ((progress - lastNotifyPercent) > 0.01f || progress >= 0.9999f) {
            lastNotifyPercent = progress;
            try {
                if (null != mIDynamicReleaseCallback) {
                    mIDynamicReleaseCallback.onDownloadProgressUpdate(mResId, progress, mIsDiff);
                }
            } catch (Throwable e) {
                TraceLogger.w("DynamicRelease", e);
            }
        }
    }

    @Override
    public void onFailed(Request request, int errCode, String msg) {
        TraceLogger.w("DynamicRelease", "onFailed(request=" + request + ", code=" + errCode + ", msg=" + msg + ")");
        try {
            if (null != mIDynamicReleaseCallback) {
                mIDynamicReleaseCallback.onDownloadFailed(mResId, errCode, msg, mIsDiff);
            }
        } catch (Throwable e) {
            TraceLogger.w("DynamicRelease", e);
        }
    }
}
