// Stand-in for com.alipay.mediaflow.gles.base.EglSurfaceBase (MediaFlow EGL surface): no EGL on this host, so no
// surface is made and drawing calls do nothing.
package com.alipay.mediaflow.gles.base;

public class EglSurfaceBase {
    protected EglCore mEglCore;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    public void createWindowSurface(Object surface) {
    }

    public void releaseEglSurface() {
    }

    public void makeCurrent() {
    }

    public boolean swapBuffers() {
        return false;
    }

    public void setPresentationTime(long nsecs) {
    }
}
