// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService (mPaaS multimedia):
// the image loading service, found by interface name in the framework's service registry. This build
// registers none, so callers that look it up get null and go without thumbnails.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;

public interface MultimediaImageService {
    /** Loads request.path at the requested size and hands the result to request.displayer. */
    void loadImage(APImageLoadRequest request, String bizType);
}
