// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.widget.SightPlayView (mPaaS video surface): the
// view a video is drawn on; nothing is drawn here, so it has no frame to give.
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class SightPlayView extends View {
    public SightPlayView(Context context) {
        super(context);
    }

    public Bitmap getBitmap() {
        return null;
    }
}
