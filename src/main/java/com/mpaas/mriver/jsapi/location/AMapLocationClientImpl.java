/*
 * Obtains a single position fix through the AMap location SDK and reports it as a MapLocation.
 * Settings come from the inherited requestType, isHighAccuracy and locationChangeListener fields,
 * so they must be set before startLocation runs. startLocation builds a one-shot option, lets a
 * LocationOptionProxy adjust it, registers a listener and starts the client. The listener forwards
 * the converted result and then stops the client. stopLocation halts the client and detaches the
 * listener, and convert copies the SDK result field by field.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Method;

public class AMapLocationClientImpl extends LocationClient {
    private AMapLocationClient client;

    public AMapLocationClientImpl(Context context) {
        try {
            client = new AMapLocationClient(context);
        } catch (Throwable t) {
            // Any Throwable from the SDK constructor, checked exceptions included, is rethrown
            // unchanged, so construction either yields a client or fails.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void startLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationCacheEnable(true);
        option.setOnceLocation(true);
        // A registered proxy gets first say over the option; the reflective fallback below runs
        // only when no proxy is registered or it returns false.
        LocationOptionProxy proxy = RVProxy.get(LocationOptionProxy.class, true);
        if (proxy == null || !proxy.setLocationOption(option)) {
            try {
                // Looked up reflectively, so a library without setCacheCallBack(Boolean) only
                // produces a logged warning instead of stopping the start.
                Method method = AMapLocationClientOption.class.getMethod("setCacheCallBack", Boolean.class);
                method.invoke(option, Boolean.FALSE);
            } catch (Throwable t) {
                RVLogger.w("AMapLocationClient", "", t);
            }
        }
        // Address details are requested only for requestType 1 or higher; with 0 the SDK is asked
        // for coordinates alone.
        option.setNeedAddress(requestType > 0);

        option.setLocationMode(isHighAccuracy ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Every callback is forwarded and then stops the client, which makes the request
                // one-shot; the null check covers a caller that never set a listener.
                if (locationChangeListener != null) {
                    locationChangeListener.onLocationChange(convert(aMapLocation));
                }
                if (client != null) {
                    client.stopLocation();
                }
            }
        });
        client.startLocation();
    }

    @Override
    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
            client.setLocationListener(null);
        }
    }

    /**
     * Copies error fields, accuracy, administrative names and codes, coordinates and street fields
     * from the SDK result. aMapLocation must be non-null, because its getters are called without a
     * check.
     */
    public static MapLocation convert(AMapLocation aMapLocation) {
        MapLocation mapLocation = new MapLocation();
        mapLocation.setErrorCode(aMapLocation.getErrorCode());
        mapLocation.setErrorInfo(aMapLocation.getErrorInfo());

        mapLocation.setAccuracy(aMapLocation.getAccuracy());

        mapLocation.setAdCode(aMapLocation.getAdCode());
        mapLocation.setDistrict(aMapLocation.getDistrict());
        mapLocation.setCity(aMapLocation.getCity());
        mapLocation.setCityCode(aMapLocation.getCityCode());

        mapLocation.setLongitude(aMapLocation.getLongitude());
        mapLocation.setLatitude(aMapLocation.getLatitude());

        mapLocation.setCountry(aMapLocation.getCountry());
        // The country code is a fixed constant rather than a value read from aMapLocation, so
        // every converted result carries the same code.
        mapLocation.setCountryCode("156");

        mapLocation.setProvince(aMapLocation.getProvince());

        mapLocation.setStreet(aMapLocation.getStreet());
        mapLocation.setStreetNum(aMapLocation.getStreetNum());
        return mapLocation;
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(t), which tells
        // the compiler the branch ends; the method always throws and never returns.
        throw (T) throwable;
    }
}
