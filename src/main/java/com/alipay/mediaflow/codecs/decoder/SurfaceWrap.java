/*
 * Surface over a SurfaceTexture that forwards each frame-available callback to a native method,
 * together with a render context and a size set from Java. A config flag can turn release into a
 * no-op.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

/**
 * 自定义的 Surface 类，强依赖于 SurfaceTexture。
 *  1. 添加了 SurfaceTexture 的 onFrameAvailable 回调。
 */
public class SurfaceWrap extends Surface {

    private int mWidth;

    private int mHeight;

    /**
     * Passed to native code on every frame; zero until SetData or SetRenderCtx sets it, and
     * whichever of those runs last wins.
     */
    private long mRenderCtx = 0;

    public SurfaceWrap(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);

        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]SurfaceWrap <init>, surfaceTexture=" + surfaceTexture);

        // The listener replaces any earlier one on the texture and reads the fields at callback
        // time, so later setter calls apply to the following frames.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                notifyFrameAvailable(mRenderCtx, mWidth, mHeight);
            }
        });
    }

    public void SetData(int input) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setData, tag=" + input);
        mRenderCtx = input;
    }

    public void SetWidth(int width) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setWidth, width=" + width);
        mWidth = width;
    }

    public void SetHeight(int height) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setHeight, height=" + height);
        mHeight = height;
    }

    public void SetRenderCtx(long ctx) {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap]setRenderCtx, ctx=" + ctx);
        mRenderCtx = ctx;
    }

    @Override
    public void release() {
        LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap] release() called");

        // Defaults to true; when the flag is false the underlying surface is not released here.
        final boolean isCallRelease = ConfigUtils.getBooleanValue("mediaflow_call_release_in_surfacewrap", true);
        if (isCallRelease) {
            LogProxy.d("MFVideoHWDecoder", "[SurfaceWrap] release() called, really call super.release()");
            super.release();
        }
    }

    @Override
    public String toString() {
        return "[SurfaceWrap]" + "toString={" + super.toString() + '}';
    }

    private native void notifyFrameAvailable(long renderCtx, int width, int height);
}
