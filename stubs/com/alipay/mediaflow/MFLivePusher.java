// Stand-in for com.alipay.mediaflow.MFLivePusher (MediaFlow native live pusher view): the push engine is native and
// absent here, so the view pushes nothing; it only keeps the camera provider and mirror setting subclasses use.
package com.alipay.mediaflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.extensions.AntCameraBaseProvider;

public class MFLivePusher extends FrameLayout {
    protected static final String TAG = "MFLivePusher";

    protected Context mContext;
    protected AntCameraBaseProvider mCameraProvider;
    protected boolean isMirror;

    public MFLivePusher(Context context) {
        super(context);
        mContext = context;
    }

    public MFLivePusher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MFLivePusher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
}
