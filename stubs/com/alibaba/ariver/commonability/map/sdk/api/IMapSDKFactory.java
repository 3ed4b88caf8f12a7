// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory (mini-program map SDK layer):
// makes the provider nodes of one map SDK.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;

public interface IMapSDKFactory {
    IMapView newMapView(Context context);

    IMapView newMapView(Context context, AttributeSet attrs);

    IMapView newMapView(Context context, AttributeSet attrs, int defStyle);

    IMapView newMapView(Context context, Object sdkOptions);

    IMapView newTextureMapView(Context context);

    ILatLng newLatLng(double latitude, double longitude);

    ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom);

    IMarkerOptions newMarkerOptions();

    IBitmapDescriptor bitmapDescriptorFromResource(int resId);

    IPolygonOptions newPolygonOptions();

    ITileOverlayOptions newTileOverlayOptions();

    IMapsInitializer staticMapsInitializer();
}
