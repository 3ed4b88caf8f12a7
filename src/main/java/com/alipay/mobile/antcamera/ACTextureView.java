/*
 * A TextureView that fronts AntCameraService. Unlike the SurfaceView variant, it does not prepare
 * a camera when built. The caller opens it with a configure, preview starts once the surface
 * texture is available, and the camera is stopped and released when the texture is destroyed or
 * stop is called. Taps focus and pinches zoom through AntGestureHelper. Getters for facing, zoom,
 * camera, frame size and torch read straight from the service. A private SurfaceTexture subclass
 * forwards its calls to a delegate texture and has a reflective fallback for detaching from a GL
 * context.
 */
package com.alipay.mobile.antcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks.FocusCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.GestureCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.PrepareCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.PreviewCallback;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure.CameraFace;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.AntGestureHelper;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The entrance view of MPaaS Ant Camera based on TextureView
 */
public class ACTextureView extends TextureView implements TextureView.SurfaceTextureListener, GestureCallback, PreviewCallback {

    /**
     * Null when the context is not an Activity; open passes it to prepareCamera unchanged.
     */
    private Activity activity;
    private AntCameraService cameraService;
    private PreviewCallback previewListener;
    private FocusCallback focusListener;
    private AntGestureHelper gestureHelper;

    public ACTextureView(Context context) {
        super(context);
        init(context);
    }

    public ACTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ACTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    @Override
	public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
		super.setSurfaceTexture(surfaceTexture);
		logSurfaceTextureSet();
	}
    
    private void logSurfaceTextureSet() {
		LogCameraProxy.debug("AntCameraTextureView", "afterSetSurfaceTexture Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
	}
    
    /**
	 * Add new preview frame callback
	 * 
	 * @param frameListener
	 */
	public void setFrameListener(PreviewCallback frameListener) {
		this.previewListener = frameListener;
		// Kept locally for onPreviewFrame and also registered with the service, so each call
		// replaces the listener in both.
		cameraService.setFrameListener(frameListener);
	}

    /**
     * Set the listener of focusing result
     *
     * @param listener
     */
    public void setFocusListener(FocusCallback listener) {
        this.focusListener = listener;
    }

    /**
     * Open and init the camera
     *
     * @param configure
     * @param callback
     */
    public void open(ACUserConfigure configure, PrepareCallback callback) {
        // A null configure falls back to the ACUserConfigure.create() defaults instead of failing.
        if (configure == null) {
            configure = ACUserConfigure.create();
        }
        // Only prepares the camera; preview itself is started from onSurfaceTextureAvailable.
        cameraService.prepareCamera(activity, configure, callback);
    }

    /**
     * Stop and release the camera
     */
    public void stop() {
        // This is the same release path the view runs itself when its texture is destroyed.
        cameraService.stopAndReleaseCamera();
    }

    /**
     * Lock focus with fixed position
     */
    public void doFocus() {
        // Passes the listener held at call time, so a listener set afterwards does not receive
        // this focus result.
        cameraService.doFocus(new Point(0, 0), focusListener);
    }

    /**
     * Turn on/off the flash light of camera
     */
    public void switchFlashLight() {
        cameraService.switchFlashLight();
    }

    /**
     * Switch between front and back camera
     */
    public void switchCamera() {
        cameraService.switchCamera();
    }

    /**
     * @return the facing configure of the opened camera
     */
    public CameraFace getCameraFacing() {
        ACUserConfigure configure = cameraService.getConfigure();
        if (configure != null) {
            return configure.getFacing();
        }
        // Default reported when the service holds no configure.
        return ACUserConfigure.CameraFace.Back;
    }

    /**
     * @return the current zoom depth of camera
     */
    public int getCurrentZoom() {
        return cameraService.getZoom();
    }

    /**
     * @return the underling camera of textureView
     */
    public Camera getCamera() {
        return cameraService.getCamera();
    }
    
    /**
     * @return the preview width
     */
    public int getPreviewWidth() {
        return cameraService.getFrameWidth();
    }

    /**
     * @return the preview height
     */
    public int getPreviewHeight() {
        return cameraService.getFrameHeight();
    }

    /**
     * @return whether the flash light is turned on
     */
    public boolean isTorchOn() {
        return cameraService.isFlashOn();
    }

    /**
     * Turn on/off flash light
     *
     * @param isTorchOn
     */
    public void setTorch(boolean isTorchOn) {
        cameraService.setTorch(isTorchOn);
    }

    /**
     * Only the service, the gesture helper and the texture listener are set up here; no camera is
     * prepared until open.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        cameraService = new AntCameraService();
        gestureHelper = new AntGestureHelper(this);

        // TextureView related
        this.setSurfaceTextureListener(this);

        LogCameraProxy.info("AntCameraTextureView", "doInit");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogCameraProxy.info("AntCameraTextureView", "onSurfaceTextureAvailable");
        // Hands the newly available texture to the service to start preview on it.
        cameraService.startPreviewWithTexture(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Size changes are only logged, and the running preview is left as it is.
        LogCameraProxy.info("AntCameraTextureView", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogCameraProxy.info("AntCameraTextureView", "onSurfaceTextureDestroyed");
        // The camera is released before the texture is given up.
        cameraService.stopAndReleaseCamera();
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPreviewFrame(byte[] data, AntCameraInfoWrapper info) {
        // Read once so that the null check and the call see the same reference.
        PreviewCallback l = previewListener;
        if (l != null) {
            l.onPreviewFrame(data, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureHelper.onTouchEvent(event);
        // Consuming every event keeps the rest of each gesture flowing to the helper after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void onClick(Point point) {
        // The tapped point is focused with the listener held at this moment, which may be null.
        cameraService.doFocus(point, focusListener);
    }

    // gesture type 1 zooms out, type 2 zooms in
    @Override
    public void onZooming(int options, Rect rect) {
        // Any other option value leaves the zoom unchanged.
        if (options == 1) {
            cameraService.zoomOut();
        } else if (options == 2) {
            cameraService.zoomIn();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Any Exception from TextureView's own detach is logged and swallowed, so removing the
        // view does not propagate it to the caller.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            LogCameraProxy.exception("AntCameraTextureView", e);
        }
    }
    
    private Field surfaceTextureRoot = null;
    /**
     * Every overridden call is forwarded to delegate, which must be assigned before any of them is
     * used or they throw NullPointerException.
     */
    private final class SurfaceTextureWrapper extends SurfaceTexture {
		public SurfaceTexture delegate = null;
		
		public SurfaceTextureWrapper() {
			// Texture name 0 only builds the base object; the texture the calls act on is the
			// delegate's.
			super(0);
		}
		
		@Override
		public final void attachToGLContext(int texName) {
			delegate.attachToGLContext(texName);
		}
		
		@Override
		public final void detachFromGLContext() {
			// If the delegate's public detach throws, the private nativeDetachFromGLContext is
			// looked up on SurfaceTexture, made accessible and invoked on the delegate directly. A
			// failure of that fallback is logged separately.
			try {
				delegate.detachFromGLContext();
			} catch (Exception e) {
				try {
					Method nativeDetachFromGLContext = SurfaceTexture.class.getDeclaredMethod("nativeDetachFromGLContext", null);
					nativeDetachFromGLContext.setAccessible(true);
					// Called on the delegate with no arguments; its Integer result is only logged.
					Object ret = nativeDetachFromGLContext.invoke(delegate, null);
					LogCameraProxy.debug("APSurfaceTexture", "nativeDetachFromGLContext invoke retCode:" + ((Integer) ret).intValue());
				} catch (Exception ee) {
					LogCameraProxy.exception("APSurfaceTexture", ee);
				}
				// The original exception is logged after the fallback has run, and it is not
				// rethrown.
				LogCameraProxy.exception("APSurfaceTexture", e);
			}
		}
		
		@Override
		public final boolean equals(Object o) {
			// equals, hashCode and toString all answer for the delegate, so the wrapper compares,
			// hashes and prints as its delegate does.
			return delegate.equals(o);
		}
		
		@Override
		public final long getTimestamp() {
			return delegate.getTimestamp();
		}
		
		@Override
		public final void getTransformMatrix(float[] mtx) {
			delegate.getTransformMatrix(mtx);
		}
		
		@Override
		public final void release() {
			// Releases the wrapper's own base texture first and then the delegate, so both are
			// released.
			super.release();
			delegate.release();
		}
		
		@Override
		public final int hashCode() {
			return delegate.hashCode();
		}
		
		@Override
		public final void releaseTexImage() {
			delegate.releaseTexImage();
		}
		
		@Override
		public final void setDefaultBufferSize(int width, int height) {
			delegate.setDefaultBufferSize(width, height);
		}
		
		@Override
		public final void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
			delegate.setOnFrameAvailableListener(listener);
		}
		
		@Override
		public final String toString() {
			return delegate.toString();
		}
		
		@Override
		public final void updateTexImage() {
			delegate.updateTexImage();
		}
	}

    public int getCameraDisplayOrientation() {
        return 0;
    }
}
