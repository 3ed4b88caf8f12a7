// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchHelper (mini-program embedded
// map): searches a route between two points for the page and draws the result. Drawing needs the map engine,
// absent here, so a found route is only logged.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;

public abstract class RouteSearchHelper extends H5MapController {
    private static final String TAG = "RVEmbedMapView";
    protected JSONObject mInputData = new JSONObject();
    protected LatLonPoint mStartPoint;
    protected LatLonPoint mEndPoint;

    public RouteSearchHelper(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public abstract void showRoute();

    public void clearRoute() {
    }

    public void busRouteSearched(BusRouteResult result, int errorCode) {
        RVLogger.d(TAG, "bus route " + errorCode + ": " + (result == null ? 0 : result.getPaths().size()) + " paths");
    }

    public void driveRouteSearched(DriveRouteResult result, int errorCode) {
        RVLogger.d(TAG, "drive route " + errorCode + ": " + (result == null ? 0 : result.getPaths().size()) + " paths");
    }

    public void rideRouteSearched(RideRouteResult result, int errorCode) {
        RVLogger.d(TAG, "ride route " + errorCode + ": " + (result == null ? 0 : result.getPaths().size()) + " paths");
    }

    public void walkRouteSearched(WalkRouteResult result, int errorCode) {
        RVLogger.d(TAG, "walk route " + errorCode + ": " + (result == null ? 0 : result.getPaths().size()) + " paths");
    }
}
