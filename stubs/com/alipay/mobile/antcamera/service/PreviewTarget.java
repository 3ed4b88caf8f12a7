// Stand-in for com.alipay.mobile.antcamera.service.PreviewTarget (AntCamera): the surface holder or texture a preview
// is drawn to.
package com.alipay.mobile.antcamera.service;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public class PreviewTarget {
    private final SurfaceHolder surfaceHolder;
    private final SurfaceTexture surfaceTexture;

    public PreviewTarget(SurfaceHolder surfaceHolder, SurfaceTexture surfaceTexture) {
        this.surfaceHolder = surfaceHolder;
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public String toString() {
        return "PreviewTarget{holder=" + surfaceHolder + ", texture=" + surfaceTexture + "}";
    }
}
