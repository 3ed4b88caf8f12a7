package com.alipay.mediaflow.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alipay.mediaflow.gles.base.EglCore;
import com.alipay.mediaflow.gles.base.EglSurfaceBase;

/**
 * Recordable EGL window surface for screen.
 * <p/>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class EglWindowSurface extends EglSurfaceBase {
    private Surface mSurface;
    private boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     */
    public EglWindowSurface(EglCore eglCore, Surface surface,
                            boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * Associates an EGL surface with the SurfaceTexture.
     */
    public EglWindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Releases any resources associated with the EGL surface (and, if configured to do so,
     * with the Surface as well).
     * <p/>
     * Does not require that the surface's EGL context be current.
     */
    public void release() {
        // The EGL surface goes first so the native Surface is never released while an EGLSurface
        // still points at it.
        releaseEglSurface();
        // Null for the SurfaceTexture constructor, so only a Surface passed in with releaseSurface
        // true is released here; a second call skips it.
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }

    /**
     * Recreate the EGLSurface, using the new EglBase.  The caller should have already
     * freed the old EGLSurface with releaseEglSurface().
     * <p/>
     * This is useful when we want to update the EGLSurface associated with a Surface.
     * For example, if we want to share with a different EGLContext, which can only
     * be done by tearing down and recreating the context.  (That's handled by the caller;
     * this just creates a new EGLSurface for the Surface we were handed earlier.)
     * <p/>
     * If the previous EGLSurface isn't fully destroyed, e.g. it's still current on a
     * context somewhere, the create call will fail with complaints from the Surface
     * about already being connected.
     */
    public void recreate(EglCore newEglCore) {
        // mSurface is set only by the Surface constructor, so a SurfaceTexture-backed instance
        // cannot be rebuilt.
        if (mSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        // The old EGLSurface must already be gone; the new one is created on the new core's
        // display and context.
        mEglCore = newEglCore;          // switch to new context
        createWindowSurface(mSurface);  // create new surface
    }
}
