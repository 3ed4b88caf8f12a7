// Stand-in for com.drabelio.zeta.toyger.face.ToygerFaceService (Zeta verification SDK): the native face
// detection/liveness engine. It does not run on the JVM; this stand-in finds no face in any frame, so
// every processed frame is reported as "no face" and the session never succeeds.
package com.drabelio.zeta.toyger.face;

import android.content.Context;

import com.drabelio.zeta.toyger.algorithm.TGFrame;
import com.drabelio.zeta.zface.ui.ZetaFaceMessage;

import java.util.HashMap;

public class ToygerFaceService {
    private ToygerFaceCallback callback;

    public boolean init(Context context, ToygerFaceCallback callback) {
        this.callback = callback;
        return true;
    }

    public void processImage(TGFrame frame) {
        if (callback != null) {
            callback.onStateUpdated(new ToygerFaceState(ZetaFaceMessage.Zeta_TG_Message_No_Face.getMessageCode()),
                    new ToygerFaceAttr(), new HashMap<>());
        }
    }

    public void reset() {
    }

    public void release() {
        callback = null;
    }
}
