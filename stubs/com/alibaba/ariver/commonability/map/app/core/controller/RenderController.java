// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.RenderController (mini-program embedded
// map): the data the page last rendered into the map. Without a map engine nothing is rendered, so there is none.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class RenderController extends H5MapController {
    public RenderController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public MapData getMapData() {
        return null;
    }

    public MarkerCollision getMarkerCollision() {
        return null;
    }

    /** The map shows while its page is there. */
    public boolean isShowing() {
        return mMapContainer.getPage() != null;
    }
}
