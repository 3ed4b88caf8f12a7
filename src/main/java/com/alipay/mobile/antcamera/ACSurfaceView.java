/*
 * A SurfaceView that prepares the back camera for QR-code scanning through AntCameraService as
 * soon as it is built. Once the surface exists it starts preview on the holder, and when the
 * surface goes away it stops and releases the camera. Touches go to AntGestureHelper, which calls
 * back onClick to focus at a point and onZooming to step the zoom. Preview frames and focus
 * results are forwarded to whichever listeners are set at the time they arrive.
 */
package com.alipay.mobile.antcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks.FocusCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.GestureCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.PrepareCallback;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks.PreviewCallback;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure.CameraFace;
import com.alipay.mobile.antcamera.service.AntCameraService;
import com.alipay.mobile.antcamera.utils.AntGestureHelper;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

/**
 * The entrance view of MPaaS Ant Camera
 */
public class ACSurfaceView extends SurfaceView implements SurfaceHolder.Callback, FocusCallback, GestureCallback, PreviewCallback {

	/**
	 * Stays null when the view is built from a non-Activity context, and is passed to
	 * prepareCamera as it is.
	 */
	private Activity activity;
	private AntCameraService cameraService;
	private PreviewCallback previewListener;
	private FocusCallback focusListener;
	private AntGestureHelper gestureHelper;

	public ACSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public ACSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ACSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Set the preview frame listener.
	 * <p>
	 * The new frame callback will overrides the previous.
	 * 
	 * @param frameListener
	 */
	public void setFrameListener(PreviewCallback frameListener) {
		// Kept here for onPreviewFrame and also handed to the service, so a later call replaces
		// the listener in both places.
		this.previewListener = frameListener;
		cameraService.setFrameListener(frameListener);
	}

	/**
	 * Set the listener of focusing result
	 * 
	 * @param listener
	 */
	public void setFocusListener(FocusCallback listener) {
		// Read when each focus result arrives, not when focusing starts, so a listener set after
		// doFocus still receives that result through onFocused.
		this.focusListener = listener;
	}

	/**
	 * Lock focus with fixed position
	 */
	public void doFocus() {
		// Passes this view rather than the listener, so the result comes back through onFocused
		// and is forwarded from there.
		cameraService.doFocus(new Point(0, 0), this);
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
	public void switchCamera(){
		cameraService.switchCamera();
	}

	private void init(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		// Every instance prepares with QR-code scene mode and the back camera.
		ACUserConfigure configure = ACUserConfigure.create().
				setSceneMode(ACUserConfigure.SceneMode.ScanQRCode).setFacing(CameraFace.Back);
		cameraService = new AntCameraService();
		cameraService.prepareCamera(activity, configure, new PrepareCallback() {
			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onPrepared(AntCameraInfoWrapper info) {
			}
		});
		gestureHelper = new AntGestureHelper(this);

		// Registered after cameraService exists, because surfaceCreated and surfaceDestroyed call
		// into it.
		getHolder().addCallback(this);
		LogCameraProxy.info("AntCameraSurfaceView", "doInit");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogCameraProxy.info("AntCameraSurfaceView", "surfaceCreated");
		cameraService.startPreviewWithHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogCameraProxy.info("AntCameraSurfaceView", "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogCameraProxy.info("AntCameraSurfaceView", "surfaceDestroyed");
		cameraService.stopAndReleaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, AntCameraInfoWrapper info) {
		// Read once so that the null check and the call use the same reference even if
		// setFrameListener runs in between.
		PreviewCallback l = previewListener;
		if (l != null) {
			l.onPreviewFrame(data, info);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureHelper.onTouchEvent(event);
		// Returning true claims the gesture from ACTION_DOWN on, so the helper also receives the
		// move and up events that make up taps and pinches.
		return true;
	}

	@Override
	public void onFocused(boolean success, AntCameraInfoWrapper info) {
		FocusCallback l = focusListener;
		if (l != null) {
			l.onFocused(success, info);
		}
	}

	@Override
	public void onClick(Point point) {
		// Unlike doFocus, a tap hands the current listener straight to the service and does not go
		// through onFocused.
		cameraService.doFocus(point, focusListener);
	}

	// gesture type 1 zooms out, type 2 zooms in
	@Override
	public void onZooming(int options, Rect rect) {
		if (options == 1) {
			cameraService.zoomOut();
		} else if (options == 2) {
			cameraService.zoomIn();
		}
	}

}
