// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.H5MapController (mini-program embedded
// map): base of the sub-controllers of one map container.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class H5MapController {
    protected final H5MapContainer mMapContainer;

    public H5MapController(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    public H5MapContainer getMapContainer() {
        return mMapContainer;
    }
}
