// Stand-in for com.alipay.mobile.antcamera.callbacks.ACCallbacks (AntCamera): the callbacks camera users implement.
package com.alipay.mobile.antcamera.callbacks;

import android.graphics.Point;
import android.graphics.Rect;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;

public class ACCallbacks {
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, AntCameraInfoWrapper info);
    }

    public interface PrepareCallback {
        void onPrepared(AntCameraInfoWrapper info);

        void onError(int code, String message);
    }

    public interface EventCallback {
        void onError(int code, String message);
    }

    public interface FocusCallback {
        void onFocused(boolean success, AntCameraInfoWrapper info);
    }

    public interface GestureCallback {
        void onClick(Point point);

        void onZooming(int options, Rect rect);
    }
}
