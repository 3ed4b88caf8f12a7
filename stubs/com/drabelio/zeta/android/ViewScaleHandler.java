// Stand-in for com.drabelio.zeta.android.ViewScaleHandler (Zeta verification SDK): during the view-scale
// challenge, shrinks the camera preview with the challenge's progress.
package com.drabelio.zeta.android;

import android.view.View;

import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;

public class ViewScaleHandler {
    private ZFaceGroupActivity activity;

    public void attach(ZFaceGroupActivity activity) {
        this.activity = activity;
    }

    public void handleState(StateUpdate update) {
        View surface = activity != null ? activity.getSurfaceView() : null;
        if (surface != null && update != null) {
            float scale = 1f - 0.5f * Math.max(0f, Math.min(1f, update.faceInfo.progress));
            surface.setScaleX(scale);
            surface.setScaleY(scale);
        }
    }
}
