// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController (mini-program
// embedded map): smooth-move animations of markers. Without a map engine none ever runs.
package com.alibaba.ariver.commonability.map.app.core.controller;

public class SmoothMoveMarkerController {
    public boolean interceptRunSyncAnimation() {
        return false;
    }

    public void runSyncAnimation() {
    }

    public boolean isRunning() {
        return false;
    }
}
