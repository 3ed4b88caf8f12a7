// Stand-in for com.drabelio.zeta.toyger.doc.ToygerScanDocService (Zeta verification SDK): the native
// document scanner. It does not run on the JVM; this stand-in reports itself ready (event 1) and then
// finds no document in any frame, so a scan never completes.
package com.drabelio.zeta.toyger.doc;

import android.content.Context;

import com.drabelio.zeta.toyger.algorithm.TGFrame;

import java.util.HashMap;

public class ToygerScanDocService {
    private ToygerDocCallback callback;

    public boolean init(Context context, ToygerDocCallback callback, float[] docPoints) {
        this.callback = callback;
        callback.onEvent(1, new HashMap<>());
        return true;
    }

    public void config(String label) {
    }

    public void scan(TGFrame frame) {
        if (callback != null) {
            callback.onStateUpdated(new ToygerDocState(false, ToygerDocState.TG_MESSAGE_NO_CARD, null),
                    new ToygerDocAttr(), new HashMap<>());
        }
    }

    public void release() {
        callback = null;
    }
}
