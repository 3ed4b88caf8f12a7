// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType (mPaaS multimedia):
// how a loaded image is fitted to the requested size.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public enum CutScaleType {
    CENTER_CROP, KEEP_RATIO, EXACTLY_STRETCHED, SCALE_AUTO_LIMIT, NONE_SAFE
}
