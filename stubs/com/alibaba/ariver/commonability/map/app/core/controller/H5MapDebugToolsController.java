// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController (mini-program
// embedded map): the debug tools of one map; gives the panel the map's debug log and notes whether it is shown.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDebugPanel;

import java.util.List;

public class H5MapDebugToolsController extends H5MapController {
    private H5MapDebugPanel mShownPanel;

    public H5MapDebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public List<Bundle> dumpLogs() {
        return mMapContainer.debugLogger.dump();
    }

    public void clearLogs() {
        mMapContainer.debugLogger.clear();
    }

    public void onDebugPanelShow(H5MapDebugPanel panel) {
        mShownPanel = panel;
    }

    public void onDebugPanelClose(H5MapDebugPanel panel) {
        if (mShownPanel == panel) {
            mShownPanel = null;
        }
    }
}
