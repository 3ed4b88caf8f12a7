/*
 * Answers the "calculateRoute" bridge call. It reads start and end coordinates and search options
 * from the request JSON, runs an asynchronous AMap route search, and replies through the callback.
 * calculateRoute builds one query according to searchType and registers a listener whose four
 * methods pass the result to one handler per travel mode. Each handler takes distance and duration
 * from the returned paths and, when exportDetail is set, builds a per-path, per-section detail
 * tree; it then calls reportResult, which sends the JSON response. The export and getPolyline
 * helpers turn SDK point, station and step lists into the strings and arrays used in that tree.
 * The request object and callback are captured by the listener, and no mutable state is kept
 * between calls.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only constants, so concurrent calls share no state; each request's input and callback
 * travel with its own listener instance.
 */
public class CalculateRouteExtension extends SimpleBridgeExtension {

    private static final String TAG = "CalculateRouteExtension";
    /**
     * Action name that the ActionFilter on calculateRoute binds to.
     */
    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";

    /**
     * Request flag read by every handler with a default of false; when true, the response also
     * carries pathCount and pathArray with per-section detail.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";

    /**
     * Checks the context, reads the endpoints and searchType, registers the listener and then
     * starts one asynchronous search. Apart from the two early error returns, the response is not
     * sent here but later from a listener method.
     */
    @ActionFilter(ACTION_CALCULATE_ROUTE)
    public void calculateRoute(@BindingApiContext ApiContext apiContext,
                               @BindingRequest final JSONObject inputData,
                               @BindingCallback final BridgeCallback callback) {
        // Without an app context no RouteSearch can be built, so the call fails at once with
        // UNKNOWN_ERROR.
        Context context = apiContext.getAppContext();
        if(context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Coordinates come from startLat/startLng and endLat/endLng through H5MapUtils;
        // LatLonPoint takes latitude first, then longitude.
        LatLonPoint start = getStartPoint(inputData);
        LatLonPoint end = getEndPoint(inputData);
        String searchType = inputData.getString("searchType");
        // Replacing a missing or empty type with "walk" also keeps the string switch below from
        // receiving null, which would throw NullPointerException.
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk";
        }
        RouteSearch routeSearch;
        // Construction can throw AMapException; that is reported as UNKNOWN_ERROR and no search is
        // started.
        try {
            routeSearch = new RouteSearch(context);
        } catch (AMapException e) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // The listener has to be set before any calculate...Asyn call so that the result has
        // somewhere to go. Each callback passes the captured request and callback to the matching
        // protected handler, which a subclass may override.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult br, int errorCode) {
                busRouteSearched(inputData, callback, br, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult dr, int errorCode) {
                driveRouteSearched(inputData, callback, dr, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult wr, int errorCode) {
                walkRouteSearched(inputData, callback, wr, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rr, int errorCode) {
                rideRouteSearched(inputData, callback, rr, errorCode);
            }
        });
        // "bus" uses mode, city and nightBus; "drive" uses mode and throughPoints and passes null
        // and an empty string as its last two arguments; "ride" and "walk" use only the endpoints.
        // Any other value, e.g. "train", falls to the walk query through default.
        switch (searchType) {
            case "bus":
                routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, getMode(inputData), getCityCode(inputData), getIsIncludeNightBus(inputData)));
                break;
            case "drive":
                routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, getMode(inputData), getThroughPoints(inputData), null, ""));
                break;
            case "ride":
                routeSearch.calculateRideRouteAsyn(new RouteSearch.RideRouteQuery(fromAndTo));
                break;
            case "walk":
            default:
                routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
                break;
        }
    }

    private LatLonPoint getStartPoint(JSONObject inputData) {
        double lat = H5MapUtils.getDoubleValue(inputData, "startLat");
        double lng = H5MapUtils.getDoubleValue(inputData, "startLng");
        return new LatLonPoint(lat, lng);
    }

    private LatLonPoint getEndPoint(JSONObject inputData) {
        double lat = H5MapUtils.getDoubleValue(inputData, "endLat");
        double lng = H5MapUtils.getDoubleValue(inputData, "endLng");
        return new LatLonPoint(lat, lng);
    }

    /**
     * Integer "mode" goes unchanged into both the bus and the drive query; its meaning is defined
     * by the SDK's query types.
     */
    private int getMode(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "mode");
    }

    /**
     * The "city" string becomes the bus query's city argument and is null when the key is absent.
     */
    private String getCityCode(JSONObject inputData) {
        return inputData.getString("city");
    }

    /**
     * Integer "nightBus" becomes the bus query's night-bus argument.
     */
    private int getIsIncludeNightBus(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "nightBus");
    }

    /**
     * Reads throughPoints as an ordered array of {lat, lng} objects; an absent or empty array
     * gives an empty list, never null. Example: [{"lat":30.1,"lng":120.2}] gives one
     * LatLonPoint(30.1, 120.2).
     */
    private List<LatLonPoint> getThroughPoints(JSONObject inputData) {
        JSONArray jsonArray = inputData.getJSONArray("throughPoints");
        List<LatLonPoint> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                result.add(new LatLonPoint(H5MapUtils.getDoubleValue(jsonObject, "lat"), H5MapUtils.getDoubleValue(jsonObject, "lng")));
            }
        }
        return result;
    }

    /**
     * Overload for callers with no extra detail data.
     */
    private void reportResult(BridgeCallback callback, boolean result, float distance, float duration, int errCode) {
        reportResult(callback, result, distance, duration, errCode, null);
    }

    /**
     * Builds the response: data is merged first, then success and either distance/duration or
     * errorCode are written, so these keys replace any same-named keys from data. On failure
     * errCode is the search's own code, which is the success code when the search succeeded but
     * gave no usable path. Nothing is sent when callback is null.
     */
    private void reportResult(BridgeCallback callback, boolean result, float distance, float duration, int errCode, JSONObject data) {

        JSONObject o = new JSONObject();
        if (data != null && data.size() != 0) {
            o.putAll(data);
        }
        if (result) {
            o.put("success", true);
            o.put("distance", distance);
            o.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration = " + duration);
        } else {
            o.put("success", false);
            o.put("errorCode", errCode);
        }

        if (callback != null) {
            callback.sendJSONResponse(o);
        }
    }

    /**
     * Bus handler. Its try covers only the detail export, so an exception there leaves success and
     * the totals intact. In that case pathArray keeps whatever entries were added before the
     * throw, because the array was attached to data before the loop began filling it.
     */
    protected void busRouteSearched(JSONObject inputData, final BridgeCallback callback, BusRouteResult br, int errorCode) {
        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);
        JSONObject data = new JSONObject();
        boolean result = false;
        boolean bExportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);
        float distance = 0;
        float duration = 0;
        // Any code other than success skips all parsing and ends as success false with that code.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (br != null && br.getPaths() != null && br.getPaths().size() > 0) {
                // Totals come from the first path only, even when every path is exported below.
                BusPath busPath = br.getPaths().get(0);
                if (busPath != null) {
                    result = true;
                    distance += busPath.getDistance();
                    duration += busPath.getDuration();
                }
                if (result && bExportDetail) {
                    try {
                        JSONArray steps = new JSONArray();
                        // pathCount and pathArray are attached before the loop fills steps, so the
                        // response holds the same array object the loop appends to.
                        data.put("pathCount", br.getPaths().size());
                        data.put("pathArray", steps);
                        for (BusPath path : br.getPaths()) {
                            JSONArray detail = new JSONArray();
                            // One bus step may combine taxi, railway, walk and bus legs; each leg
                            // present gets its own object and adds to the step totals. Example: a
                            // walk of 300 m / 240 s plus one bus line of 5000 m / 900 s gives step
                            // distance 5300 and duration 1140.
                            for (BusStep step : path.getSteps()) {
                                JSONObject stepData = new JSONObject();
                                // The step object joins detail before it is filled, so a step that
                                // throws midway still appears with the keys written so far.
                                detail.add(stepData);

                                float stepDistance = 0;
                                float stepDuration = 0;

                                if (step.getTaxi() != null) {
                                    float taxiDistance = step.getTaxi().getDistance();
                                    float taxiDuration = step.getTaxi().getDuration();
                                    // The taxi polyline has just two points, origin then
                                    // destination.
                                    List<LatLonPoint> taxiPolyline = new ArrayList<LatLonPoint>();
                                    taxiPolyline.add(step.getTaxi().getOrigin());
                                    taxiPolyline.add(step.getTaxi().getDestination());
                                    JSONObject taxi = new JSONObject();
                                    taxi.put("distance", taxiDistance);
                                    taxi.put("duration", taxiDuration);
                                    taxi.put("polyline", export(taxiPolyline));
                                    taxi.put("sname", step.getTaxi().getmSname());
                                    taxi.put("tname", step.getTaxi().getmTname());
                                    stepData.put("taxi", taxi);
                                    stepDistance += taxiDistance;
                                    stepDuration += taxiDuration;
                                }

                                if (step.getRailway() != null) {
                                    float railwayDistance = step.getRailway().getDistance();
                                    // Railway time arrives as text; parseFloat turns an unparsable
                                    // value into 0, which then adds nothing to the step duration.
                                    float railwayDuration = parseFloat(step.getRailway().getTime());
                                    JSONObject railway = new JSONObject();
                                    railway.put("distance", railwayDistance);
                                    railway.put("duration", railwayDuration);
                                    railway.put("polyline", export(getPolyline(step.getRailway())));
                                    if (step.getRailway().getDeparturestop() != null) {
                                        railway.put("sname", step.getRailway().getDeparturestop().getName());
                                    }
                                    if (step.getRailway().getArrivalstop() != null) {
                                        railway.put("tname", step.getRailway().getArrivalstop().getName());
                                    }
                                    railway.put("viaStops", exportRailwayStations(step.getRailway().getViastops()));
                                    stepData.put("railway", railway);
                                    stepDistance += railwayDistance;
                                    stepDuration += railwayDuration;
                                }

                                // A walk leg is exported only when it has at least one walk step
                                // to draw.
                                if (step.getWalk() != null && step.getWalk().getSteps() != null && step.getWalk().getSteps().size() != 0) {
                                    float walkDistance = step.getWalk().getDistance();
                                    float walkDuration = step.getWalk().getDuration();
                                    JSONObject walk = new JSONObject();
                                    walk.put("distance", walkDistance);
                                    walk.put("duration", walkDuration);
                                    walk.put("polyline", export(getPolyline(step.getWalk().getSteps())));
                                    stepData.put("walk", walk);
                                    stepDistance += walkDistance;
                                    stepDuration += walkDuration;
                                }

                                // Uses the getBusLines list when it is non-empty, otherwise wraps
                                // a single getBusLine; when neither exists the step gets no "bus"
                                // key.
                                List<RouteBusLineItem> busLineItems = null;
                                if (step.getBusLines() != null && step.getBusLines().size() != 0) {
                                    busLineItems = step.getBusLines();
                                } else if (step.getBusLine() != null) {
                                    busLineItems = new ArrayList<RouteBusLineItem>();
                                    busLineItems.add(step.getBusLine());
                                }
                                if (busLineItems != null && busLineItems.size() != 0) {
                                    JSONArray bus = new JSONArray();
                                    float busDistance = 0;
                                    float busDuration = 0;
                                    // Each line adds its own distance and duration, so a step
                                    // offering two alternative lines of 4000 m each counts 8000 m
                                    // for the step.
                                    for (RouteBusLineItem line : busLineItems) {
                                        JSONObject lineData = new JSONObject();
                                        lineData.put("distance", line.getDistance());
                                        lineData.put("duration", line.getDuration());
                                        lineData.put("polyline", export(line.getPolyline()));
                                        if (line.getDepartureBusStation() != null) {
                                            lineData.put("sname", line.getDepartureBusStation().getBusStationName());
                                        }
                                        if (line.getArrivalBusStation() != null) {
                                            lineData.put("tname", line.getArrivalBusStation().getBusStationName());
                                        }
                                        lineData.put("viaStops", exportBusStations(line.getPassStations()));
                                        busDistance += line.getDistance();
                                        busDuration += line.getDuration();
                                        bus.add(lineData);
                                    }
                                    stepData.put("bus", bus);
                                    stepDistance += busDistance;
                                    stepDuration += busDuration;
                                }

                                // The step totals are the sum of all legs present; a step with no
                                // legs gets 0 for both.
                                stepData.put("distance", stepDistance);
                                stepData.put("duration", stepDuration);
                            }

                            // Path-level values come from the SDK path itself, not from the
                            // section totals added up above.
                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", detail);
                            steps.add(pathObj);
                        }
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, throwable);
                    }

                }
            }
        }
        reportResult(callback, result, distance, duration, errorCode, data);
    }

    /**
     * Ride handler with the same response shape as the bus handler, except that each section is
     * one riding step wrapped as {distance, duration, ride:{polyline, distance, duration}}. Here
     * the try spans the whole success branch, so an exception after result is set still reports
     * success with the first path's totals.
     */
    protected void rideRouteSearched(JSONObject inputData, final BridgeCallback callback, RideRouteResult rr, int errorCode) {
        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);
        JSONObject data = new JSONObject();
        boolean result = false;
        boolean bExportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);
        float distance = 0;
        float duration = 0;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                // Success needs a non-null first path; an empty path list leaves result false with
                // the success code as errorCode.
                if (rr != null && rr.getPaths() != null && rr.getPaths().size() > 0) {
                    RidePath ridePath = rr.getPaths().get(0);
                    if (ridePath != null) {
                        result = true;
                        distance += ridePath.getDistance();
                        duration += ridePath.getDuration();
                    }
                    if (result && bExportDetail) {
                        JSONArray steps = new JSONArray();
                        data.put("pathCount", rr.getPaths().size());
                        data.put("pathArray", steps);
                        for (RidePath path : rr.getPaths()) {
                            JSONArray detail = new JSONArray();
                            for (RideStep step : path.getSteps()) {
                                JSONObject stepData = new JSONObject();
                                stepData.put("polyline", export(step.getPolyline()));
                                stepData.put("distance", step.getDistance());
                                stepData.put("duration", step.getDuration());
                                JSONObject ride = new JSONObject();
                                ride.put("distance", step.getDistance());
                                ride.put("duration", step.getDuration());
                                ride.put("ride", stepData);
                                detail.add(ride);
                            }
                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", detail);
                            steps.add(pathObj);
                        }
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }

        }
        reportResult(callback, result, distance, duration, errorCode, data);
    }

    /**
     * Drive handler with the ride handler's structure; each section wraps one driving step under
     * the key "drive".
     */
    protected void driveRouteSearched(JSONObject inputData, BridgeCallback callback, DriveRouteResult result, int errorCode) {
        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);
        JSONObject data = new JSONObject();
        boolean re = false;
        boolean bExportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);
        float distance = 0;
        float duration = 0;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                // Totals and success come from the first path only, while detail export walks
                // every path.
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (drivePath != null) {
                        re = true;
                        distance += drivePath.getDistance();
                        duration += drivePath.getDuration();
                    }
                    if (re && bExportDetail) {
                        JSONArray steps = new JSONArray();
                        data.put("pathCount", result.getPaths().size());
                        data.put("pathArray", steps);
                        for (DrivePath path : result.getPaths()) {
                            JSONArray detail = new JSONArray();
                            for (DriveStep step : path.getSteps()) {
                                JSONObject stepData = new JSONObject();
                                stepData.put("polyline", export(step.getPolyline()));
                                stepData.put("distance", step.getDistance());
                                stepData.put("duration", step.getDuration());
                                JSONObject drive = new JSONObject();
                                drive.put("distance", step.getDistance());
                                drive.put("duration", step.getDuration());
                                drive.put("drive", stepData);
                                detail.add(drive);
                            }
                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", detail);
                            steps.add(pathObj);
                        }
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }

        }
        reportResult(callback, re, distance, duration, errorCode, data);
    }

    /**
     * Walk handler. Success here requires both start and target positions in the result, rather
     * than a non-null first path. The totals are sums over the first path's steps rather than the
     * path's own values, and they are also reported under walk-specific keys.
     */
    protected void walkRouteSearched(JSONObject inputData, BridgeCallback callback, WalkRouteResult result, int errorCode) {
        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);
        JSONObject data = new JSONObject();
        boolean re = false;
        // Stays 0 unless the start and target check passes.
        int pathCount = 0;
        boolean bExportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);
        float walkDistance = 0;
        // walkDuration is an int, so each compound += converts the sum back to int and drops any
        // fraction step by step. Example: step durations 12.7 and 3.5 give 12 and then 15.
        int walkDuration = 0;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            try {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    WalkPath walkPath = result.getPaths().get(0);
                    LatLonPoint beginPoint = result.getStartPos();
                    LatLonPoint endPoint = result.getTargetPos();
                    if (beginPoint != null && endPoint != null) {
                        re = true;
                        pathCount = result.getPaths().size();
                        List<WalkStep> walkSteps = walkPath.getSteps();
                        // A first path with no steps still counts as success, with both totals at
                        // 0.
                        if (walkSteps != null && walkSteps.size() > 0) {
                            for (WalkStep step : walkSteps) {
                                walkDistance += step.getDistance();
                                walkDuration += step.getDuration();
                            }
                        }
                    }
                    if (re && bExportDetail) {
                        JSONArray steps = new JSONArray();
                        // Uses pathCount from the success check, which equals the number of paths
                        // whenever this branch runs.
                        data.put("pathCount", pathCount);
                        data.put("pathArray", steps);
                        for (WalkPath path : result.getPaths()) {
                            JSONArray detail = new JSONArray();
                            for (WalkStep step : path.getSteps()) {
                                JSONObject stepData = new JSONObject();
                                stepData.put("distance", step.getDistance());
                                stepData.put("duration", step.getDuration());
                                stepData.put("polyline", export(step.getPolyline()));
                                JSONObject walk = new JSONObject();
                                walk.put("distance", step.getDistance());
                                walk.put("duration", step.getDuration());
                                walk.put("walk", stepData);
                                detail.add(walk);
                            }
                            JSONObject pathObj = new JSONObject();
                            pathObj.put("distance", path.getDistance());
                            pathObj.put("duration", path.getDuration());
                            pathObj.put("sectionArray", detail);
                            steps.add(pathObj);
                        }
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }

        }
        // Written after the try, so these keys appear even if the detail export threw.
        // reportResult then adds distance and duration from the same two numbers.
        if (re) {
            data.put("pathCount", pathCount);
            data.put("walkDistance", walkDistance);
            data.put("walkDuration", walkDuration);
            RVLogger.d(TAG, "walkDistance = " + walkDistance + " walkDuration = " + walkDuration + " pathCount =" + pathCount);
        }
        reportResult(callback, re, walkDistance, walkDuration, errorCode, data);
    }

    /**
     * Joins points as "lng,lat" pairs separated by ';', longitude first. Example: (lat 30.1, lng
     * 120.2) and (lat 30.2, lng 120.3) become "120.2,30.1;120.3,30.2". A null or empty list gives
     * "".
     */
    protected String export(List<LatLonPoint> latLonPoints) {
        StringBuilder sb = new StringBuilder();
        int count = latLonPoints == null ? 0 : latLonPoints.size();
        for (int i = 0; i < count; i++) {
            LatLonPoint latLonPoint = latLonPoints.get(i);
            if (i != 0) {
                sb.append(';');
            }
            sb.append(latLonPoint.getLongitude());
            sb.append(',');
            sb.append(latLonPoint.getLatitude());
        }
        return sb.toString();
    }

    /**
     * Returns station names in list order; a null or empty list gives an empty array, so viaStops
     * is always present in a bus line object.
     */
    protected JSONArray exportBusStations(List<BusStationItem> busStationItems) {
        JSONArray array = new JSONArray();
        if (busStationItems != null && busStationItems.size() != 0) {
            for (BusStationItem item : busStationItems) {
                array.add(item.getBusStationName());
            }
        }
        return array;
    }

    /**
     * Same as exportBusStations but for railway stations, using each item's name.
     */
    protected JSONArray exportRailwayStations(List<RailwayStationItem> railwayStationItems) {
        JSONArray array = new JSONArray();
        if (railwayStationItems != null && railwayStationItems.size() != 0) {
            for (RailwayStationItem item : railwayStationItems) {
                array.add(item.getName());
            }
        }
        return array;
    }

    /**
     * Returns the parsed value, e.g. "12.5" gives 12.5; null or non-numeric text such as "abc" is
     * logged and gives 0.
     */
    protected float parseFloat(final String text) {
        float d = 0;
        try {
            d = Float.parseFloat(text);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        return d;
    }

    /**
     * Railway leg polyline: departure stop, then the via stops in order, then the arrival stop,
     * each mapped to its location, so a line with three via stops gives five points.
     */
    protected List<LatLonPoint> getPolyline(RouteRailwayItem item) {
        List<RailwayStationItem> stationItemList = new ArrayList<>();
        stationItemList.add(item.getDeparturestop());
        stationItemList.addAll(item.getViastops());
        stationItemList.add(item.getArrivalstop());
        List<LatLonPoint> result = new ArrayList<>();
        for (RailwayStationItem stationItem : stationItemList) {
            result.add(stationItem.getLocation());
        }
        return result;
    }

    /**
     * Concatenates each walk step's polyline in step order into one point list; a null or empty
     * step list gives an empty list.
     */
    protected List<LatLonPoint> getPolyline(List<WalkStep> steps) {
        List<LatLonPoint> result = new ArrayList<>();
        if (steps == null || steps.size() == 0) {
            return result;
        }
        for (WalkStep step : steps) {
            result.addAll(step.getPolyline());
        }
        return result;
    }

}
