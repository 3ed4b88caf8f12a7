// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService (mPaaS multimedia):
// the image loading service, found by interface name in the framework's service registry. This build
// registers none, so callers that look it up get null and go without thumbnails.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public interface MultimediaImageService {
    /** Loads request.path at the requested size and hands the result to request.displayer. */
    void loadImage(APImageLoadRequest request, String bizType);

    /** Loads path into view (or options' displayer); a service that cannot reports an error to callback. */
    default void loadImage(String path, View view, DisplayImageOptions options, APImageDownLoadCallback callback,
                           String bizType) {
        if (callback != null) {
            callback.onError(null, new UnsupportedOperationException("image loading not available"));
        }
    }
}
