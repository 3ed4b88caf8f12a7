// Stand-in for com.drabelio.zeta.android.DetectionImageState (Zeta verification SDK): the scan step that
// waits for the document picture itself ("detectImage"); it changes no view and holds nothing to release.
package com.drabelio.zeta.android;

import com.drabelio.zeta.toyger.doc.ToygerDocState;

import java.util.HashMap;

public class DetectionImageState extends ScanStateHandler {
    public DetectionImageState(HashMap<String, Object> params) {
        super(params);
    }

    @Override
    public String getLabel() {
        return "detectImage";
    }

    @Override
    public void applyState(ToygerDocState state) {
    }

    @Override
    public void release() {
    }
}
