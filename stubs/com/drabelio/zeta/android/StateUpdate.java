// Stand-in for com.drabelio.zeta.android.StateUpdate (Zeta verification SDK): one face-engine state update
// for the face activity: message code, engine state and attributes, and the face progress figures.
package com.drabelio.zeta.android;

import com.drabelio.zeta.toyger.face.ToygerFaceAttr;
import com.drabelio.zeta.toyger.face.ToygerFaceState;

import java.util.Map;

public class StateUpdate {
    public int messageCode;
    public ToygerFaceState faceState;
    public ToygerFaceAttr faceAttr;
    public Map<String, Object> extInfo;
    public final FaceInfo faceInfo = new FaceInfo();

    public static class FaceInfo {
        public boolean hasFace;
        public float progress;
        public float ballProgress;
    }
}
