// Stand-in for com.alipay.xmedia.effect.blox.VideoEffect (xMedia Blox video effect): only its frame listener is
// used by callers.
package com.alipay.xmedia.effect.blox;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;

public class VideoEffect {
    public interface NativeFrameListener {
        void onNativeImageFrame(NativeImageFrame frame);

        void onNativeGLFrame(NativeGLFrame frame);
    }
}
