// Stand-in for com.mpaas.mriver.base.util.H5ImageListener (mPaaS mini-program container): told the image
// H5ImageUtil.loadImage got (null when it could not be had).
package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;

public interface H5ImageListener {
    void onImage(Bitmap bitmap);
}
