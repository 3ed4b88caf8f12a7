// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.ConfigController (mini-program embedded
// map): the map's feature switches. No remote config reaches the map here, so every optional feature is off.
package com.alibaba.ariver.commonability.map.app.core.controller;

public class ConfigController {
    public boolean isFixCompassOnLoad() {
        return false;
    }

    public boolean isShowLocationByCheck() {
        return false;
    }

    public boolean isMapMultiSensorsEnabled() {
        return false;
    }

    public boolean isRenderSavedLocation() {
        return false;
    }

    public boolean isMapAuthLocationEnabled() {
        return false;
    }

    public boolean isMapAuthLocationByLbs() {
        return false;
    }

    public boolean isMapDoCollisionEnabled() {
        return false;
    }

    public boolean isRenderTileOverlayFast() {
        return false;
    }

    public boolean isCustomTileOverlayCacheSize() {
        return false;
    }

    public boolean isCustomTileOverlayDataLoader() {
        return false;
    }

    public boolean isMapWebCacheEnabled() {
        return false;
    }
}
