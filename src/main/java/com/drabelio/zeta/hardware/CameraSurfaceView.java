/*
 * Camera preview surface that drives one static camera controller through the surface's lifecycle.
 * On creation it attaches the preview callback and opens the camera; on change it starts the
 * preview and reports the preview size; on destruction it releases the camera and notifies the
 * listener. A short tap with little movement shows a focus indicator at the tap point and asks the
 * camera to focus there. The controller is created lazily by getCameraManager and cleared by
 * releaseCameraManager; while it is null, the surface callbacks and tap focus skip all camera
 * calls.
 */
package com.drabelio.zeta.hardware;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drabelio.zeta.android.CameraController;
import com.drabelio.zeta.android.CameraView;
import com.drabelio.zeta.android.DetectionListener;
import com.drabelio.zeta.android.FocusAreaUtils;
import com.drabelio.zeta.android.FocusIndicatorView;
import com.drabelio.zeta.android.AndroidCameraImpl;
import com.drabelio.zeta.android.Logger2;

import java.util.List;

/**
 * SurfaceView for camera preview.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, CameraView {

  /**
   * Shared by every instance; stays null until getCameraManager runs.
   */
  public static CameraController cameraManager;
  private static final String TAG = "CameraSurfaceView";


  public DetectionListener cameraCallback;
  public Context appContext;
  public SurfaceHolder holder;
  private FocusIndicatorView focusIndicator;

  /**
   * A tap must last under 200 ms and move less than 10 px on each axis to count as a focus
   * request.
   */
  private final long tapTimeoutMs = 200;
  private final long tapMoveSlop = 10;
  private float downX, downY;
  private long pressDuration;
  private long downTime;

  public CameraSurfaceView(final Context context) {
    this(context, null);
  }

  public CameraSurfaceView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    appContext = context.getApplicationContext();
    holder = getHolder();
    holder.setFormat(PixelFormat.TRANSPARENT);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // Registering this view makes the surface lifecycle open, start and release the camera.
    holder.addCallback(this);
    // Created once and reused; each tap moves it to this view's parent.
    focusIndicator = new FocusIndicatorView(appContext);
  }

  public static FocusIndicatorView getFocusIndicator(CameraSurfaceView cameraSurfaceView) {
    return cameraSurfaceView.focusIndicator;
  }

  public static CameraController getCameraManager(final Context context) {
    // Later calls return the same controller whatever Context they pass, until
    // releaseCameraManager clears it.
    if (cameraManager == null) {
      cameraManager = AndroidCameraImpl.getInstance(context);
    }
    return cameraManager;
  }

  public static void releaseCameraManager() {
    cameraManager = null;
  }

  // Index right after this view among the parent's children, or the child count if absent.
  private int getChildIndexAfterSelf(ViewGroup parent) {
    // With this view at index 2 of 5 children, the counter reaches 3 at the match and 3 is
    // returned.
    int selfIndex = 0;
    for (int i = 0, viewCount = parent.getChildCount(); i < viewCount; i++) {
      selfIndex++;
      View view = parent.getChildAt(i);
      if (view == this) {
        break;
      }
    }
    return selfIndex;
  }

  private void handleTapFocus(float downX, float upX, float downY, float upY) {
    // Down at (100,100) and up at (105,108) after 150 ms passes; up at (112,100) is ignored
    // because 12 is not below 10.
    if (cameraManager != null
        && Math.abs(upX - downX) < tapMoveSlop
        && Math.abs(upY - downY) < tapMoveSlop
        && pressDuration < tapTimeoutMs) {
      // An Android view that already has a parent cannot be added again, so it is detached first.
      ViewParent parent = focusIndicator.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(focusIndicator);
      }
      ViewGroup container = (ViewGroup) getParent();
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // Inserting right after this view draws the indicator above the preview.
      container.addView(focusIndicator, getChildIndexAfterSelf(container), params);
      focusIndicator.moveTo(upX, upY);
      focusIndicator.startFocus();
      // The areas come from the tap point, the view size and the camera rotation.
      List<Camera.Area> focusAreas =
          FocusAreaUtils.buildFocusAreas(upX, upY, getWidth(), getHeight(),
              cameraManager.getCameraRotation());
      cameraManager.setFocusAreas(focusAreas,
          new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
              // Ends the indicator whether or not focusing succeeded.
              CameraSurfaceView.getFocusIndicator(CameraSurfaceView.this).finishFocus();
            }
          });
    }
  }

  @Override
  public void setFlashEnabled(boolean enabled) {
    // Creates the controller if needed so the flash can be set before a surface exists.
    getCameraManager(appContext);
    if (cameraManager != null) {
      cameraManager.setFlashEnabled(enabled);
    }
  }


  @Override
  public CameraController getCameraInterface() {
    return getCameraManager(getContext());
  }

  public SurfaceHolder getSurfaceHolder() {
    return holder;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A clickable view consumes every event, which lets UP and CANCEL arrive here.
    if (!isClickable()) {
      return super.onTouchEvent(event);
    }
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        downTime = System.currentTimeMillis();
        downX = event.getX();
        downY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // CANCEL is handled like UP, so a cancelled gesture still focuses if it stays within the
        // thresholds.
        pressDuration = System.currentTimeMillis() - downTime;
        handleTapFocus(downX, event.getX(), downY, event.getY());
        break;
    }
    return true;
  }

  @Override
  public void setCameraCallback(final DetectionListener cameraCallback) {
    this.cameraCallback = cameraCallback;
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    Logger2.log(TAG, "surfaceChanged...");
    if (cameraManager != null) {
      try {
        // A failed preview start is ignored, and coordinates are still reported.
        cameraManager.startPreview(holder, width, height);
      } catch (Exception e) {
        // ignored
      }

      if (cameraCallback != null) {
        int rotation = cameraManager.getCameraRotation();
        int w = width;
        int h = height;
        // A rotation of 90 or 270 swaps the sides: a 1280x720 preview at 90 is reported as (720,
        // 1280). Other rotation values report the surface's own size.
        if (rotation == 90 || rotation == 270) {
          w = cameraManager.getPreviewHeight();
          h = cameraManager.getPreviewWidth();
        } else if (rotation == 0 || rotation == 180) {
          w = cameraManager.getPreviewWidth();
          h = cameraManager.getPreviewHeight();
        }
        cameraCallback.onCoordinates(w, h);
      }
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    Logger2.log(TAG, "surfaceCreated...");
    // The callback has to be set before open() so that events raised while opening reach it.
    if (cameraManager != null) {
      cameraManager.setPreviewCallback(cameraCallback);
    }
    try {
      if (cameraManager != null) {
        cameraManager.open();
      }
    } catch (Exception e) {
      // An open failure is reported as -1 and returns early, so onSurfaceCreated is not called.
      if (cameraCallback != null) {
        cameraCallback.onCameraError(-1);
      }
      return;
    }
    if (cameraCallback != null) {
      cameraCallback.onSurfaceCreated();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    Logger2.log(TAG, "surfaceDestroyed...");
    if (cameraManager != null) {
      // The camera is released before the callback is cleared; the listener then gets onFinish.
      cameraManager.release();
      cameraManager.setPreviewCallback(null);
    }
    if (cameraCallback != null) {
      cameraCallback.onFinish();
    }
  }
}
