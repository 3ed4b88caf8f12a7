// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol
// (mPaaS multimedia image service): loads images into views, uploads images, drops cached ones.
package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

public interface APMultimediaImageServiceProtocol {
    APMultimediaTaskModel uploadImage(APImageUpRequest request, String business);

    APMultimediaTaskModel loadImage(byte[] data, ImageView imageView, Drawable defaultDrawable, int width, int height,
                                    APImageDownLoadCallback callback, CutScaleType scaleType, String business);

    APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                    APImageDownLoadCallback callback, String business);

    int deleteCache(String path);
}
