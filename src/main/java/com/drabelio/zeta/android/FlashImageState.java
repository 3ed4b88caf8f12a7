/*
 * Scan state that ignores detector states, turns the camera flash on whenever it is reset and off
 * on release; the CameraController must be in params under its class name.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.toyger.doc.ToygerDocState;

import java.util.HashMap;

public class FlashImageState extends ScanStateHandler {
    public CameraController flashController;

    public FlashImageState(HashMap<String, Object> params) {
        super(params);
        this.flashController = (CameraController) params.get(CameraController.class.getName());
    }

    @Override
    public String getLabel() {
        return "flashImage";
    }

    @Override
    public void applyState(ToygerDocState toygerDocState) {
    }

    @Override
    public void onReset() {
        super.onReset();
        flashController.setFlashEnabled(true);
    }

    @Override
    public void release() {
        flashController.setFlashEnabled(false);
    }
}
