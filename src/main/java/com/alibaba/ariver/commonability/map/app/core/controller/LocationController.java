package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.SensorEventHelper;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the map's RVLocationSource: openLocation hands this object to the map, and
 * activate/deactivate receive the map's listener.
 */
public class LocationController extends H5MapController implements RVLocationSource {

    private static final String TAG = "RVEmbedMapView";

    /**
     * One of three values of the auth bridge result's "error" field (with 5 and 2001) that
     * authLocation treats as a failed authorization.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    /**
     * Created lazily with double-checked locking, hence volatile; a CopyOnWriteArrayList lets
     * notifyAllLocationChangeListeners iterate while other threads add or remove.
     */
    protected volatile List<OnLocationChangedListener> mLocationChangeListeners;
    /**
     * Set through setShowLocation; onRender and onWebViewResume read it to decide between showing
     * and tearing down location.
     */
    protected boolean mShowLocation;
    /**
     * Last accepted fix with error code 0; null until the first one and reset by deactivate, so
     * the next fix after that always counts as new.
     */
    protected H5MapLocation mLocation;
    /**
     * mLocationMarker and mH5LocationMarker are created together in setLocation and cleared
     * together by deactivate and clear.
     */
    protected RVMarker mLocationMarker;
    protected H5MapMarker mH5LocationMarker;

    //授权定位
    protected boolean mAuthMapLocationSuccess;
    /**
     * Keeps at most one auth request in flight; it is set before the request is posted and cleared
     * on every exit path of that request.
     */
    protected AtomicBoolean mAuthMapLocationRunning = new AtomicBoolean();

    protected boolean mDestroyed;
    /**
     * Makes setLocation post a location to MapStorageClient at most once for the life of this
     * controller.
     */
    protected boolean mHasPostLocationToServer;

    /**
     * Set on pause when auth is enabled, so that the first auth success after resuming handles the
     * cached fix again.
     */
    protected boolean mNeedStartLocationOnceAfterAuth = false;
    /**
     * Listener handed over by the map in activate; while it is null, onLocationChange drops every
     * fix.
     */
    protected OnLocationChangedListener mListener;

    /**
     * Timestamp in milliseconds taken by openLocation; zero means no timing is pending, and
     * setLocation reports the elapsed time once, then zeroes it.
     */
    protected long mOpenLocationTime;

    /**
     * Defaults to false, and while false authLocation returns false at once and never runs an auth
     * request.
     */
    protected boolean mShowLocationAuthEnable = false;

    protected SensorEventHelper mSensorEventHelper;

    public LocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Null is ignored, and duplicates are kept, so a listener added twice is called twice on the
     * next notification.
     */
    public void addLocationChangeLister(OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mLocationChangeListeners == null) {
            synchronized (this) {
                if (mLocationChangeListeners == null) {
                    mLocationChangeListeners = new CopyOnWriteArrayList<OnLocationChangedListener>();
                }
            }
        }
        mLocationChangeListeners.add(listener);
    }

    public void removeLocationChangeLister(OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mLocationChangeListeners != null) {
            mLocationChangeListeners.remove(listener);
        }
    }

    /**
     * Listeners are one-shot: each one is called once, and then the list is cleared, so callers
     * must register again for the next fix. The location may be null when called from onDestroy.
     */
    public void notifyAllLocationChangeListeners(H5MapLocation location) {
        if (mLocationChangeListeners == null) {
            return;
        }
        for (OnLocationChangedListener listener : mLocationChangeListeners) {
            listener.onLocationChanged(location);
        }
        mLocationChangeListeners.clear();
    }


    @Override
    public void activate(final OnLocationChangedListener listener) {
        RVLogger.d(TAG, "activate");
        mListener = listener;
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }
        // The permission check runs only when the config asks for it, and it stops activation only
        // if coarse and fine location are both denied; either grant is enough.
        if (mMapContainer.configController.isShowLocationByCheck() && ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RVLogger.w(TAG, "activate with no location permission");
            return;
        }
        doActive();


        // The sensor helper is created once and reused; deactivate only unregisters it, so every
        // activate registers it again.
        if (mSensorEventHelper == null) {
            mSensorEventHelper = new SensorEventHelper(context,
                    mMapContainer.configController.isMapMultiSensorsEnabled());
        }
        mSensorEventHelper.registerSensorListener();
    }


    @Override
    public void deactivate() {
        RVLogger.d(TAG, "deactivate");
        mListener = null;
        if (mSensorEventHelper != null) {
            mSensorEventHelper.unRegisterSensorListener();
        }
        doDeactivate();

        if (mLocationMarker != null) {
            mLocationMarker.remove();
            mLocationMarker = null;
            mH5LocationMarker = null;
        }
        mLocation = null;
    }


    /**
     * Listeners are notified before the context and error checks, so they also receive failed
     * fixes.
     */
    public void onLocationChange(H5MapLocation location) {
        if (mListener == null) {
            return;
        }
        if (location == null) {
            return;
        }
        notifyAllLocationChangeListeners(location);
        if (mMapContainer.getContext() == null) {
            return;
        }
        if (location.getErrorCode() == 0) {
            // Exact double comparison: a fix with the same latitude and longitude as mLocation
            // skips the marker update and the success report, and only the listeners see it.
            if (mLocation == null || mLocation.getLatitude() != location.getLatitude() || mLocation
                    .getLongitude() != location.getLongitude()) {
                mLocation = location;
                setLocation();
                mMapContainer.reportController.reportLocation(true);
            }
        } else {
            RVLogger.e(TAG, "location failed," + location.getErrorCode() + ": " + location
                    .getErrorInfo());
            mMapContainer.reportController.reportLocation(false);
        }
    }


    /**
     * The open-to-first-fix time is reported before the map and context checks, so it is reported
     * only once even if the marker cannot be drawn yet.
     */
    protected void setLocation() {
        if (mLocation == null) {
            return;
        }

        if (mOpenLocationTime != 0) {
            long openTime = mOpenLocationTime;
            mOpenLocationTime = 0;
            long timeCost = System.currentTimeMillis() - openTime;
            mMapContainer.reportController.reportLocationTime(timeCost);
        }

        RVLogger.d(TAG, "setLocation");

        RVAMap aMap = mMapContainer.getMap();
        if (aMap == null) {
            return;
        }

        if (mLocationMarker == null) {
            Context context = mMapContainer.getContext();
            if (context == null) {
                return;
            }
            // Default marker: the location drawable scaled to 30 by 30 dp, anchored at its center
            // and flat on the map.
            RVMarkerOptions locationMarkerOptions = new RVMarkerOptions(aMap);
            Bitmap bitmap = H5MapUtils.resizeBitmap(BitmapFactory.decodeResource(context
                    .getResources(), R.drawable.location), DimensionUtil.dip2px(context,
                    30.0F), DimensionUtil.dip2px(context,
                    30.0F));
            locationMarkerOptions.icon(RVBitmapDescriptorFactory.fromBitmap(aMap, bitmap));
            locationMarkerOptions.anchor(0.5F,
                    0.5F).setFlat(true).position(new RVLatLng
                    (aMap, mLocation.getLatitude(), mLocation.getLongitude()));
            mLocationMarker = aMap.addMarker(locationMarkerOptions);
            mH5LocationMarker = new H5MapMarker(null, mLocationMarker);
            // A locationMarker style from the current render data is applied as soon as the marker
            // exists, because updateLocationMarker does nothing while there is no marker.
            MapData data = mMapContainer.renderController.getMapData();
            if (data != null && data.setting != null && data.setting.locationMarker != null) {
                updateLocationMarker(data.setting.locationMarker);
            }

            RVLogger.d(TAG, "add locationMarker");
        } else {
            mLocationMarker.setPosition(new RVLatLng(aMap, mLocation.getLatitude(), mLocation
                    .getLongitude()));
        }

        // The helper gets the current wrapper again on every call, so it follows a marker that was
        // recreated after clear or deactivate.
        if (mSensorEventHelper != null && mLocationMarker != null) {
            mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
        }


        // cache the location result after using it
        StorageCache.INSTANCE.putLocation(mLocation);

        // Posts only the first fix, and only when the config enables rendering saved locations; x
        // carries longitude and y carries latitude.
        if (!mHasPostLocationToServer && mMapContainer.configController.isRenderSavedLocation()) {
            mHasPostLocationToServer = true;
            RVDPoint point = new RVDPoint();
            point.x = mLocation.getLongitude();
            point.y = mLocation.getLatitude();
            MapStorageClient.INSTANCE.postLocation(mMapContainer.getPage(), point);
        }
    }

    /**
     * Drops the marker references without removing the marker from the map, so the next
     * setLocation builds a new marker.
     */
    public void clear() {
        mLocationMarker = null;
        mH5LocationMarker = null;
    }


    protected void openLocation() {
        RVAMap aMap = mMapContainer.getMap();
        if (aMap == null) {
            return;
        }

        // Starts the timer that setLocation reports when the first fix is drawn.
        mOpenLocationTime = System.currentTimeMillis();
        RVLogger.d(TAG, "openLocation");
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(aMap));
    }

    /**
     * Location restarts on resume only when showing is on and a client exists; if authLocation
     * starts a request, the restart waits for onAuthLocationSuccess.
     */
    public void onWebViewResume() {
        if (mShowLocation) {
            if (hasLocationClient()) {
                if (!authLocation()) {
                    RVLogger.d(TAG, "onWebViewResume startLocation");
                    doStartLocation();
                }
            }
        }
    }

    /**
     * When auth is enabled, clearing the success flag makes the next resume or render authorize
     * again before location restarts.
     */
    public void onWebViewPause() {
        if (hasLocationClient()) {
            RVLogger.d(TAG, "onWebViewPause stopLocation");
            doStopLocation();
        }
        if (mMapContainer.configController.isMapAuthLocationEnabled()) {
            mNeedStartLocationOnceAfterAuth = true;
            mAuthMapLocationSuccess = false;
        }
    }

    /**
     * mDestroyed makes any pending auth runnable or callback return early; the remaining listeners
     * get the last fix, which may be null.
     */
    public void onDestroy() {
        mDestroyed = true;
        notifyAllLocationChangeListeners(mLocation);
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
    }

    public boolean isShowLocation() {
        return mShowLocation;
    }


    /**
     * Three cases: showing is off, so tear down; there is no client and a cached fix exists, so
     * only redraw the marker; otherwise authorize first, or open location directly when
     * authLocation returns false.
     */
    public void onRender() {
        if (mShowLocation) {
            if (!hasLocationClient() && mLocation != null) {
                setLocation();
            } else {
                if (!authLocation()) {
                    openLocation();
                }
            }
        } else {
            RVLogger.d(TAG, "closeLocation");
            deactivate();
        }
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }


    /**
     * Does nothing until setLocation has created the marker. A null style restores the default
     * icon and clears the title, snippet, object and info window.
     */
    public void updateLocationMarker(LocationMarker marker) {
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }
        if (mH5LocationMarker != null && mLocationMarker != null) {
            mH5LocationMarker.marker = marker;
            if (mH5LocationMarker.marker == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R
                        .drawable.location);
                bitmap = H5MapUtils.resizeBitmap(bitmap, DimensionUtil.dip2px(context,
                        30.0F), DimensionUtil.dip2px(context, 30.0F));
                mLocationMarker.setFlat(true);
                mLocationMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(mLocationMarker,
                        bitmap));
                mLocationMarker.setTitle(null);
                mLocationMarker.setSnippet(null);
                mLocationMarker.setObject(null);
                mLocationMarker.hideInfoWindow();
            } else {
                // The given style object is changed in place: its coordinates become -1, its
                // fixedPoint is cleared, and its rotate setting decides whether the marker is
                // flat.
                mH5LocationMarker.marker.latitude = -1.0;
                mH5LocationMarker.marker.longitude = -1.0;
                mH5LocationMarker.marker.fixedPoint = null;
                if (mH5LocationMarker.marker.rotate != null) {
                    mLocationMarker.setFlat(false);
                    mH5LocationMarker.setRotateAngle(0f);
                } else {
                    mLocationMarker.setFlat(true);
                }
                mMapContainer.markerController.updateMarker(mH5LocationMarker);
            }
        }
    }

    /**
     * Returns true when an auth request was started or is already running, and the caller must
     * then not start location itself. It returns false when auth is off, has already succeeded, or
     * could not be scheduled, so the caller goes ahead. For example, a first call with auth
     * enabled schedules the request and returns true, and a second call before the callback
     * returns true without a new request.
     */
    protected boolean authLocation() {
        if (!mShowLocationAuthEnable) {
            return false;
        }

        if (!mMapContainer.configController.isMapAuthLocationEnabled()) {
            return false;
        }
        if (mAuthMapLocationSuccess) {
            return false;
        }
        if (mAuthMapLocationRunning.get()) {
            RVLogger.d(TAG, "authLocation is running");
            return true;
        }
        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "start authLocation");
        }
        try {
            mAuthMapLocationRunning.set(true);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The page may be destroyed or hidden during the 16 ms delay; the request is
                    // then skipped, and the running flag is cleared.
                    if (mDestroyed) {
                        RVLogger.d(TAG, "run authLocation when destroyed");
                        mAuthMapLocationRunning.set(false);
                        return;
                    }
                    if (!mMapContainer.renderController.isShowing()) {
                        RVLogger.d(TAG, "run authLocation when hidden");
                        mAuthMapLocationRunning.set(false);
                        return;
                    }
                    try {
                        // The config chooses which bridge API to call; both are called with empty
                        // params and a freshly generated id.
                        String method = mMapContainer.configController.isMapAuthLocationByLbs() ?
                                "getCurrentLocation" : "authMapLocation";
                        Page page = mMapContainer.getPage();
                        NativeCallContext callContext = new NativeCallContext.Builder().node(page)
                                .name(method).params(new JSONObject())
                                .id(String.valueOf(NativeCallContext.generateUniqueId())).build();
                        SendToNativeCallback callback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(JSONObject result, boolean keepCallback) {
                                // The flag is cleared before any other check, so a callback that
                                // arrives after destroy or while hidden still allows a later
                                // retry.
                                mAuthMapLocationRunning.set(false);
                                if (mMapContainer.debuggable) {
                                    RVLogger.d(TAG, "authLocation: " + result);
                                }
                                if (mDestroyed) {
                                    RVLogger.d(TAG, "onAuthLocationSuccess when destroyed");
                                    return;
                                }
                                if (!mMapContainer.renderController.isShowing()) {
                                    RVLogger.d(TAG, "onAuthLocationSuccess when hidden");
                                    return;
                                }
                                // A missing "error" field reads as 0 and counts as success; only
                                // 5, 2001 and ERROR_CODE_SILENT_DENY fail, and any other nonzero
                                // value also takes the success path.
                                int error = JSONUtils.getInt(result, "error", 0);
                                if (error == 5 || error == 2001 || error == ERROR_CODE_SILENT_DENY) {
                                    RVLogger.d(TAG, "authLocation failed");
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationFailed();
                                        }
                                    });
                                    return;
                                }

                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        onAuthLocationSuccess();
                                    }
                                });


                            }
                        };

                        new DefaultApiContext(page, callContext.getPluginId()).callBridgeApi
                                (callContext, callback, true);
                    } catch (Throwable tt) {
                        RVLogger.e(TAG, tt);
                        mAuthMapLocationRunning.set(false);
                    }
                }
            }, 16L);
            // True means the request was scheduled; the outer catch covers only a failure to post
            // the runnable, which clears the flag and returns false.
            return true;
        } catch (Throwable tt) {
            RVLogger.e(TAG, tt);
            mAuthMapLocationRunning.set(false);
        }
        return false;
    }

    /**
     * On failure the location display is torn down; mAuthMapLocationSuccess stays false, so the
     * next authLocation call tries again.
     */
    protected void onAuthLocationFailed() {
        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "onAuthLocationFailed");
        }
        try {
            deactivate();
        } catch (Throwable tt) {
            RVLogger.e(TAG, tt);
        }
    }

    /**
     * Setting the success flag makes later authLocation calls return false, so location starts
     * without another request.
     */
    protected void onAuthLocationSuccess() {
        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "onAuthLocationSuccess");
        }
        mAuthMapLocationSuccess = true;
        // With a client, or with no cached fix yet, location is opened on the map; otherwise the
        // cached fix is redrawn and the flag set on pause is cleared.
        if (hasLocationClient() || mLocation == null) {
            openLocation();
        } else {
            if (mNeedStartLocationOnceAfterAuth) {
                mNeedStartLocationOnceAfterAuth = false;
                if (hasLocationClient()) {
                    doStartLocation();
                } else {
                    setLocation();
                }
            } else {
                setLocation();
            }
        }
    }

    /**
     * The base hooks do nothing and return false; no caller here uses their return values.
     */
    protected boolean hasLocationClient() {
        return false;
    }

    protected boolean doActive() {
        return false;
    }

    protected boolean doDeactivate() {
        return false;
    }

    protected boolean doStartLocation() {
        return false;
    }

    protected boolean doStopLocation() {
        return false;
    }

}
