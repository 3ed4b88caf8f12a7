// Stand-in for com.alibaba.ariver.commonability.map.google.route.GoogleRouteSearch (mini-program map, Google
// provider): asks the Google directions service for a route between two points on an IO thread
// (GoogleRouteSearchService) and hands the parsed result (GoogleRouteParser) to the listener; nothing is handed on
// when the answer is empty or unreadable.
package com.alibaba.ariver.commonability.map.google.route;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;

import org.json.JSONObject;

public class GoogleRouteSearch {
    private final LatLonPoint mStart;
    private final LatLonPoint mEnd;
    private String mModeType = "walking";
    private OnRouteSearchListener mListener;

    public GoogleRouteSearch(LatLonPoint start, LatLonPoint end) {
        mStart = start;
        mEnd = end;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void setModeType(String modeType) {
        mModeType = modeType;
    }

    public void calculateDriveRoute() {
        search(true);
    }

    public void calculateWalkRoute() {
        search(false);
    }

    private void search(final boolean drive) {
        if (mStart == null || mEnd == null) {
            return;
        }
        final String start = mStart.getLatitude() + "," + mStart.getLongitude();
        final String end = mEnd.getLatitude() + "," + mEnd.getLongitude();
        final String mode = mModeType;
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    String resp = GoogleRouteSearchService.requestRouteSearchGet(start, end, mode);
                    if (TextUtils.isEmpty(resp) || mListener == null) {
                        return;
                    }
                    JSONObject json = new JSONObject(resp);
                    if (drive) {
                        mListener.onDriveRouteSearchSuccess(GoogleRouteParser.parseDriveRoute(json));
                    } else {
                        mListener.onWalkRouteSearchSuccess(GoogleRouteParser.parseWalkRoute(json));
                    }
                } catch (Throwable t) {
                    RVLogger.e("GoogleRouteSearch", t);
                }
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearchSuccess(BusRouteResult busRouteResult);

        void onDriveRouteSearchSuccess(DriveRouteResult driveRouteResult);

        void onRideRouteSearchSuccess(RideRouteResult rideRouteResult);

        void onWalkRouteSearchSuccess(WalkRouteResult walkRouteResult);
    }
}
