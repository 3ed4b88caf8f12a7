// Stand-in for com.drabelio.zeta.toyger.face.ToygerFaceCallback (Zeta verification SDK, Toyger engine):
// what the face engine reports to its host.
package com.drabelio.zeta.toyger.face;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public interface ToygerFaceCallback {
    boolean onHighQualityFrame(Bitmap bitmap, ToygerFaceAttr attr);

    boolean onStateUpdated(ToygerFaceState state, ToygerFaceAttr attr, Map<String, Object> extraInfos);

    boolean onEvent(int eventCode, Map<String, Object> params);

    boolean onToygerSuccess(List<ToygerFaceInfo> infos, Map<String, Object> params);
}
