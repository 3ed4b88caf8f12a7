package com.drabelio.zeta.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabelio.zeta.toyger.face.ToygerFaceAttr;

import java.util.Map;

/**
 * View side of the face flow. LivenessHandler sends ErrorCode values through onProgress and uses
 * getContext for files and toasts.
 */
public interface FaceView {
    void setListener(StateUpdate listener);

    void onState(int state);

    void onFaceFrame(Bitmap bitmap, ToygerFaceAttr attr);

    void onLocation(double latitude, double longitude);
    void onEvent(int eventId, Map<String, Object> info);
    void onError(String eventId);

    void onFinish();

    void onProgress(int progress);

    Context getContext();
    void setMuted(boolean muted);
}
