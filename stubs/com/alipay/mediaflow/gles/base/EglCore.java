// Stand-in for com.alipay.mediaflow.gles.base.EglCore (MediaFlow EGL display/context): no EGL on this host, so it
// holds no context and every call does nothing.
package com.alipay.mediaflow.gles.base;

import android.opengl.EGLContext;

public class EglCore {
    public EglCore(EGLContext sharedContext, int flags) {
    }

    public EGLContext getEGLContext() {
        return null;
    }

    public void makeNothingCurrent() {
    }

    public void release() {
    }
}
