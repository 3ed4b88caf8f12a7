/*
 * Obtains a single position fix from the platform LocationManager. startLocation picks an enabled
 * provider, registers one lazily created LocationListener and requests updates. The first
 * onLocationChanged removes those updates and hands locationChangeListener a MapLocation,
 * reverse-geocoded when requestType is above 0. With no enabled provider it reports a MapLocation
 * that carries only error code 13. stopLocation unregisters the same listener instance that
 * startLocation registered, which is why that listener is kept in a field.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;

/**
 * 使用手机系统就去获取定位
 */
public class AndroidLocationClientImpl extends LocationClient {

    private LocationManager locationManager;
    // 定位的监听
    private LocationListener locationListener;
    private Context context;

    public AndroidLocationClientImpl(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the application context is kept, for later geocoding in MapLocation.convert; the
        // LocationManager is looked up once from the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void startLocation() {
        RVLogger.d("AndroidLocationClient", "startLocation");

        // getProviders(true) returns only enabled providers, so a device with location turned off
        // lands in the empty branch below.
        List<String> providers = locationManager.getProviders(true);

        if (providers == null || providers.isEmpty()) {
            RVLogger.d("AndroidLocationClient", "startLocation no available provider");
            if (locationChangeListener != null) {
                MapLocation location = new MapLocation();
                location.setErrorCode(13);
                locationChangeListener.onLocationChange(location);
            }
            return;
        }

        // 优先选择gps
        String locationProvider = LocationManager.GPS_PROVIDER;
        // Example with [gps, network] enabled: high accuracy picks gps, otherwise network. If only
        // some other provider is enabled, the first list entry is used. GPS is chosen only when it
        // is enabled and high accuracy was requested.
        if (!providers.contains(locationProvider) || !isHighAccuracy) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            if (providers.contains(locationProvider)) {
                RVLogger.d("AndroidLocationClient", "startLocation Network provider");
            } else {
                locationProvider = providers.get(0);
                RVLogger.d("AndroidLocationClient", "startLocation first provider: " + locationProvider);
            }
        } else {
            RVLogger.d("AndroidLocationClient", "startLocation GPS provider");
        }

        // Created once and reused across calls, so repeated registrations share one listener and a
        // single removeUpdates unregisters it.
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    RVLogger.d("AndroidLocationClient", "startLocation onLocationChanged :" + requestType);
                    // Updates are removed before delivery, so only the first fix reaches the
                    // caller, even though requestLocationUpdates would keep reporting.
                    stopLocation();

                    if (AndroidLocationClientImpl.this.locationChangeListener != null) {
                        AndroidLocationClientImpl.this.locationChangeListener.onLocationChange(
                            MapLocation.convert(context, location, requestType > 0));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    RVLogger.d("AndroidLocationClient", "startLocation onStatusChanged: " + provider + " " + status);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    RVLogger.d("AndroidLocationClient", "startLocation onProviderEnabled: " + provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    RVLogger.d("AndroidLocationClient", "startLocation onProviderDisabled: " + provider);

                }
            };
        }

        RVLogger.d("AndroidLocationClient", "requestLocationUpdates");
        // Requests updates at most every 5000 ms or after 10 m of movement. This overload delivers
        // callbacks on the calling thread's Looper, so it must run on a thread that has one.
        locationManager.requestLocationUpdates(locationProvider, 5000, 10, locationListener);
    }

    @Override
    public void stopLocation() {
        RVLogger.d("AndroidLocationClient", "stopLocation");
        // Both checks make stopLocation a no-op until a startLocation call has reached listener
        // creation.
        if (locationManager != null && locationListener != null) {
            RVLogger.d("AndroidLocationClient", "stopLocation removeUpdates");
            locationManager.removeUpdates(locationListener);
        }
    }
}
