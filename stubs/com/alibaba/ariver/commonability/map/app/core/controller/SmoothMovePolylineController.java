// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController (mini-program
// embedded map): smooth-move animations of polylines. Without a map engine none ever runs.
package com.alibaba.ariver.commonability.map.app.core.controller;

public class SmoothMovePolylineController {
    public boolean interceptRunSyncAnimation() {
        return false;
    }

    public void runSyncAnimation() {
    }

    public boolean isRunning() {
        return false;
    }
}
