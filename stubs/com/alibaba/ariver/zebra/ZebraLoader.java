// Stand-in for com.alibaba.ariver.zebra.ZebraLoader (mini-program native-view library): the callback through which
// its image loads answer (null bitmap when loading failed).
package com.alibaba.ariver.zebra;

import android.graphics.Bitmap;

public class ZebraLoader {
    public interface OnLoadImageCallback {
        void onComplete(Bitmap bitmap);
    }
}
