// Stand-in for com.drabelio.zeta.toyger.doc.ToygerDocCallback (Zeta verification SDK, Toyger engine):
// what the document engine reports to its host.
package com.drabelio.zeta.toyger.doc;

import com.drabelio.zeta.toyger.algorithm.TGFrame;

import java.util.Map;

public interface ToygerDocCallback {
    boolean onEvent(int eventCode, Map<String, Object> params);

    boolean onStateUpdated(ToygerDocState state, ToygerDocAttr attr, Map<String, Object> params);

    boolean onComplete(int status, TGFrame frame);
}
