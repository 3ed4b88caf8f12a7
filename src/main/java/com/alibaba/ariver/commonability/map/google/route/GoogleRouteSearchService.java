/*
 * Finds a Google Maps API key and sends a blocking HTTP GET to the directions web service,
 * returning the response body as a string. The key comes from the embed map service first and
 * otherwise from the application's manifest meta-data. If neither has one, the request is still
 * sent with an empty key. Failures are logged and become an empty string rather than an exception.
 */
package com.alibaba.ariver.commonability.map.google.route;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.google.IGoogleEmbedMapService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Google RouteSearch Service.
 */

public class GoogleRouteSearchService {
    protected static final String TAG = "GoogleRouteSearchService";

    protected static final String KEY_GOOGLE_API_KEY = "com.google.android.geo.API_KEY";

    /**
     * Returns the service's key when it is non-empty; otherwise it reads the manifest entry, and
     * it returns "" when neither gives a key. A manifest with no meta-data leaves metaData null,
     * and the resulting exception is logged, so "" is returned.
     */
    public static String getGoogleMapApiKey(){
        String apikey = "";

        Context context = ProcessUtils.getContext();
        IGoogleEmbedMapService googleMapService = MapProxyPool.
                INSTANCE.googleEmbedMapService.get();

        if(googleMapService != null){
            try{
                String serviceApiKey = googleMapService.getGoogleApiKey(context);
                if(!TextUtils.isEmpty(serviceApiKey)){
                    return serviceApiKey;
                }
            }catch (Throwable throwable){
                RVLogger.e(TAG, throwable);
            }
        }

        if(context != null){
            try{
                ApplicationInfo appInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (appInfo != null) {
                    apikey = appInfo.metaData.getString(KEY_GOOGLE_API_KEY, "");
                }

            }catch (Throwable throwable){
                RVLogger.e(TAG, throwable);
            }
        }

        return apikey;
    }

    /**
     * start, end and mode are appended as given, without URL encoding, so they must already be
     * valid in a query string. The call performs network I/O and blocks, and Android rejects
     * network access on the main thread.
     */
    public static String requestRouteSearchGet(String start, String end, String mode){
        // https://maps.googleapis.com/maps/api/directions/json?origin=Toronto&destination=Montreal&sensor=false&mode=walking&key=YOUR_API_KEY
        StringBuilder urlBuilder = new StringBuilder("https://maps.googleapis.com/maps/api/directions/json?origin=");
        String key = getGoogleMapApiKey();
        // Only whether the key is empty is logged, so the key itself does not reach the log.
        RVLogger.d(TAG, "key is empty = " + TextUtils.isEmpty(key));
        urlBuilder.append(start).append("&destination=").append(end)
                .append("&sensor=false").append("&mode=").append(mode)
                .append("&key=").append(key);

        HttpURLConnection conn = null;
        InputStream in = null;
        BufferedReader br= null;
        String routeRespJson = "";

        try{
            URL url = new URL(urlBuilder.toString());
            conn = (HttpURLConnection) url.openConnection();
            // Only connecting is limited to 10 seconds; reading uses the connection's default
            // timeout.
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Any status other than 200 leaves the result empty, so callers see "" both for
            // network failures and for error responses.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(in));
                StringBuffer routeRespStr = new StringBuffer();
                String data = "";
                // readLine drops line breaks, so lines are joined directly, which JSON parsing
                // does not depend on.
                while ((data = br.readLine()) != null) {
                    routeRespStr.append(data);
                }
                routeRespJson = routeRespStr.toString();
            }
        }catch (Throwable e){
            RVLogger.e(TAG, e);
        }finally {
            // Each close and the disconnect has its own catch, so a failure in one does not skip
            // the others.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }

            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // Logs the whole body, which is "" when the request failed.
        RVLogger.d(TAG, "get routeRespJson = " + routeRespJson);

        return routeRespJson;
    }
}
