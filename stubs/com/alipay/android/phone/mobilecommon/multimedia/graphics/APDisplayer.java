// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer (mPaaS multimedia): shows
// a loaded image (drawable null when loading failed) for the path it was loaded from.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface APDisplayer {
    void display(View view, Drawable drawable, String path);
}
