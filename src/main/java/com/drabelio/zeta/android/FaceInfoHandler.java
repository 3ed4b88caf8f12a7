/*
 * Base class for code that consumes per-frame face results. The constructor stores the presenter
 * and looks up the SgomService from the BioSession singleton, and subclasses implement onFaceInfo
 * to handle each frame's face list and its extra arguments.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.base.SgomService;
import com.drabelio.zeta.toyger.face.ToygerFaceInfo;

import java.util.List;
import java.util.Map;

public abstract class FaceInfoHandler {

    public FaceGroupPresenter presenter;
    public SgomService algoCallback;

    public FaceInfoHandler(FaceGroupPresenter presenter) {
        this.presenter = presenter;
        algoCallback = BioSession.getInstance().getService(SgomService.class);
    }

    public abstract void onFaceInfo(List<ToygerFaceInfo> frameFaceInfo, Map<String, Object> args);
}
