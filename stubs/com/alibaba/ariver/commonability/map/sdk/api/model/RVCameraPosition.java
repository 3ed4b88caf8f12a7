// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition (mini-program map SDK layer):
// where the map camera looks and how far it is zoomed.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVCameraPosition {
    public RVLatLng target;
    public float zoom;
}
