// Stand-in for com.drabelio.zeta.zface.ui.ZetaFaceViewProtocol (Zeta verification SDK, face UI API): the
// UI adapter's view side.
package com.drabelio.zeta.zface.ui;

public interface ZetaFaceViewProtocol {
    void createFaceView(ZetaCameraView cameraView);

    void onActivityState(ZetaActivityState state);

    void onCameraPermissionFailed();
}
