package io.rong.location.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationType;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.location.RongMapLocationInfo;

import java.util.List;

/**
 * Base for map integrations. Lifecycle, permission and result hooks are empty so a subclass
 * overrides only what its map needs; the rest must be implemented. MV is the concrete map view
 * type that getMapView returns.
 */
public abstract class LocationAdapter<MV extends View> {
    private static final String TAG = "BaseLocationAdapter";

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     * @param savedInstanceState
     */
    public void onActivityCreate(MapViewType mapViewType, Activity activity, Bundle savedInstanceState) {

    }

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     */
    public void onActivityStart(MapViewType mapViewType, Activity activity) {

    }

    /**
     * 立马定位一次
     * @param callBack
     */
    public abstract void updateMyLocationOnce(RongIMClient.ResultCallback<RongMapLocationInfo> callBack);

    /**
     * 循环定位
     * @param mills
     * @param callBack
     */
    public abstract void updateMyLocationLooper(long mills, RongIMClient.ResultCallback<RongMapLocationInfo> callBack);

    /**
     * 停止定位
     */
    public abstract void stopUpdateMyLocation();

    /**
     * 给地图添加其他用户标记
     * @param lat
     * @param lng
     * @param name
     */
    public abstract void addLocatedMarker(double lat, double lng, String name);

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     */
    public void onActivityResume(MapViewType mapViewType, Activity activity) {

    }

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     */
    public void onActivityPause(MapViewType mapViewType, Activity activity) {

    }

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     */
    public void onActivityStop(MapViewType mapViewType, Activity activity) {

    }

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     */
    public void onActivityDestroy(MapViewType mapViewType, Activity activity) {

    }

    /**
     * 设置生命周期
     * @param mapViewType 地图类型
     * @param activity 用户传过来的Activity
     * @param outState
     */
    public void onActivitySaveInstanceState(MapViewType mapViewType, Activity activity, Bundle outState) {

    }

    /**
     * 获取具体的MapView
     * @return
     */
    public abstract MV getMapView();

    /**
     * 根据经纬度指定定一个marker
     * @param lat
     * @param lng
     * @param name
     */
    public abstract void updateParticipantMarker(double lat, double lng, String name);

    /**
     * 移动视角到指定经纬度
     * @param lat
     * @param lng
     */
    public abstract void locateToCoordinates(double lat, double lng);

    /**
     * 获取当前定位活动类型
     * @return
     */
    public abstract RealTimeLocationType getCordType();

    /**
     * Synchronous form kept only for existing callers; the Context and callback overload below
     * delivers the static map URL asynchronously.
     */
    @Deprecated
    public abstract String getMapUrl(double lat, double lng);

    /**
     * 生成定位图片的静态图
     * @param context
     * @param lat
     * @param lng
     */
    public abstract void getMapUrl(Context context, double lat, double lng, IRongCoreCallback.ResultCallback<String> callback);

    /**
     * Real-time sharing participant hooks, keyed by user id; getRealTimeUserAvatar returns the
     * view used to draw that user on the map.
     */
    public abstract void initRealTimeUserInfo(List<String> userIds);
    public abstract void addRealTimeUser(String userId);
    public abstract void removeRealTimeUser(String userId);
    public abstract void updateRealTimeUserInfo(UserInfo info);
    public abstract View getRealTimeUserAvatar(String userId);
    public void onRequestPermissionsResult(MapViewType mapViewType, Activity baseMapActivity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(MapViewType mapViewType, Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Searches by address within a city; num is the page size and page the page index passed
     * straight through to the adapter.
     */
    public abstract void searchLocation(Context context, String address, String city, int num, int page, LocationSDKManager.LocationSearchCallBack<SearchLocationInfo> callBack);//搜索指定地址位置信息

    /**
     * Default does nothing and never calls the callback, so a caller waiting on results gets none
     * unless the adapter overrides this.
     */
    public void searchNearbyInfo(Activity context, String city, double lat, double lng, int num, int page, LocationSDKManager.LocationSearchCallBack<MapNearbyInfo> callBack){}//搜索附近坐标

    /**
     * 添加标记
     */
    public abstract void drawMarker(LocationMessage message);

    /**
     * 刷新选中的位置
     */
    public void refreshSelectedLocation(double latitude, double longitude, String poi) {
        // Goes through the manager, which forwards only while the current map activity is an
        // AMapLocationActivity; otherwise the call has no effect.
        LocationSDKManager.getInstance().refreshSelectedLocation(latitude, longitude, poi);
    }

}
