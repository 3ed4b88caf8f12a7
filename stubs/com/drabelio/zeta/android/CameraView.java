// Stand-in for com.drabelio.zeta.android.CameraView (Zeta verification SDK): a view that shows the camera
// preview and owns the camera controller.
package com.drabelio.zeta.android;

public interface CameraView {
    CameraController getCameraInterface();

    void setCameraCallback(DetectionListener listener);

    void setFlashEnabled(boolean enabled);

    /** Views that always preview ignore this. */
    default void setPreviewEnabled(boolean enabled) {
    }
}
