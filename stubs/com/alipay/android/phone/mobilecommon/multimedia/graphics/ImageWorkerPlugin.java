// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin (mPaaS multimedia):
// a step that changes a loaded bitmap before it is shown.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public interface ImageWorkerPlugin {
    Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap);

    String getPluginKey();
}
