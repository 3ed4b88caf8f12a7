// Stand-in for com.alipay.mediaflow.extensions.AntCameraBaseProvider (MediaFlow camera capture view): a layout that
// holds the preview and is the camera's data source; subclasses do the capture.
package com.alipay.mediaflow.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mediaflow.protocols.MFDataProvider;

public abstract class AntCameraBaseProvider extends FrameLayout implements MFDataProvider {
    public AntCameraBaseProvider(Context context) {
        super(context);
    }

    public AntCameraBaseProvider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AntCameraBaseProvider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setMirror(boolean mirror);

    public abstract void updateCaptureFps(int fps);

    public abstract void enableOrDisableEncoder(boolean enable);

    public abstract void switchCamera();

    public abstract void toggleTorch(boolean on);

    public abstract int getCameraFacing();

    public abstract int release();
}
