// Stand-in for com.drabelio.zeta.android.FaceStatus (Zeta verification SDK): the face activity's state.
package com.drabelio.zeta.android;

public enum FaceStatus {
    INIT, CREATEVIEW, RUNNING, PAUSED, EXIT
}
