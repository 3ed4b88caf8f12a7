/*
 * Turns a directions JSON response into the AMap walk, ride and drive result types, with one path
 * for each entry of the routes array. Each parser walks routes, then legs, then steps. From every
 * step it reads the distance value, the duration value and the encoded polyline, which decode
 * turns into coordinates that are copied into LatLonPoint lists. The ride and drive parsers also
 * add the step values into totals for each path, while the walk parser records the first and last
 * points of the first route. Errors are caught inside each parser, so callers get a non-null
 * result that may hold only the paths built before the failure.
 */
package com.alibaba.ariver.commonability.map.google.route;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleRouteParser {
    private static final String TAG = "GoogleRouteParser";

    /**
     * Keys of the response read as routes[i].legs[j].steps[k], with distance.value, duration.value
     * and polyline.points inside each step.
     */
    private static final String ROUTES = "routes";
    private static final String LEGS = "legs";
    private static final String STEPS = "steps";
    private static final String DISTANCE = "distance";
    private static final String VALUE = "value";
    private static final String DURATION = "duration";
    private static final String POLYLINE = "polyline";
    private static final String POINTS = "points";

    /**
     * Parse walk route result.
     */
    public static WalkRouteResult parseWalkRoute(JSONObject walkRespJson) {
        // Created outside the try so it is returned even when parsing throws. The path list is
        // attached before any JSON is read, so a failure leaves an empty or partly filled list,
        // never a null one.
        WalkRouteResult walkRouteResult = new WalkRouteResult();
        try{
            List<WalkPath> pathList = new ArrayList<>();
            walkRouteResult.setPaths(pathList);

            // org.json's getJSONArray throws on a missing key rather than returning null, so a
            // response without routes ends in the catch below with no paths.
            JSONArray routerArray = walkRespJson.getJSONArray(ROUTES);
            if(routerArray == null){
                return walkRouteResult;
            }

            LatLonPoint startPoint = null;
            LatLonPoint endPoint = null;

            for (int i = 0; i < routerArray.length(); i++) {
                // The path is added before its legs are read, so a route that fails partway
                // through still appears, holding the steps parsed so far.
                WalkPath walkPath = new WalkPath();
                pathList.add(walkPath);

                List<WalkStep> walkStepList = new ArrayList();
                walkPath.setSteps(walkStepList);

                JSONObject jsonObject = (JSONObject)routerArray.get(i);
                JSONArray legsArray = jsonObject.getJSONArray(LEGS);
                if(legsArray == null){
                    return walkRouteResult;
                }

                for (int j = 0; j < legsArray.length(); j++) {
                    JSONObject legObj = (JSONObject)legsArray.get(j);
                    JSONArray stepsArray = legObj.getJSONArray(STEPS);
                    if(stepsArray == null){
                        return walkRouteResult;
                    }
                    for (int k = 0; k < stepsArray.length(); k++) {
                        // The casts assume integer JSON numbers. A value parsed as another type
                        // throws a ClassCastException, which ends the whole parse at the catch and
                        // not just this step.
                        int distance = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DISTANCE)).get(VALUE);
                        int duration = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DURATION)).get(VALUE);
                        String polyline = (String)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                POLYLINE)).get(POINTS);

                        List<LatLng> polylinePosList = decode(polyline);
                        if(polylinePosList == null){
                            return walkRouteResult;
                        }

                        // Points are copied from LatLng to LatLonPoint because the AMap step types
                        // take LatLonPoint lists.
                        List<LatLonPoint> polylineList = new ArrayList();
                        for (int l = 0; l < polylinePosList.size() ; l++) {
                            double lat = polylinePosList.get(l).latitude;
                            double lng = polylinePosList.get(l).longitude;
                            polylineList.add(new LatLonPoint(lat, lng));
                        }

                        RVLogger.d(TAG, "parseWalkRoute........distance = " + distance + ", duration = " + duration +
                                "points.size = " + polylineList.size());

                        WalkStep walkStep = new WalkStep();
                        walkStep.setDistance(distance);
                        walkStep.setDuration(duration);
                        walkStep.setPolyline(polylineList);
                        walkStepList.add(walkStep);

                        // Start and end come only from the first route. The start is the first
                        // point of step 0 in leg 0, and the end is the last point of the last step
                        // in the last leg; with two legs of three steps each, the end is taken at
                        // j = 1, k = 2. A step with an empty polyline leaves the point unchanged,
                        // so it can stay null.
                        if(i == 0){
                            if(j == 0){
                                if(k == 0){
                                    if(polylineList.size() > 0){
                                        startPoint = polylineList.get(0);
                                    }
                                }
                            }

                            if(j == legsArray.length() - 1){
                                if(k == stepsArray.length() - 1){
                                    if(polylineList.size() > 0){
                                        endPoint = polylineList.get(polylineList.size() - 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // These are set only after every route has parsed. If anything throws, the start and
            // target stay unset even though some paths were already filled.
            walkRouteResult.setStartPos(startPoint);
            walkRouteResult.setTargetPos(endPoint);
        }catch (Throwable e){
            RVLogger.e(TAG, e);
        }

        return walkRouteResult;
    }

    /**
     * Parse ride route result
     */
    public static RideRouteResult parseRideRoute(JSONObject rideRespJson) {
        // Follows the same pattern as the walk parser: the result and its path list exist before
        // any JSON is read, so a partial result is returned on failure.
        RideRouteResult rideRouteResult = new RideRouteResult();

        try{
            List<RidePath> pathList = new ArrayList<>();
            rideRouteResult.setPaths(pathList);

            JSONArray routerArray = rideRespJson.getJSONArray(ROUTES);
            if(routerArray == null){
                return rideRouteResult;
            }

            for (int i = 0; i < routerArray.length(); i++) {
                RidePath ridePath = new RidePath();
                pathList.add(ridePath);

                List<RideStep> rideStepList = new ArrayList();
                ridePath.setSteps(rideStepList);

                JSONObject jsonObject = (JSONObject)routerArray.get(i);
                JSONArray legsArray = jsonObject.getJSONArray(LEGS);
                if(legsArray == null){
                    return rideRouteResult;
                }

                // Totals restart for each route and cover all its legs. Steps of 120 m and 300 m
                // taking 90 s and 240 s give 420 and 330.
                int totalDistance = 0;
                long totalDuration = 0;

                for (int j = 0; j < legsArray.length(); j++) {
                    JSONObject legObj = (JSONObject)legsArray.get(j);
                    JSONArray stepsArray = legObj.getJSONArray(STEPS);
                    if(stepsArray == null){
                        return rideRouteResult;
                    }

                    for (int k = 0; k < stepsArray.length(); k++) {
                        int distance = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DISTANCE)).get(VALUE);
                        totalDistance += distance;

                        int duration = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DURATION)).get(VALUE);
                        totalDuration += duration;

                        String polyline = (String)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                POLYLINE)).get(POINTS);

                        List<LatLng> polylinePosList = decode(polyline);
                        if(polylinePosList == null){
                            return rideRouteResult;
                        }

                        List<LatLonPoint> polylineList = new ArrayList();
                        for (int l = 0; l < polylinePosList.size() ; l++) {
                            double lat = polylinePosList.get(l).latitude;
                            double lng = polylinePosList.get(l).longitude;
                            polylineList.add(new LatLonPoint(lat, lng));
                        }

                        RVLogger.d(TAG, "parseRideRoute........distance = " + distance + ", duration = " + duration +
                                "points.size = " + polylineList.size());

                        RideStep rideStep = new RideStep();
                        rideStep.setDistance(distance);
                        rideStep.setDuration(duration);
                        rideStep.setPolyline(polylineList);
                        rideStepList.add(rideStep);
                    }
                }

                RVLogger.d(TAG, "parseRideRoute........totalDistance = " + totalDistance +
                        ", totalDuration = " + totalDuration);

                // Totals are set only after every step of this route has been read. A throw
                // partway through leaves this path with steps but without totals.
                ridePath.setDistance(totalDistance);
                ridePath.setDuration(totalDuration);
            }

        }catch (Throwable e){
            // The error is printed and not rethrown; whatever was parsed before it is returned.
            e.printStackTrace();
        }

        return rideRouteResult;
    }

    /**
     * parse drive route result
     */
    public static DriveRouteResult parseDriveRoute(JSONObject driveRespJson) {
        // Built the same way as the ride result: one path per route, each with its steps and its
        // summed distance and duration.
        DriveRouteResult driveRouteResult = new DriveRouteResult();

        try{
            List<DrivePath> pathList = new ArrayList<>();
            driveRouteResult.setPaths(pathList);

            JSONArray routerArray = driveRespJson.getJSONArray(ROUTES);
            if(routerArray == null){
                return driveRouteResult;
            }

            for (int i = 0; i < routerArray.length(); i++) {
                DrivePath drivePath = new DrivePath();
                pathList.add(drivePath);

                List<DriveStep> driveStepList = new ArrayList();
                drivePath.setSteps(driveStepList);

                JSONObject jsonObject = (JSONObject)routerArray.get(i);
                JSONArray legsArray = jsonObject.getJSONArray(LEGS);
                if(legsArray == null){
                    return driveRouteResult;
                }

                // Kept per route. Distance is added as int and duration as long before both are
                // stored on the path.
                int totalDistance = 0;
                long totalDuration = 0;

                for (int j = 0; j < legsArray.length(); j++) {
                    JSONObject legObj = (JSONObject)legsArray.get(j);
                    JSONArray stepsArray = legObj.getJSONArray(STEPS);

                    if(stepsArray == null){
                        return driveRouteResult;
                    }

                    for (int k = 0; k < stepsArray.length(); k++) {
                        int distance = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DISTANCE)).get(VALUE);
                        totalDistance += distance;

                        int duration = (Integer)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                DURATION)).get(VALUE);
                        totalDuration += duration;

                        String polyline = (String)((JSONObject)((JSONObject)stepsArray.get(k)).get(
                                POLYLINE)).get(POINTS);

                        // A polyline that is cut short makes decode throw. The catch then ends the
                        // parse, and paths already added are kept.
                        List<LatLng> polylinePosList = decode(polyline);
                        if(polylinePosList == null){
                            return driveRouteResult;
                        }

                        List<LatLonPoint> polylineList = new ArrayList();
                        for (int l = 0; l < polylinePosList.size() ; l++) {
                            polylineList.add(new LatLonPoint(polylinePosList.get(l).latitude,
                                    polylinePosList.get(l).longitude));
                        }

                        RVLogger.d(TAG, "parseDriveRoute........distance = " + distance + ", duration = " + duration +
                                "points.size = " + polylineList.size());

                        DriveStep driveStep = new DriveStep();
                        driveStep.setDistance(distance);
                        driveStep.setDuration(duration);
                        driveStep.setPolyline(polylineList);
                        driveStepList.add(driveStep);

                    }
                }

                RVLogger.d(TAG, "parseDriveRoute........totalDistance = " + totalDistance +
                        ", totalDuration = " + totalDuration);

                // Reached only when every leg of this route parsed, so a path that has totals also
                // has its full list of steps.
                drivePath.setDistance(totalDistance);
                drivePath.setDuration(totalDuration);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        return driveRouteResult;
    }

    /**
     * Decode polyline point
     */
    public static List<LatLng> decode(final String encodedPath) {
        // An empty or null string gives an empty list; the method never returns null.
        final List<LatLng> path = new ArrayList<LatLng>();
        if(TextUtils.isEmpty(encodedPath)){
            return path;
        }
        int len = encodedPath.length();
        int index = 0;
        int lat = 0;
        int lng = 0;

        // Each pass reads one latitude value and then one longitude value. Every value is a run of
        // characters whose code minus 64 carries a 5-bit chunk, and the run continues while that
        // number is at least 31. A string cut off in the middle of a value makes charAt throw
        // StringIndexOutOfBoundsException.
        while (index < len) {
            // Starting at 1 and subtracting 64 instead of 63 cancel out. The extra 31 in each
            // continuing chunk, plus the starting 1, add up to a single bit just past the last
            // chunk, which the last chunk's missing 1 removes, leaving the plain chunks joined
            // lowest first.
            int result = 1;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            }while (b >= 0x1f);
            // The low bit holds the sign: a result of 6 gives 3, and a result of 5 gives ~2, which
            // is -3. The value is a change from the previous point, so lat accumulates across
            // points.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            result = 1;
            shift = 0;
            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            }while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // The accumulated values are whole units of 1e-5 degrees, so a lat of 3012345 becomes
            // 30.12345.
            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }

        return path;
    }
}
