package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabelio.zeta.toyger.face.ToygerFaceAttr;

import java.util.Map;

/**
 * View side of the face flow. LivenessHandler sends ErrorCode values through onFinishCode and uses
 * getContext for files and toasts.
 */
public interface FaceView {
    void onFaceInfo(StateUpdate update);

    void onFinishCode(int errorCode);

    void onFaceBitmap(Bitmap bitmap, ToygerFaceAttr attr);

    void onCoordinates(double width, double height);
    void onEvent(int eventId, Map<String, Object> info);
    void showError(int errorCode);

    void onExit();

    void onColorStateChange(String color);

    Context getContext();
}
