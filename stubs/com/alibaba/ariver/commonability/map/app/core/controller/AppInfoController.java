// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController (mini-program embedded
// map): name and logo of the mini program the map belongs to; the name is its app id, there is no logo here.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class AppInfoController extends H5MapController {
    public AppInfoController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public String getName() {
        return mMapContainer.getAppId();
    }

    public String getLogo() {
        return null;
    }
}
