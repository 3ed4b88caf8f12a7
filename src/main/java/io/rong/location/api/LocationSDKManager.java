/*
 * Routes map screen work to one LocationAdapter: a custom adapter when one is set, else a lazily
 * built 2D or 3D default chosen by the map mode. The map Activity forwards each lifecycle,
 * permission and result callback here, and each goes straight on to the adapter. onActivityCreate
 * must come first, since it stores the Activity and its application Context, and without that
 * Context the looping update cannot start the foreground location service. Location fixes come
 * back through callbacks into LocationDelegate3D and, in looping mode, to RongIMClient as
 * real-time status, while a volatile flag pairs each service start with one stop.
 */
package io.rong.location.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import io.rong.common.rlog.RLog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationType;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.location.AMapLocationActivity;
import io.rong.location.LocationDelegate3D;
import io.rong.location.LocationManager;
import io.rong.location.RongLocationService;
import io.rong.location.RongMapLocationInfo;
import io.rong.location.amap.AMap2DAdapter;
import io.rong.location.amap.AMap3DAdapter;

import java.util.List;

/**
 * LocationSDKManager可通过自定义适配器支持其他第三方地图框架
 * 框架特色：
 * 1、主要解决其所包涵的地图Activity的各种生命周期的分发，使其地图能够正常使用
 * 2、能够自动适配地图的类型，是3D地图还是2D地图
 */
public class LocationSDKManager {

    private static final String TAG = "LocationSDKManager";
    /**
     * Holder class, so the single instance is built on the first getInstance call, with class
     * loading giving thread-safe one-time creation.
     */
    private static class SingletonHandler {
        private static final LocationSDKManager INSTANCE = new LocationSDKManager();
    }
    /**
     * Takes priority over defaultAdapter in getAdapter whenever it is non-null; set it before the
     * map screen opens so every callback reaches the same adapter.
     */
    private LocationAdapter<? extends View> customAdapter;
    /**
     * Built once on demand and then kept, so a later change of map mode does not swap it.
     */
    private LocationAdapter<? extends View> defaultAdapter;
    /**
     * The current map Activity; only refreshSelectedLocation reads it, and it is cleared on
     * destroy.
     */
    private Activity mActivity;

    /**
     * Application Context, kept after the Activity is gone so the service can still be stopped; it
     * is never cleared.
     */
    private Context mContext;
// 标志位来控制RongLocationService的启动和销毁
    private volatile boolean serverStarted = false;

    private LocationSDKManager() {}

    /** 获取单例 */
    public static LocationSDKManager getInstance() {
        return LocationSDKManager.SingletonHandler.INSTANCE;
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityCreate(MapViewType mapViewType, Activity baseMapActivity, Bundle savedInstanceState) {
        this.mActivity = baseMapActivity;
        // Uses the application Context rather than the Activity, so holding it in this long-lived
        // singleton does not keep the Activity alive.
        mContext = baseMapActivity.getApplicationContext();
        getAdapter().onActivityCreate(mapViewType, baseMapActivity, savedInstanceState);
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityStart(MapViewType mapViewType, Activity baseMapActivity) {
        getAdapter().onActivityStart(mapViewType, baseMapActivity);
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityResume(MapViewType mapViewType, Activity baseMapActivity) {
        getAdapter().onActivityResume(mapViewType, baseMapActivity);
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityPause(MapViewType mapViewType, Activity baseMapActivity) {
        getAdapter().onActivityPause(mapViewType, baseMapActivity);
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityStop(MapViewType mapViewType, Activity baseMapActivity) {
        getAdapter().onActivityStop(mapViewType, baseMapActivity);
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivityDestroy(MapViewType mapViewType, Activity baseMapActivity) {
        getAdapter().onActivityDestroy(mapViewType, baseMapActivity);
        // Cleared after the adapter has had its destroy call, so refreshSelectedLocation does
        // nothing until the next create.
        mActivity = null;
    }

    /**
     * 地图组件各类关键回调
     * @param mapViewType
     * @param baseMapActivity
     */
    public void onActivitySaveInstanceState(MapViewType mapViewType, Activity baseMapActivity, Bundle outState) {
        getAdapter().onActivitySaveInstanceState(mapViewType, baseMapActivity, outState);
    }

    public void onActivityResult(MapViewType mapViewType, Activity baseMapActivity, int requestCode, int resultCode, Intent data) {
        getAdapter().onActivityResult(mapViewType, baseMapActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(MapViewType mapViewType, Activity baseMapActivity, int requestCode, String[] permissions, int[] grantResults) {
        getAdapter().onRequestPermissionsResult(mapViewType, baseMapActivity, requestCode, permissions, grantResults);
    }
    /**
     * 获取MapView
     * @return
     */
    public View getMapView() {
        return getAdapter().getMapView();
    }

    /**
     * 标记某个点
     * @param locationMessage
     */
    public void drawMarker(LocationMessage locationMessage) {
        getAdapter().drawMarker(locationMessage);
    }

    /**
     * 定位一次，并通知我的位置变化
     */
    public void updateMyLocation() {
        getAdapter().updateMyLocationOnce(new RongIMClient.ResultCallback<RongMapLocationInfo>() {
            @Override
            public void onSuccess(RongMapLocationInfo rongMapLocationInfo) {
                // Listeners are told of the new position first, then the last known coordinates
                // are stored.
                LocationDelegate3D.getInstance().sendOnMyLocationChanged(rongMapLocationInfo);
                LocationDelegate3D.getInstance().updateLastLatLng(rongMapLocationInfo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                RLog.e(TAG, "update my location failed ");
            }
        });
    }

    public void updateMyLocationInLoop(int sec) {
        // Starts the notification service before looping so it runs while updates are active;
        // stopMyLocation undoes both.
        startLocationService();
        getAdapter().updateMyLocationLooper(sec, new RongIMClient.ResultCallback<RongMapLocationInfo>() {
            @Override
            public void onSuccess(RongMapLocationInfo rongMapLocationInfo) {
                // Each fix is reported for the conversation held by LocationDelegate3D, tagged
                // with the adapter's coordinate type.
                RongIMClient.getInstance().updateRealTimeLocationStatus(LocationDelegate3D.getInstance().getConversationType(), LocationDelegate3D.getInstance().getTargetId(), rongMapLocationInfo.getLat(), rongMapLocationInfo.getLng(), getAdapter().getCordType());
                LocationDelegate3D.getInstance().updateLastLatLng(rongMapLocationInfo);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                RLog.e(TAG, "update my location failed ");
            }
        });
    }

    public RealTimeLocationType getCoordType() {
        return getAdapter().getCordType();
    }

    public void stopMyLocation() {
        // The service is stopped before the adapter's own updates; the flag makes repeat calls
        // harmless.
        stopLocationService();
        getAdapter().stopUpdateMyLocation();
    }

    public LocationAdapter<? extends View> getCustomAdapter() {
        return customAdapter;
    }
    /**
     * Takes effect on the next getAdapter call; a default adapter already built stays cached but
     * is skipped while this is non-null.
     */
    public void setCustomAdapter(LocationAdapter<? extends View> customAdapter) {
        this.customAdapter = customAdapter;
    }



    //获取适配器
    public LocationAdapter<? extends View> getAdapter() {
        if (customAdapter != null) {
            return customAdapter;
        }

        if (defaultAdapter == null) {
            try {
                // Map_2D gives the 2D adapter; any other mode gives the 3D one.
                if (LocationManager.getInstance().getMapMode() == LocationManager.MapMode.Map_2D) {
                    defaultAdapter = new AMap2DAdapter();
                } else {
                    defaultAdapter = new AMap3DAdapter();
                }
            } catch (Exception e) {
                // Failure is only logged here, so the null check below can raise one clear error.
                RLog.e(TAG, "create default adapter failed :" + e.getMessage());
            }
        }

        // Reached when construction threw; every forwarding method then fails with this exception
        // rather than a NullPointerException.
        if (defaultAdapter == null) {
            throw new RuntimeException("Not find AMap class !!!");
        }

        return defaultAdapter;
    }

    public void refreshSelectedLocation(double lat, double lng, String addressPoint) {
        // Only an AMapLocationActivity has a selection to refresh; with no Activity, or one of
        // another type, the call does nothing.
        if (mActivity != null && mActivity instanceof AMapLocationActivity) {
            ((AMapLocationActivity)mActivity).refreshSelectedLocation(lat, lng, addressPoint);
        }
    }

    /**
     * 地址信息回调接口回调
     * @param <T>
     */
    public interface LocationSearchCallBack<T> {
        void searchSuccess(List<T> list);
    }

    /**
     * 名称查询
     * @param context
     * @param keywords
     * @param city
     * @param num
     * @param page
     * @param callBack
     */
    public void searchLocation(Context context, String keywords, String city, int num, int page, LocationSearchCallBack<SearchLocationInfo> callBack) {
        getAdapter().searchLocation(context, keywords, city, num, page, callBack);
    }

    //仅适用于安卓8.0以上，用于在定位过程中显示通知
    private void stopLocationService() {
        // Runs only after a successful start with a Context at hand; otherwise nothing happens and
        // the flag keeps its value.
        if (serverStarted && mContext != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent stopIntent = new Intent(mContext, RongLocationService.class);
                    mContext.stopService(stopIntent);
                }
            } catch (Exception e) {
                RLog.e(TAG, "stopLocationService: ", e);
            }
            // Reset even if stopService threw, so a later loop request can try to start the
            // service again.
            serverStarted = false;
        }
    }

    //仅适用于安卓8.0以上，用于在定位过程中显示通知
    private void startLocationService() {
        // Foreground services need API 26 and up; below that, when already started, or before
        // onActivityCreate, no service is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !serverStarted && mContext != null) {
            try {
                Intent locationIntent = new Intent(mContext, RongLocationService.class);
                mContext.startForegroundService(locationIntent);
                // Set only once startForegroundService returns without throwing, so a failed start
                // is retried on the next loop request.
                serverStarted = true;
            } catch (Exception e) {
                RLog.e(TAG, "startLocationService: ", e);
            }
        }
    }
}
