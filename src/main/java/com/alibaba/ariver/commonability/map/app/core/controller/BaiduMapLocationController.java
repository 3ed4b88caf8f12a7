/*
 * Shows the user's position on a Baidu map by using the Baidu location SDK. doActive creates a
 * LocationClient the first time it runs and registers the inner listener on it. Each fix the
 * listener receives is turned into an android Location and handed to onLocationChange, and the
 * client is stopped once a fix arrives. setLocation then draws the inherited mLocation: it sets
 * Baidu's my-location data, creates or moves the location marker, caches the position and posts it
 * to storage once. doDeactivate stops the client and sets it to null, so the next doActive builds
 * a new client.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.location.Location;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.model.MarkerImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;

public class BaiduMapLocationController extends LocationController {

    // 定位相关
    protected LocationClient mLocationClient; // 百度定位
    protected LocationClientOption mLocationOption; // 百度定位option

    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * A non-null fix stops the client before it is forwarded, so the 1000 ms scan span gives
         * one fix per start until doStartLocation starts the client again. A null result is
         * forwarded as null. Every forwarded fix carries status 0 and "success".
         */
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            if (location != null) {
                RVLogger.d("kf-wzh", "接收到定位信息，longitude:" + location.getLongitude() + ",latitude:" + location.getLatitude());
                doStopLocation();
            }
            onLocationChange(location != null ? new H5MapLocation(convertLocation(location), 0, "success") : null);
        }
    }


    public BaiduMapLocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    protected boolean doActive() {
        RVLogger.d("kf-wzh", "BaiduMapLocationController doActive()");
        // The method returns false when it creates and starts the client. It returns true when a
        // client already exists, and in that case it does not start the client again.
        boolean doLocation = false;
        if (mLocationClient == null) {
            RVLogger.d("kf-wzh", "BaiduMapLocationController 初始化定位信息");
            mLocationClient = new LocationClient(mMapContainer.getContext());     //声明LocationClient类
            mLocationOption = new LocationClientOption();
            mLocationOption.setOpenGps(true);
            mLocationOption.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
            mLocationOption.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
            mLocationClient.setLocOption(mLocationOption);
            MyLocationListener locationListener = new MyLocationListener();    //注册监听函数
            mLocationClient.registerLocationListener(locationListener);
            RVLogger.d("kf-wzh", "BaiduMapLocationController 开始定位");
            mLocationClient.start();
        } else {
            RVLogger.d("kf-wzh", "BaiduMapLocationController 已经做过定位，正在定位");
            doLocation = true;
        }
        return doLocation;
    }

    @Override
    protected boolean doDeactivate() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            RVAMap aMap = mMapContainer.getMap();
            if (aMap != null) {
                aMap.setMyLocationEnabled(false);
            }
        }
        mLocationClient = null;
        return false;
    }

    @Override
    protected boolean hasLocationClient() {
        return mLocationClient != null;
    }

    @Override
    protected boolean doStartLocation() {
        // This restarts only an existing client. It returns false before doActive has run or after
        // doDeactivate.
        if (mLocationClient != null) {
            mLocationClient.start();
            return true;
        }

        return false;
    }

    @Override
    protected boolean doStopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        return false;
    }

    /** 定位当前位置，同时显示定位小蓝点*/
    @Override
    protected void setLocation() {
        if (mLocation == null) {
            return;
        }

        // Resetting mOpenLocationTime to 0 makes the elapsed time get reported once per opening.
        // For example, opening at 1000 ms and drawing the first fix at 2500 ms reports 1500.
        if (mOpenLocationTime != 0) {
            long startTime = mOpenLocationTime;
            mOpenLocationTime = 0;
            long totalTime = System.currentTimeMillis() - startTime;
            mMapContainer.reportController.reportLocationTime(totalTime);
        }

        RVLogger.d("RVEmbedMapView", "setLocation");
        final RVAMap aMap = mMapContainer.getMap();
        if (aMap == null) {
            return;
        }
        // aMap.getSDKNode() returns the Baidu wrapper, and the wrapper's own getSDKNode() returns
        // the BaiduMap that receives this data.
        final MyLocationData locData = new MyLocationData.Builder()
                .latitude(mLocation.getLatitude())
                .longitude(mLocation.getLongitude()).build();
        ((BaiduMap) aMap.getSDKNode().getSDKNode()).setMyLocationData(locData);

        if (mLocationMarker == null) {
            if (mMapContainer.getContext() == null) {
                return;
            }
            // The marker has no Baidu marker of its own. Its rotation is redirected into the
            // my-location direction as 360 - (rotate % 360). For example, rotate 90 or 450 gives
            // 270, and rotate 0 gives 360.
            mLocationMarker = new RVMarker(new MarkerImpl(null, (BaiduMapImpl)aMap.getSDKNode()) {
                @Override
                public void setRotateAngle(float rotate) {
                    if (mLocation == null || aMap == null || aMap.getSDKNode() == null) {
                        return;
                    }

                    final MyLocationData locData = new MyLocationData.Builder()
                            .direction(360.0f - rotate % 360.0f)
                            .latitude(mLocation.getLatitude())
                            .longitude(mLocation.getLongitude()).build();
                    ((BaiduMap) ((IAMap) aMap.getSDKNode()).getSDKNode()).setMyLocationData(locData);

                }
            });
            mH5LocationMarker = new H5MapMarker(null, mLocationMarker);
            RVLogger.d("RVEmbedMapView", "add locationMarker");
        } else {
            // Later fixes only move the existing marker to the new position.
            mLocationMarker.setPosition(new RVLatLng(aMap, mLocation.getLatitude(), mLocation.getLongitude()));
        }
        // The sensor helper drives setRotateAngle on this marker, which keeps the heading shown at
        // the current position.
        if (mSensorEventHelper != null && mLocationMarker != null) {
            mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
        }

        StorageCache.INSTANCE.putLocation(mLocation);

        // 打点上报渲染地图之前的定位信息
        if (!mHasPostLocationToServer && mMapContainer.configController.isRenderSavedLocation()) {
            // Setting the flag limits the post to one per controller while the flag stays true.
            // The point stores longitude as x and latitude as y.
            mHasPostLocationToServer = true;
            RVDPoint rvdPoint = new RVDPoint();
            rvdPoint.x = mLocation.getLongitude();
            rvdPoint.y = mLocation.getLatitude();
            MapStorageClient.INSTANCE.postLocation(mMapContainer.getPage(), rvdPoint);
        }
    }

    /**
     * Only latitude, longitude, altitude and speed are copied. Accuracy, bearing and time keep the
     * Location defaults.
     */
    public Location convertLocation(BDLocation bdLocation) {
        Location location = new Location("");
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setAltitude(bdLocation.getAltitude());
        location.setSpeed(bdLocation.getSpeed());
        return location;
    }
}
