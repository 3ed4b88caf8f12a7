// Stand-in for com.alipay.mediaflow.codecs.transcoder.renders.GlVideoTranscoderRenderer (MediaFlow GL transcode
// renderer): no GL on this host, so it makes no input surface (null) and renders nothing.
package com.alipay.mediaflow.codecs.transcoder.renders;

import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.view.Surface;

public class GlVideoTranscoderRenderer {
    private Surface outputSurface;

    public GlVideoTranscoderRenderer(EGLContext sharedContext) {
    }

    public void setOutputSurfaceAndCreateInputSurface(Surface outputSurface) {
        this.outputSurface = outputSurface;
    }

    public Surface getInputSurface() {
        return null;
    }

    public void init(MediaFormat inputFormat, MediaFormat outputFormat) {
    }

    public void renderFrame(long presentationTimeNs) {
    }

    public void release() {
        outputSurface = null;
    }
}
