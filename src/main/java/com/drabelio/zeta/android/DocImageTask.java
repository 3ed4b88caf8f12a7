/*
 * Scan-state handler labelled docImage that ignores every state update and has nothing to release;
 * the constructor only passes the parameter map to ScanStateHandler.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.toyger.doc.ToygerDocState;

import java.util.HashMap;

public class DocImageTask extends ScanStateHandler {

    public DocImageTask(HashMap<String, Object> params) {
        super(params);
    }

    @Override
    public String getLabel() {
        return "docImage";
    }

    @Override
    public void applyState(ToygerDocState state) {

    }

    @Override
    public void release() {
    }
}
