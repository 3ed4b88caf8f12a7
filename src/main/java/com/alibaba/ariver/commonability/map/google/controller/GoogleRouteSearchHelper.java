/*
 * Starts a directions search between the inherited start and end points and draws the result
 * through the base class once it arrives. The requested searchType is reduced to one of two travel
 * modes: bus is searched as driving and ride as walking. The listener is registered before either
 * calculate call. Every result callback moves its work to the main thread, clears the current
 * route and then hands the result to the matching drawing method.
 */
package com.alibaba.ariver.commonability.map.google.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchHelper;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.google.route.GoogleRouteSearch;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Route search helper backed by the Google directions service.
 * Bus routes are searched as driving routes, ride routes as walking routes.
 */

public class GoogleRouteSearchHelper extends RouteSearchHelper {

    public GoogleRouteSearchHelper(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void showRoute() {
        // A missing or empty searchType becomes walk, which also keeps a null string out of the
        // switch below, where it would throw a NullPointerException.
        String type = mInputData.getString("searchType");
        if(TextUtils.isEmpty(type)){
            type = "walk";
        }

        // route search start
        RVLogger.d("RVEmbedMapView", "showRoute type = " + type);
        GoogleRouteSearch search = new GoogleRouteSearch(mStartPoint, mEndPoint);
        // Callbacks may arrive on a worker thread, so each one posts its work to the main thread.
        // There the old route is cleared first, so only the new route stays drawn.
        search.setRouteSearchListener(new GoogleRouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearchSuccess(final BusRouteResult busRouteResult) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearRoute();
                        busRouteSearched(busRouteResult, 1000);
                    }
                });
            }

            @Override
            public void onDriveRouteSearchSuccess(final DriveRouteResult driveRouteResult) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearRoute();
                        driveRouteSearched(driveRouteResult, 1000);
                    }
                });
            }

            @Override
            public void onRideRouteSearchSuccess(final RideRouteResult rideRouteResult) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearRoute();
                        rideRouteSearched(rideRouteResult, 1000);
                    }
                });
            }

            @Override
            public void onWalkRouteSearchSuccess(final WalkRouteResult walkRouteResult) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        clearRoute();
                        walkRouteSearched(walkRouteResult, 1000);
                    }
                });
            }
        });

        // Only these four values start a search. Any other type, such as transit, matches no case,
        // so no request is made and no callback runs.
        switch (type) {
            case "bus":
            case "drive":
                search.setModeType("driving");
                search.calculateDriveRoute();
                break;

            case "walk":
            case "ride":
                search.setModeType("walking");
                search.calculateWalkRoute();
                break;
        }
    }
}
