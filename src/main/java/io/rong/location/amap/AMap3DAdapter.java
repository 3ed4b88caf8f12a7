/*
 * Adapts the AMap 3D map SDK to the LocationAdapter contract: it owns a MapView built in
 * onActivityCreate, sets it up for one of three MapViewType modes (preview, picking a location,
 * real-time sharing), and forwards each activity lifecycle call to it. In picking mode, every
 * camera stop runs a reverse geocode and a marker bounce, and onRegeocodeSearched reports the
 * trimmed address through refreshSelectedLocation. POI keyword and nearby searches, map
 * screenshots and one-shot or repeating positioning through an AMapLocationClient report back
 * through caller callbacks. In real-time mode, mUserTargetMap ties each user id to an avatar view
 * and a map marker. onActivityDestroy nulls most shared fields, which is why many methods first
 * check the map, view or activity.
 */
package io.rong.location.amap;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.rong.common.rlog.RLog;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongUtils;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationType;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.location.RongMapLocationInfo;
import io.rong.location.api.LocationAdapter;
import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.MapNearbyInfo;
import io.rong.location.api.MapViewType;
import io.rong.location.api.SearchLocationInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMap3DAdapter extends LocationAdapter<MapView>
        implements LocationSource,
                AMap.OnCameraChangeListener,
                GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Request code used to open the location settings screen; onActivityResult matches it to rerun
     * initMap once the user comes back.
     */
    private static final int REQUEST_OPEN_LOCATION_SERVICE = 50;
    /**
     * Map controller taken from mMapview.getMap() in initMap; set to null by onActivityDestroy, so
     * public calls check it before use.
     */
    private AMap mAMap;
    private Activity mActivity;
    /**
     * Listener the SDK hands over through activate() after setLocationSource(this);
     * onMyLocationChange pushes fixes into it so the built-in my-location layer moves.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    /**
     * Centre pin for picking mode, created by addLocatedMarker, bounced by animMarker after each
     * camera stop and moved by locateToCoordinates.
     */
    private Marker mMarker;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Bounce animation, built on the first animMarker call and restarted as-is on later calls.
     */
    private ValueAnimator animator;
    /**
     * Pin icon loaded in addLocatedMarker and set on the pin again when the bounce ends.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private MapViewType mMapViewType;
    private MapView mMapview;
    /**
     * Real-time participants keyed by user id; each UserTarget pairs a clickable avatar view with
     * that user's map marker.
     */
    private final Map<String, UserTarget> mUserTargetMap = new HashMap<>();
    /**
     * Becomes true once the camera has been centred on the current user's first non-zero position,
     * so later updates leave the camera where the user put it.
     */
    private boolean mHasAnimate;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mAMapLocationListener = null;
    /**
     * Coordinate system of the latest converted fix, written by aMapInfoToRongLocationInfo and
     * returned by getCordType; starts as GCJ02.
     */
    private RealTimeLocationType mRealTimeLocationType = RealTimeLocationType.GCJ02;
    private static final String TAG = "AMap3DAdapter";

    @Override
    public void onActivityCreate(MapViewType type, Activity activity, Bundle savedInstanceState) {
        this.mMapViewType = type;
        // The MapView is built on the application context and must get onCreate with the saved
        // state before initMap calls getMap on it.
        mMapview = new MapView(activity.getApplicationContext());
        mMapview.onCreate(savedInstanceState);
        mActivity = activity;
        initMap();
    }

    /**
     * Picks the setup by view type. RealTime only goes as far as the service check, which sets the
     * map up when location service is on; if it is off, a dialog opens and this method runs again
     * from onActivityResult.
     */
    private void initMap() {
        mAMap = mMapview.getMap();
        if (mMapViewType == MapViewType.Preview) {
            initPreviewMapView();
        } else if (mMapViewType == MapViewType.Location) {
            initLocationMapView();
        } else if (mMapViewType == MapViewType.RealTime) {
            checkMapPermission();
        }
    }

    /**
     * Real-time setup: hides the default locate button and zooms to level 17 with no completion
     * callback; participants show up later as markers.
     */
    private void initRealTimeMap() {
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17f);
        mAMap.animateCamera(cameraUpdate, null);
    }

    @Override
    public void onActivityResult(
            MapViewType type, Activity activity, int requestCode, int resultCode, Intent data) {
        // 判断是从 location Preference 跳转，并执行后续操作

        if (type == MapViewType.RealTime && requestCode == REQUEST_OPEN_LOCATION_SERVICE) {
            // Runs whatever the result code is, because coming back from settings is the only
            // signal; checkMapPermission then reads again whether location service is now on.
            initMap();
        }
    }

    /**
     * Works in two stages. If system location service is off, a dialog offers the location
     * settings screen and nothing else happens until the user returns. Otherwise the map is set
     * up, and when the background-location resource flag is on and that permission is missing, a
     * second dialog opens the app's details page in settings.
     */
    private void checkMapPermission() {

        boolean enabled = RongUtils.isLocationServiceEnabled(mActivity);
        if (!enabled) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(
                            mActivity.getString(
                                    io.rong.imkit.R.string.rc_location_sevice_dialog_title))
                    .setMessage(
                            mActivity.getString(
                                    io.rong.imkit.R.string.rc_location_sevice_dialog_messgae))
                    .setPositiveButton(
                            mActivity.getString(
                                    io.rong.imkit.R.string.rc_location_sevice_dialog_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // If the location settings screen can't be started, the
                                    // general settings screen opens with the same request code, so
                                    // onActivityResult still reruns setup.
                                    try {
                                        Intent intent =
                                                new Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        mActivity.startActivityForResult(
                                                intent, REQUEST_OPEN_LOCATION_SERVICE);
                                    } catch (Exception e) {
                                        // 跳转到系统设置页
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        mActivity.startActivityForResult(
                                                intent, REQUEST_OPEN_LOCATION_SERVICE);
                                    }
                                    // Each dialog button click is also reported to the analytics
                                    // helper.
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            })
                    .create()
                    .show();
        } else {
            initRealTimeMap();
            boolean enabledBackLocation =
                    mActivity
                            .getResources()
                            .getBoolean(
                                    io.rong.imkit.R.bool
                                            .rc_enable_background_location_permission);
            // ACCESS_BACKGROUND_LOCATION exists as its own permission only from Android 10 (Q), so
            // older versions skip the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && enabledBackLocation
                    && !PermissionCheckUtil.checkPermissions(
                            mActivity,
                            new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION})) {
                new AlertDialog.Builder(
                                mActivity,
                                android.R.style
                                        .Theme_DeviceDefault_Light_Dialog_Alert)
                        .setMessage("应用在后台仍想访问您的位置信息，在设置中选择始终允许")
                        .setPositiveButton(
                                "设置",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(
                                                Uri.parse(
                                                        "package:" + mActivity.getPackageName()));
                                        mActivity.startActivity(intent);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                        .setNegativeButton(
                                "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                        .show();
            }
        }
    }

    /**
     * Picking setup: this adapter becomes the location source so activate() supplies the listener,
     * and the default accuracy circle is hidden with zero stroke width and fill. A reverse
     * geocoder is created with this adapter as listener, and camera stops are routed to
     * onCameraChangeFinish. If the geocoder can't be created, the error is only logged and camera
     * stops only bounce the pin.
     */
    private void initLocationMapView() {
        mAMap.setLocationSource(this); // 设置定位监听
        mAMap.setMyLocationEnabled(true); // 设置是否可触发定位并显示定位层
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(
                        io.rong.locationKit.R.drawable.rc_location_my_locator));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.strokeColor(io.rong.imkit.R.color.rc_main_theme);
        myLocationStyle.radiusFillColor(0);
        mAMap.setMyLocationStyle(myLocationStyle);
        try {
            mGeocodeSearch = new GeocodeSearch(mActivity.getApplicationContext());
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            RLog.e(TAG, e.getMessage());
        }
        mAMap.setOnCameraChangeListener(this);
    }

    /**
     * Preview mode only displays a place: no my-location layer, no tilt gestures, and no zoom or
     * locate buttons.
     */
    private void initPreviewMapView() {
        mAMap.setMyLocationEnabled(false); // 设置是否可触发定位并显示定位层
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
    }

    /** 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图 */
    @Override
    public void onActivityDestroy(MapViewType type, Activity activity) {
        // Cancelling also fires the end listener, which sets the pin icon; mMarker is still set at
        // that point because it is cleared further down.
        if (animator != null) {
            animator.cancel();
        }
        if (mMapview != null) {
            mMapview.onDestroy();
        }
        mMapview = null;
        mActivity = null;
        mOnLocationChangedListener = null;
        mAMapLocationListener = null;
        mBitmapDescriptor = null;
        mMarker = null;
        if (mAMap != null) {
            // Removes every marker from the map, participant markers included, before the map
            // reference is dropped.
            mAMap.clear();
        }
        mAMap = null;
        mGeocodeSearch = null;
        animator = null;
        // Participant entries and the one-time camera centring are reset, so a new session starts
        // with no users and centres on the first fix again.
        mUserTargetMap.clear();
        mHasAnimate = false;
    }

    /** 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态 */
    @Override
    public void onActivitySaveInstanceState(MapViewType type, Activity activity, Bundle outState) {
        if (mMapview != null) {
            mMapview.onSaveInstanceState(outState);
        }
    }

    /**
     * Keyword POI search in a city; offset becomes the page size and page the page number. Each
     * hit becomes a SearchLocationInfo built from title and snippet, with the title also as poi
     * and the hit's coordinates. A null or empty result, or a failure to build the search, is
     * reported as success with an empty list, so callers see no results rather than an error.
     */
    @Override
    public void searchLocation(
            Context context,
            String name,
            String city,
            int offset,
            int page,
            final LocationSDKManager.LocationSearchCallBack<SearchLocationInfo> callBack) {
        try {
            // The empty second argument leaves the POI category unfiltered; the city narrows the
            // search.
            PoiSearch.Query query = new PoiSearch.Query(name, "", city);
            query.setPageSize(offset);
            query.setPageNum(page);
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(
                    new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult poiResult, int code) {
                            if (poiResult != null && poiResult.getPois().size() > 0) {
                                List<PoiItem> poiItems = poiResult.getPois();
                                List<SearchLocationInfo> searchLocationList = new ArrayList<>();
                                for (int i = 0; i < poiItems.size(); i++) {
                                    PoiItem item = poiItems.get(i);
                                    SearchLocationInfo searchLocationInfo =
                                            new SearchLocationInfo(
                                                    item.getTitle(), item.getSnippet());
                                    searchLocationInfo.setLongitude(
                                            item.getLatLonPoint().getLongitude());
                                    searchLocationInfo.setLatitude(
                                            item.getLatLonPoint().getLatitude());
                                    searchLocationInfo.setPoi(item.getTitle());
                                    searchLocationList.add(searchLocationInfo);
                                }
                                callBack.searchSuccess(searchLocationList);
                            } else {
                                callBack.searchSuccess(Collections.emptyList());
                            }
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {}
                    });
            // The search runs asynchronously; the result arrives in onPoiSearched above.
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            RLog.e(TAG, e.getMessage());
            callBack.searchSuccess(Collections.emptyList());
        }
    }

    /**
     * Pans to the point without changing zoom. The camera listener is detached during the pan so
     * this programmatic move doesn't trigger a reverse geocode and bounce. After the pan ends, the
     * pin moves to the target and the listener comes back 300 ms later if the view is still
     * attached; on cancel it comes back at once.
     */
    @Override
    public void locateToCoordinates(double latitude, double longitude) {
        if (mAMap == null) {
            return;
        }
        final LatLng location = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(location);
        mAMap.setOnCameraChangeListener(null);
        mAMap.animateCamera(
                cameraUpdate,
                new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (mMarker != null) {
                            mMarker.setPosition(location);
                        }
                        mMapview.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMapview != null && mMapview.isAttachedToWindow()) {
                                            mAMap.setOnCameraChangeListener(AMap3DAdapter.this);
                                        }
                                    }
                                },
                                300);
                    }

                    @Override
                    public void onCancel() {
                        if (mAMap != null) {
                            mAMap.setOnCameraChangeListener(AMap3DAdapter.this);
                        }
                    }
                });
    }

    /**
     * Nearby search within 6000 m of the given point over a fixed, pipe-separated list of
     * categories, pageCount hits per page. On page 1 the caller's own point, named poiName, is put
     * first and marked checked. For example, 20 hits give 21 entries. A null or empty result
     * reports an empty list, so then the caller's point is not returned either.
     */
    @Override
    public void searchNearbyInfo(
            Activity activity,
            final String poiName,
            final double latitude,
            final double longitude,
            int pageCount,
            final int page,
            final LocationSDKManager.LocationSearchCallBack<MapNearbyInfo> callBack) {
        try {
            PoiSearch.Query query =
                    new PoiSearch.Query(
                            "",
                            "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施",
                            "");
            query.setPageSize(pageCount);
            query.setPageNum(page);
            PoiSearch poiSearch = new PoiSearch(activity.getApplicationContext(), query);
            poiSearch.setBound(
                    new PoiSearch.SearchBound(
                            new LatLonPoint(latitude, longitude), 6000)); // 设置周边搜索的中心点以及半径
            poiSearch.setOnPoiSearchListener(
                    new PoiSearch.OnPoiSearchListener() {

                        @Override
                        public void onPoiItemSearched(PoiItem arg0, int arg1) {}

                        @Override
                        public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int code) {
                            if (result != null && result.getPois().size() > 0) {
                                List<MapNearbyInfo> infoList = new ArrayList<MapNearbyInfo>();
                                List<PoiItem> items = result.getPois();
                                // Only the first page gets the caller's point, so paging on does
                                // not repeat it.
                                if (page == 1) {
                                    MapNearbyInfo info = new MapNearbyInfo();
                                    info.setName(poiName);
                                    info.setChecked(true);
                                    info.setLongitude(longitude);
                                    info.setLatitude(latitude);
                                    info.setPoi(poiName);
                                    infoList.add(info);
                                }
                                for (int i = 0; i < items.size(); i++) {
                                    PoiItem item = items.get(i);
                                    MapNearbyInfo nearbyInfo =
                                            new MapNearbyInfo(item.getTitle(), item.getSnippet());
                                    nearbyInfo.setLongitude(item.getLatLonPoint().getLongitude());
                                    nearbyInfo.setLatitude(item.getLatLonPoint().getLatitude());
                                    nearbyInfo.setPoi(item.getTitle());
                                    infoList.add(nearbyInfo);
                                }
                                callBack.searchSuccess(infoList);
                            } else {
                                callBack.searchSuccess(Collections.emptyList());
                            }
                        }
                    });
            poiSearch.searchPOIAsyn(); // 异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public String getMapUrl(double latitude, double longitude) {
        // This form returns an empty string; the callback form below does the real screenshot
        // work.
        return "";
    }

    /**
     * Saves a screenshot of the current map as a JPEG at quality 100 in the cache directory, named
     * map_shot plus a yyyyMMddHHmmss timestamp. It reports the file URI on success. It reports
     * UNKNOWN when there is no map, no bitmap, a failed compress or an unfinished render, and
     * FILE_SAVED_FAILED when the file can't be written.
     */
    @Override
    public void getMapUrl(
            final Context context,
            double latitude,
            double longitude,
            final IRongCoreCallback.ResultCallback<String> callback) {
        if (mAMap == null || mActivity == null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
            return;
        }
        mAMap.getMapScreenShot(
                new AMap.OnMapScreenShotListener() {

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        // The one-argument form is passed on with status 0, so it counts as a
                        // complete shot.
                        onMapScreenShot(bitmap, 0);
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        if (bitmap == null) {
                            callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
                            return;
                        }
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            File file =
                                    new File(
                                            context.getCacheDir(),
                                            "map_shot" + sdf.format(new Date()) + ".jpg");
                            FileOutputStream fos = new FileOutputStream(file);
                            boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            // A file that was written is still reported as an error when the
                            // status is not 0.
                            if (b && i == 0) { // 地图完整截图
                                String uri = Uri.fromFile(file).toString();
                                callback.onSuccess(uri);
                            } else {
                                callback.onError(IRongCoreEnum.CoreErrorCode.UNKNOWN);
                            }
                        } catch (FileNotFoundException e) {
                            callback.onError(IRongCoreEnum.CoreErrorCode.FILE_SAVED_FAILED);
                        } catch (IOException e) {
                            callback.onError(IRongCoreEnum.CoreErrorCode.FILE_SAVED_FAILED);
                        }
                    }
                });
    }

    /**
     * Puts the centre pin up again, removing the old one first so only one exists. It is skipped
     * when the map is gone or the activity is ending.
     */
    @Override
    public void addLocatedMarker(double latitude, double longitude, String address) {
        if (mAMap == null || mActivity == null) {
            return;
        }
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        mBitmapDescriptor =
                BitmapDescriptorFactory.fromResource(io.rong.locationKit.R.drawable.rc_location_marker);
        MarkerOptions markerOption =
                new MarkerOptions().position(new LatLng(latitude, longitude)).icon(mBitmapDescriptor);
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = mAMap.addMarker(markerOption);
        // Pixel positioning fixes the pin to the view centre, so the map slides under it and the
        // camera target is the picked point; a 1080×1920 view puts it at (540, 960).
        mMarker.setPositionByPixels(mMapview.getWidth() / 2, mMapview.getHeight() / 2);
    }

    /**
     * Stops any running request, then creates a new client for a single fix: latest fix, with
     * address, 30 s HTTP timeout, Wi-Fi scan, high accuracy, no cache and no mock locations. Each
     * fix goes to the callback and then to onMyLocationChange, which moves the location layer and
     * camera. UNKNOWN is reported only when mLocationClient is still null after the create
     * attempt.
     */
    @Override
    public void updateMyLocationOnce(final RongIMClient.ResultCallback<RongMapLocationInfo> callback) {
        // Stopping first unregisters the earlier listener, so an old request can't deliver into
        // the new callback.
        stopLocation();
        createAMapLocationClient();
        if (mLocationClient != null) {

            mAMapLocationListener =
                    new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation amapLocation) {
                            if (amapLocation == null) {
                                return;
                            }
                            RongMapLocationInfo locationInfo =
                                    aMapInfoToRongLocationInfo(amapLocation);
                            callback.onSuccess(locationInfo);
                            onMyLocationChange(locationInfo);
                        }
                    };
            mLocationClient.setLocationListener(mAMapLocationListener);
            // 初始化AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(30000);
            mLocationOption.setWifiScan(true);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setMockEnable(false);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        } else {
            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
        }
    }

    /**
     * Same setup as updateMyLocationOnce but repeating: interval is in seconds and becomes
     * milliseconds, e.g. 5 gives 5000 ms. Fixes go only to the callback and the map is not moved.
     * Updates continue until stopUpdateMyLocation or the next update call.
     */
    @Override
    public void updateMyLocationLooper(
            long interval, final RongIMClient.ResultCallback<RongMapLocationInfo> callback) {
        stopLocation();
        createAMapLocationClient();
        if (mLocationClient != null) {
            mAMapLocationListener =
                    new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation amapLocation) {
                            if (amapLocation == null) {
                                return;
                            }
                            RLog.d(TAG, "onLocationChanged: " + amapLocation);
                            RongMapLocationInfo locationInfo =
                                    aMapInfoToRongLocationInfo(amapLocation);
                            callback.onSuccess(locationInfo);
                        }
                    };
            mLocationClient.setLocationListener(mAMapLocationListener);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(interval * 1000);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(30000);
            mLocationOption.setWifiScan(true);
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setMockEnable(false);
            mLocationOption.setLocationMode(
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } else {
            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
        }
    }

    /**
     * Replaces mLocationClient only when construction succeeds; with no activity, or when the
     * constructor throws, it logs and leaves the field as it was, which may be null or the earlier
     * client.
     */
    private void createAMapLocationClient() {
        try {
            if (mActivity != null) {
                mLocationClient = new AMapLocationClient(mActivity.getApplicationContext());
            } else {
                RLog.e(TAG, "updateMyLocationOnce AMapLocationClient instance is null");
            }
        } catch (Exception e) {
            RLog.e(TAG, "updateMyLocationOnce AMapLocationClient instance error = " + e);
        }
    }

    /**
     * Turns the fix into an android Location for the SDK's location-source listener so the
     * my-location layer draws it, then jumps the camera there at zoom 17 with no animation. It
     * does nothing until activate() has supplied the listener.
     */
    private void onMyLocationChange(RongMapLocationInfo rongMapLocationInfo) {
        if (mAMap == null || mOnLocationChangedListener == null) {
            return;
        }
        Location location = new Location("AMap");
        location.setLatitude(rongMapLocationInfo.getLat());
        location.setLongitude(rongMapLocationInfo.getLng());
        location.setTime(rongMapLocationInfo.getTime());
        location.setAccuracy(rongMapLocationInfo.getAccuracy());
        mOnLocationChangedListener.onLocationChanged(location);
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(rongMapLocationInfo.getLat(), rongMapLocationInfo.getLng()), 17);
        mAMap.moveCamera(cameraUpdate);
    }

    /** 停止定位 */
    @Override
    public void stopUpdateMyLocation() {
        // Drops the client and listener after stopping, so the next update call builds a new
        // client.
        RLog.d(TAG, "stopUpdateMyLocation: " + mLocationClient);
        stopLocation();
        mAMapLocationListener = null;
        mLocationClient = null;
    }

    /**
     * Stops the request and unregisters the current listener but keeps both fields; callers decide
     * whether to replace or clear them.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
        }
    }

    /** 在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制 */
    @Override
    public void onActivityPause(MapViewType type, Activity activity) {
        if (mMapview != null) {
            mMapview.onPause();
        }
    }

    /** 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图 */
    @Override
    public void onActivityResume(MapViewType type, Activity activity) {
        if (mMapview != null) {
            mMapview.onResume();
        }
    }

    @Override
    public MapView getMapView() {
        return mMapview;
    }

    /**
     * Shows a received location message. It adds a marker centred on the point with the poi as
     * title and "lat,lng" as snippet, opens its info window through AmapInfoWindowAdapter, and
     * jumps the camera there at zoom 16 with north up. Each call adds another marker and leaves
     * earlier ones in place.
     */
    @Override
    public void drawMarker(LocationMessage message) {
        if (mMapview == null || mActivity == null) {
            return;
        }
        AMap aMap = mMapview.getMap();
        double latitude = message.getLat();
        double longitude = message.getLng();
        final String poi = message.getPoi();
        Marker marker =
                aMap.addMarker(
                        new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(new LatLng(latitude, longitude))
                                .title(poi)
                                .snippet(latitude + "," + longitude)
                                .draggable(false));
        AmapInfoWindowAdapter infoWindowAdapter =
                new AmapInfoWindowAdapter(mActivity.getApplicationContext());
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        marker.showInfoWindow();
        aMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .target(new LatLng(latitude, longitude))
                                .zoom(16)
                                .bearing(0)
                                .build()));
    }

    /**
     * The SDK calls this after setLocationSource(this); the listener is kept for
     * onMyLocationChange until onActivityDestroy clears it.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {}

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}

    /**
     * Reverse-geocodes the new centre within a 50 m radius in AMap coordinates; the answer arrives
     * in onRegeocodeSearched. The pin bounces only if addLocatedMarker has created it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint =
                new LatLonPoint(
                        cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery reGeoQuery = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
        if (mGeocodeSearch != null) {
            mGeocodeSearch.getFromLocationAsyn(reGeoQuery);
        }
        if (mMarker != null) {
            animMarker();
        }
    }

    /**
     * Bounce: the pin's y moves from the view centre up 30 px over 150 ms, slowing down, then
     * plays once in reverse back to the centre, 300 ms in all. For a 1920 px tall view that is 960
     * → 930 → 960. The start and end values come from the height at the first call, and later
     * calls reuse them.
     */
    private void animMarker() {
        if (animator != null) {
            animator.start();
            return;
        }
        animator = ValueAnimator.ofFloat(mMapview.getHeight() / 2, mMapview.getHeight() / 2 - 30);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (valueAnimator == null) {
                            return;
                        }
                        // The value is rounded to whole pixels; x stays at the horizontal centre,
                        // matching addLocatedMarker.
                        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                        mMarker.setPositionByPixels(
                                mMapview.getWidth() / 2, Math.round(animatedValue));
                    }
                });

        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sets the stored pin icon again once the bounce has finished.
                        mMarker.setIcon(mBitmapDescriptor);
                    }
                });
        animator.start();
    }

    /**
     * Removes the province, city and district names from the formatted address, leaving the
     * street-level part. It reports that text with the query's coordinates, not the camera's. Each
     * replace removes every occurrence of that name. A null result reports 0, 0 and empty text.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            refreshSelectedLocation(
                    regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(),
                    regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(),
                    regeocodeResult
                            .getRegeocodeAddress()
                            .getFormatAddress()
                            .replace(regeocodeAddress.getProvince(), "")
                            .replace(regeocodeAddress.getCity(), "")
                            .replace(regeocodeAddress.getDistrict(), ""));
        } else {
            refreshSelectedLocation(0, 0, "");
        }
    }

    /**
     * Copies the SDK fix field by field into a RongMapLocationInfo. As a side effect it records
     * the coordinate system: "GCJ02" maps to GCJ02, and any other value, null included, to WGS84.
     * getCordType therefore reflects the latest fix that passed through here.
     */
    public RongMapLocationInfo aMapInfoToRongLocationInfo(AMapLocation location) {
        RongMapLocationInfo mapLocationInfo = new RongMapLocationInfo();
        mapLocationInfo.setLat(location.getLatitude());
        mapLocationInfo.setLon(location.getLongitude());
        mapLocationInfo.setAccuracy(location.getAccuracy());
        mapLocationInfo.setAdcode(location.getAdCode());
        mapLocationInfo.setAoiname(location.getAoiName());
        mapLocationInfo.setCity(location.getCity());
        mapLocationInfo.setCitycode(location.getCityCode());
        mapLocationInfo.setCoord(location.getCoordType());
        mapLocationInfo.setCountry(location.getCountry());
        mapLocationInfo.setDesc(location.getDescription());
        mapLocationInfo.setFloor(location.getFloor());
        mapLocationInfo.setDistrict(location.getDistrict());
        mapLocationInfo.setNumber(location.getStreetNum());
        mapLocationInfo.setPoiname(location.getPoiName());
        mapLocationInfo.setProvince(location.getProvince());
        mapLocationInfo.setOffset(location.isOffset());
        mapLocationInfo.setRoad(location.getRoad());
        mapLocationInfo.setStreet(location.getStreet());

        mapLocationInfo.setTime(location.getTime());
        mapLocationInfo.setErrorCode(location.getErrorCode());
        mapLocationInfo.setErrorInfo(location.getErrorInfo());
        if ("GCJ02".equals(location.getCoordType())) {
            mRealTimeLocationType = RealTimeLocationType.GCJ02;
        } else {
            mRealTimeLocationType = RealTimeLocationType.WGS84;
        }
        return mapLocationInfo;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {}

    private void removeParticipantMarker(final UserTarget userTarget) {
        // Takes the marker off the map; the caller has already removed the entry from
        // mUserTargetMap.
        userTarget.getTargetMarker().remove();
    }

    /**
     * Runs on the UI thread through post and skips the work if the view has been detached. An
     * unknown user gets a new target, registered and given an avatar if user info is cached. The
     * marker then moves to the new point. The camera centres once, on the current user's first
     * fix; a fix with zero latitude or longitude is not used for that.
     */
    @Override
    public void updateParticipantMarker(
            final double latitude, final double longitude, final String userId) {
        mMapview.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mMapview == null || !mMapview.isAttachedToWindow()) {
                            return;
                        }
                        UserTarget target = mUserTargetMap.get(userId);
                        if (target == null) {
                            target = createUserTargetById(userId);
                            mUserTargetMap.put(userId, target);
                            UserInfo userInfo =
                                    RongUserInfoManager.getInstance().getUserInfo(userId);
                            if (userInfo != null) {
                                updateUserInfo(userInfo);
                            }
                        }
                        target.getTargetMarker().setPosition(new LatLng(latitude, longitude));
                        if (userId.equals(RongIMClient.getInstance().getCurrentUserId())
                                && !mHasAnimate
                                && latitude != 0
                                && longitude != 0) {
                            CameraUpdate cameraUpdate =
                                    CameraUpdateFactory.changeLatLng(
                                            new LatLng(latitude, longitude));
                            mAMap.animateCamera(cameraUpdate, null);
                            mHasAnimate = true;
                        }
                    }
                });
    }

    /**
     * Returns the registered target if there is one. Otherwise it builds a new one but does not
     * register it; callers put it in mUserTargetMap. The new target has a clickable round avatar
     * view and a centre-anchored marker. The marker icon is drawn from the inflated layout, with
     * the default avatar and a self or other locator image.
     */
    private UserTarget createUserTargetById(final String userId) {
        UserTarget userTarget = null;
        if (mUserTargetMap.get(userId) != null) {
            userTarget = mUserTargetMap.get(userId);
        } else {
            userTarget = new UserTarget();
            userTarget.setTargetView(new ImageView(mActivity.getApplicationContext()));
            userTarget
                    .getTargetView()
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mAMap == null) {
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    LatLng currentLatLng = null;
                                    UserTarget userTarget = mUserTargetMap.get(userId);
                                    if (userTarget != null) {
                                        currentLatLng =
                                                userTarget.getTargetMarker().getPosition();
                                        userTarget.getTargetMarker().setToTop();
                                    }
                                    if (currentLatLng != null) {
                                        CameraUpdate cu =
                                                CameraUpdateFactory.changeLatLng(currentLatLng);
                                        mAMap.animateCamera(cu, null);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Converts dp to pixels with rounding via +0.5: at density 2.75, 40 dp becomes 110 px
            // and 2 dp becomes 6 px.
            int defaultSize = (int) (40 * dm.density + 0.5f);
            int border = (int) (2 * dm.density + 0.5f);
            ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams(defaultSize, defaultSize);
            userTarget.getTargetView().setLayoutParams(lp);
            userTarget
                    .getTargetView()
                    .setPadding(
                            border,
                            border,
                            border,
                            border);
            setAvatar(userTarget.getTargetView(), null, null);

            LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
            View view =
                    inflater.inflate(
                            io.rong.locationKit.R.layout.rc_location_realtime_marker_icon, null);
            // In this layout android.R.id.icon holds the avatar and icon1 the locator image, the
            // same as in updateUserInfo.
            ImageView userImage = view.findViewById(android.R.id.icon1);
            ImageView iv_auth_base = view.findViewById(android.R.id.icon);
            setAvatar(iv_auth_base, null, null);
            if (userId.equals(RongIMClient.getInstance().getCurrentUserId())) {
                userImage.setImageResource(io.rong.locationKit.R.drawable.rc_location_rt_loc_myself);
            } else {
                userImage.setImageResource(io.rong.locationKit.R.drawable.rc_location_rt_loc_other);
            }
            MarkerOptions markerOptions =
                    new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromView(view));
            // The marker is added with no position; updateParticipantMarker places it once a fix
            // arrives.
            Marker marker = mAMap.addMarker(markerOptions);
            userTarget.setTargetMarker(marker);
        }
        return userTarget;
    }

    /**
     * Loads uri into the view as a circle crop through Glide, showing the default avatar while
     * loading, on error and when uri is null; requestListener may be null.
     */
    private void setAvatar(
            ImageView view, String uri, RequestListener<Drawable> requestListener) {
        Glide.with(view)
                .load(uri)
                .placeholder(io.rong.locationKit.R.drawable.rc_location_realtime_default_avatar)
                .fallback(io.rong.locationKit.R.drawable.rc_location_realtime_default_avatar)
                .error(io.rong.locationKit.R.drawable.rc_location_realtime_default_avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .addListener(requestListener)
                .into(view);
    }

    @Override
    public void initRealTimeUserInfo(List<String> userIds) {
        // A user already registered gets the same target back, so duplicate ids do no harm.
        for (String userId : userIds) {
            UserTarget target = createUserTargetById(userId);
            mUserTargetMap.put(userId, target);
        }
    }

    /**
     * Works only for users that already have a target. It loads the portrait into the avatar view,
     * then inflates a fresh marker layout and loads the portrait into its icon. Because a marker
     * icon is a bitmap taken from the view at one moment, PictureRequestListener takes that
     * snapshot again after the image has arrived.
     */
    private void updateUserInfo(UserInfo userInfo) {
        RLog.d(TAG, "updateUserInfo: " + userInfo.getPortraitUri());
        String userId = userInfo.getUserId();
        UserTarget userTarget = mUserTargetMap.get(userId);
        if (userTarget != null) {
            String portrait =
                    userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
            setAvatar(userTarget.getTargetView(), portrait, null);
            LayoutInflater inflater = LayoutInflater.from(mActivity.getApplicationContext());
            View view =
                    inflater.inflate(
                            io.rong.locationKit.R.layout.rc_location_realtime_marker_icon, null);
            ImageView userImage = view.findViewById(android.R.id.icon);
            ImageView userImage1 = view.findViewById(android.R.id.icon1);
            if (userId.equals(RongIMClient.getInstance().getCurrentUserId())) {
                userImage1.setImageResource(io.rong.locationKit.R.drawable.rc_location_rt_loc_myself);
            } else {
                userImage1.setImageResource(io.rong.locationKit.R.drawable.rc_location_rt_loc_other);
            }
            PictureRequestListener pictureRequestListener =
                    new PictureRequestListener(userTarget, view, mMapview);
            setAvatar(userImage, portrait, pictureRequestListener);
        }
    }

    @Override
    public void updateRealTimeUserInfo(UserInfo userInfo) {
        updateUserInfo(userInfo);
    }

    @Override
    public void addRealTimeUser(String userId) {
        UserTarget userTarget = createUserTargetById(userId);
        mUserTargetMap.put(userId, userTarget);
    }

    @Override
    public void removeRealTimeUser(String userId) {
        // Removing the entry first means later position updates for this user would create a new
        // marker from scratch.
        UserTarget userTarget = mUserTargetMap.remove(userId);
        if (userTarget != null) {
            removeParticipantMarker(userTarget);
        }
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }
    }

    @Override
    public View getRealTimeUserAvatar(String userId) {
        // Returns null for a user id that has no target.
        UserTarget userTarget = mUserTargetMap.get(userId);
        if (userTarget != null) {
            return userTarget.getTargetView();
        }
        return null;
    }

    @Override
    public RealTimeLocationType getCordType() {
        return mRealTimeLocationType;
    }

    /**
     * Sets a participant's marker icon again once Glide has loaded the portrait. It holds the map
     * view only weakly and skips the update when the view is gone.
     */
    static class PictureRequestListener implements RequestListener<Drawable> {

        UserTarget userTarget;
        View iconView;
        WeakReference<MapView> mAMapWeakReference;

        public PictureRequestListener(UserTarget userTarget, View iconView, MapView mapView) {
            this.userTarget = userTarget;
            this.iconView = iconView;
            this.mAMapWeakReference = new WeakReference<>(mapView);
        }

        @Override
        public boolean onLoadFailed(
                @Nullable GlideException e,
                Object model,
                Target<Drawable> target,
                boolean isFirstResource) {
            // Returning false lets Glide show the error drawable as usual; the marker keeps its
            // earlier icon.
            return false;
        }

        @Override
        public boolean onResourceReady(
                Drawable resource,
                Object model,
                Target<Drawable> target,
                DataSource dataSource,
                boolean isFirstResource) {
            MapView refreshableView = mAMapWeakReference.get();
            if (refreshableView != null) {
                // Glide puts the drawable into the ImageView only after this returns false, so the
                // snapshot is delayed 500 ms to capture the loaded portrait and not the
                // placeholder.
                refreshableView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                userTarget
                                        .getTargetMarker()
                                        .setIcon(BitmapDescriptorFactory.fromView(iconView));
                            }
                        },
                        500);
            }

            return false;
        }
    }
}
