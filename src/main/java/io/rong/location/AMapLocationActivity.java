/*
 * Lets the user pick a location to send. It hosts the map view, centres on the device's own fix
 * pushed through LocationDelegate3D, lists nearby places page by page, and returns the chosen
 * coordinates, place text and a map thumbnail as the activity result. The selection is held in
 * mLatResult, mLngResult and mPoiResult. A location update, a tap in the nearby list, the
 * my-location button or a search result overwrites it, while mMyLat, mMyLng and mMyPoi keep the
 * last own fix. Dragging the nearby list switches its height between two dimensions, and platform
 * GPS listeners registered in onCreate are removed in onDestroy.
 */
package io.rong.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.rong.common.rlog.RLog;
import io.rong.common.utils.MathUtils;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.utils.ToastUtils;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.common.NetUtils;
import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.MapNearbyInfo;
import io.rong.location.api.MapViewType;
import io.rong.locationKit.R;

import java.util.List;

/**
 * Implements IMyLocationChangedListener so LocationDelegate3D can push fixes; the listener is
 * registered in initMap and cleared in onDestroy. Implements View.OnClickListener for the
 * my-location and search buttons.
 */
public class AMapLocationActivity extends BaseMapActivity
        implements IMyLocationChangedListener, View.OnClickListener {
    /**
     * Request code for the system location settings screen opened from checkMapPermission;
     * onActivityResult asks LocationSDKManager for a new fix when that screen returns, whatever
     * its result code.
     */
    private static final int REQUEST_OPEN_LOCATION_SERVICE = 50;
    private static final String TAG = "AMapLocationActivity";
    /**
     * Number of places asked for in each nearby search page.
     */
    private static final int PAGE_COUNT = 20;
    private TextView mLocationTip;
    private TextView mSend;
    private RelativeLayout mapContainer;
    private ListView listViewNearby;
    private ProgressBar listLoadingView;
    private NearbyListAdapter nearbyListAdapter;
    /**
     * Current selection sent by handleOkButton; both coordinates at 0 is treated as no selection.
     */
    private double mLatResult;
    private double mLngResult;
    private String mPoiResult;
    /**
     * Last own-location fix. mMyPoi stays null until the first non-null location callback, and
     * handleMyLocation uses that null to decide between re-centring and requesting a new fix.
     */
    private double mMyLat;
    private double mMyLng;
    private String mMyPoi;
    /**
     * Raw screen Y values for dragging the nearby list: downY at ACTION_DOWN, Y for the current
     * event and lastY for the previous move.
     */
    private float downY;
    private float Y;
    private float lastY;
    private Handler mHandler;
    private int mTouchSlop;
    /**
     * Minimum gap in elapsedRealtime milliseconds (15 000) between two failure toasts from
     * onMyLocationChanged.
     */
    private static final long MIN_SHOW_FAILED_TOAST_TIME = 15 * 1000;
    /**
     * 1-based nearby page index; updateNearByView resets it to 1 and loadNextPageNearByView
     * pre-increments it.
     */
    private int currentPage = 1;
    private boolean isLoadingNextPage = false;
    /**
     * Becomes 1 once a drag has started resizing the list, and while it is 1 every move re-applies
     * the target height. ACTION_UP resets it to 0 and consumes that event so the list never
     * receives it.
     */
    private int flag = 0;
    /**
     * City code from the last fix, passed to SearchLocationActivity under the "city code" extra;
     * it is empty until the first fix arrives.
     */
    private String cityCode = "";
    private enum ScrollDirection {
        SCROLL_UP,
        SCROLL_DOWN
    }
    /**
     * Request code for SearchLocationActivity, whose result carries "longitude", "latitude" and
     * "poi" extras.
     */
    private static final int REQUEST_SEARCH_LOCATION = 1;
    /**
     * Checked with PermissionCheckUtil.checkPermissions before the platform GPS listeners are
     * registered in onCreate.
     */
    private String[] locationPermissions =
            new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
    /**
     * Starts at 0, so the first failure shows a toast unless the device booted less than 15
     * seconds ago.
     */
    private long locationFailedTime = 0;
    /**
     * Created on API 24 and above only; on older versions gpsStatusListener is used instead and
     * this stays null.
     */
    private GnssStatus.Callback statusCallBack = null;
    /**
     * Assigned only when the location permissions are granted, so onDestroy null-checks it before
     * each removal.
     */
    private android.location.LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes before any layout or listener setup. onDestroy still runs afterwards with
        // mapContainer, mHandler and locationManager null, which its null checks allow.
        if (!LocationDelegate3D.getInstance().isBindedConversation()) {
            finish();
            return;
        }
        setContentView(R.layout.rc_plugin_location_activity);
        initStatusBar(io.rong.imkit.R.color.app_color_white);
        mapContainer = findViewById(R.id.map_container);
        // The map view comes from LocationSDKManager and fills the container; onDestroy detaches
        // it again with removeAllViews.
        mapContainer.addView(
                LocationSDKManager.getInstance().getMapView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Must run before anything reaches updateNearByView, because it looks up listViewNearby
        // and listLoadingView.
        initNearbyView();
        // Created on the main thread before initMap registers this activity, because
        // onMyLocationChanged posts every update through this handler.
        mHandler = new Handler();
        mLocationTip = findViewById(R.id.rc_ext_location_marker);
        ImageView myLocation = findViewById(R.id.rc_ext_my_location);
        myLocation.setOnClickListener(this);
        // Sets mSend, which refreshSelectedLocation and the network check depend on.
        initTitleBar();
        // Only shows a prompt when location services are off; the rest of setup continues either
        // way.
        checkMapPermission();
        initMap();

        if (PermissionCheckUtil.checkPermissions(this, locationPermissions)) {
            locationManager =
                    (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled =
                    locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            RLog.d(TAG, "gpsEnabled is " + gpsEnabled);
            if (gpsEnabled) {
                // Requests GPS fixes every 2000 ms with no minimum distance. gpsListener only logs
                // them; the location shown comes from LocationDelegate3D.
                locationManager.requestLocationUpdates(
                        android.location.LocationManager.GPS_PROVIDER, 2000, 0, gpsListener);
            }
            // GnssStatus.Callback is used on API 24 (N) and above and the older GpsStatus.Listener
            // below it. Both ask LocationDelegate3D for a new fix when GPS starts, and they are
            // registered even when the GPS provider is disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keeps the single callback instance so onDestroy can unregister the same object.
                if (statusCallBack == null) {
                    statusCallBack = new GnssStatus.Callback() {
                        @Override
                        public void onStarted() {
                            RLog.w(TAG, "Gps Started");
                            LocationDelegate3D.getInstance().updateMyLocation();
                        }

                        @Override
                        public void onStopped() {
                            RLog.w(TAG, "Gps Stopped");
                        }
                    };
                }
                locationManager.registerGnssStatusCallback(statusCallBack);
            } else {
                locationManager.addGpsStatusListener(gpsStatusListener);
            }
        }
    }


    /**
     * Shown only when RongUtils reports the location service off. Confirming opens settings, and
     * the return is handled in onActivityResult under REQUEST_OPEN_LOCATION_SERVICE.
     */
    private void checkMapPermission() {
        if (!RongUtils.isLocationServiceEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(io.rong.imkit.R.string.rc_location_sevice_dialog_title));
            builder.setMessage(getString(io.rong.imkit.R.string.rc_location_sevice_dialog_messgae));
            builder.setPositiveButton(
                    getString(io.rong.imkit.R.string.rc_location_sevice_dialog_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // If the location source settings screen can't be started, falls back
                            // to the general settings screen with the same request code.
                            try {
                                Intent intent = new Intent();
                                // 跳转到设置页面
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_OPEN_LOCATION_SERVICE);
                            } catch (Exception ex) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, REQUEST_OPEN_LOCATION_SERVICE);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * A value of exactly 0 in either coordinate counts as a failure. For example, (31.2, 0)
     * disables Send, shows the failure toast and keeps the previous selection. Any other pair
     * replaces the selection, shows poi, refreshes the nearby list and enables Send.
     */
    public void refreshSelectedLocation(double lat, double lng, String poi) {
        if (lat == 0 || lng == 0) {
            mSend.setEnabled(false);
            mSend.setTextColor(getResources().getColor(R.color.rc_map_send_not_enabled));
            showLocationFailToast();
        } else {
            mLatResult = lat;
            mLngResult = lng;
            mPoiResult = poi;
            mLocationTip.setText(poi);
            updateNearByView(mPoiResult);
            mSend.setEnabled(true);
            mSend.setTextColor(getResources().getColor(R.color.rc_map_send_enabled));
        }
    }

    /**
     * Turns the title bar's right view into the Send button wired to handleOkButton, and makes the
     * search field open SearchLocationActivity. Send starts enabled only when NetUtils reports a
     * network.
     */
    private void initTitleBar() {
        mTitleBar.setRightIconDrawableVisibility(false);
        mSend = mTitleBar.getRightView();
        mSend.setText(getResources().getString(io.rong.imkit.R.string.rc_send));
        mSend.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(getResources().getString(io.rong.imkit.R.string.rc_location_title));
        mTitleBar.setOnRightIconClickListener(
                new TitleBar.OnRightIconClickListener() {
                    @Override
                    public void onRightIconClick(View view) {
                        handleOkButton();
                    }
                });
        mTitleBar.setSearchViewVisibility(true);
        mTitleBar
                .getSearchView()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =
                                        new Intent(AMapLocationActivity.this, SearchLocationActivity.class);
                                // The key contains a space; the receiving activity must read
                                // exactly "city code".
                                intent.putExtra("city code", cityCode);
                                startActivityForResult(intent, REQUEST_SEARCH_LOCATION);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
        if (NetUtils.isNetWorkAvailable(this)) {
            mSend.setEnabled(true);
            mSend.setTextColor(getResources().getColor(R.color.rc_map_send_enabled));
        } else {
            mSend.setEnabled(false);
            mSend.setTextColor(getResources().getColor(R.color.rc_map_send_not_enabled));
        }
    }

    /**
     * The delegate then calls onMyLocationChanged with each fix; onDestroy sets the listener back
     * to null.
     */
    private void initMap() {
        LocationDelegate3D.getInstance().setMyLocationChangedListener(this);
    }

    /**
     * The marker is drawn through the SDK adapter, and the tip text is kept in step with the same
     * poi.
     */
    private void addLocatedMarker(double lat, double lng, String poi) {
        LocationSDKManager.getInstance().getAdapter().addLocatedMarker(lat, lng, poi);
        mLocationTip.setText(String.format("%s", poi));
    }

    /**
     * Every field is null-checked because onCreate can finish early, or skip the GPS setup when
     * permissions are missing. Pending posted location runnables are dropped before the map view
     * is detached.
     */
    @Override
    protected void onDestroy() {
        LocationDelegate3D.getInstance().setMyLocationChangedListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (statusCallBack != null && locationManager != null) {
                locationManager.unregisterGnssStatusCallback(statusCallBack);
            }
        } else if (locationManager != null) {
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }
        if (locationManager != null && gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mapContainer != null) {
            mapContainer.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Work is posted to mHandler and re-checked against isFinishing and isDestroyed, since the
     * activity may be closing by the time the runnable runs.
     */
    @Override
    public void onMyLocationChanged(final RongMapLocationInfo locationInfo) {
        RLog.d(TAG, "onLocationChanged");
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (AMapLocationActivity.this.isFinishing()
                                || AMapLocationActivity.this.isDestroyed()) {
                            return;
                        }
                        if (locationInfo != null) {
                            mLatResult = locationInfo.getLat();
                            mMyLat = locationInfo.getLat();
                            mLngResult = locationInfo.getLng();
                            mMyLng = locationInfo.getLng();
                            // Street and POI name are concatenated with no separator to form the
                            // place text for both the own fix and the selection.
                            mMyPoi = locationInfo.getStreet() + locationInfo.getPoiname();
                            mPoiResult = locationInfo.getStreet() + locationInfo.getPoiname();
                            cityCode = locationInfo.getCitycode();
                            // A fix replaces the current selection, restarts the nearby list at
                            // page 1 and moves the marker.
                            updateNearByView(mMyPoi);
                            addLocatedMarker(mLatResult, mLngResult, mPoiResult);
                        } else {
                            // Throttles failure toasts. For example, a failure at 100 000 ms shows
                            // one; another at 110 000 (gap 10 000) is silent; one at 116 000 (gap
                            // 16 000) shows again.
                            long now = SystemClock.elapsedRealtime();
                            if (now - locationFailedTime > MIN_SHOW_FAILED_TOAST_TIME) {
                                showLocationFailToast();
                                locationFailedTime = SystemClock.elapsedRealtime();
                            }
                        }
                    }
                });
    }

    /**
     * The list stays hidden behind the spinner until the first nearby search succeeds. The touch
     * slop is the distance a drag must exceed before it counts as a resize.
     */
    private void initNearbyView() {
        listViewNearby = findViewById(R.id.rc_list_nearby);
        listLoadingView = findViewById(R.id.rc_ext_loading);
        listViewNearby.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.VISIBLE);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        listViewNearby.setOnScrollListener(onScrollListener);
        listViewNearby.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MapNearbyInfo info;
                        // Walks every item so that only the tapped one is checked. The map moves
                        // to it via updateCheckedMapView, which does not re-run the nearby search,
                        // so the list keeps its contents.
                        for (int i = 0; i < nearbyListAdapter.getCount(); i++) {
                            info = (MapNearbyInfo) nearbyListAdapter.getItem(i);
                            if (i == position) {
                                info.setChecked(true);
                                mLngResult = info.getLongitude();
                                mLatResult = info.getLatitude();
                                mPoiResult = info.getPoi();
                                updateCheckedMapView(mLngResult, mLatResult, mPoiResult);
                            } else {
                                info.setChecked(false);
                            }
                        }
                        nearbyListAdapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
        listViewNearby.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Y = event.getRawY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = Y;
                                lastY = Y;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // Direction is down only when the finger is at or below both the
                                // start point and the previous move. For example, with downY 500
                                // and slop 16, moving from lastY 530 to Y 540 is SCROLL_DOWN, and
                                // then moving to 520 is SCROLL_UP.
                                if (Math.abs(Y - downY) > mTouchSlop) {
                                    if (Y - downY >= 0 && Y - lastY >= 0) {
                                        lastY = Y;
                                        // Returning the resize result consumes the move once a
                                        // resize is active, so the list doesn't scroll at the same
                                        // time.
                                        return handleScrollState(ScrollDirection.SCROLL_DOWN);
                                    } else {
                                        lastY = Y;
                                        return handleScrollState(ScrollDirection.SCROLL_UP);
                                    }
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                Y = 0;

                                // A drag that resized the list ends here. The up event is consumed
                                // and flag is cleared so the next drag can start a new resize.
                                if (flag == 1) {
                                    flag = 0;
                                    return true;
                                }
                                lastY = 0;
                                break;

                            default:
                                break;
                        }

                        return false;
                    }
                });
    }

    /**
     * Dimensions are truncated to whole pixels. Dragging down shrinks the list from max to min
     * height, and dragging up grows it from min to max.
     */
    private boolean handleScrollState(ScrollDirection scrollDirection) {
        int minHeight = (int) getResources().getDimension(R.dimen.rc_location_nearby_list_min_height);
        int maxHeight = (int) getResources().getDimension(R.dimen.rc_location_nearby_list_max_height);
        if (scrollDirection == ScrollDirection.SCROLL_DOWN) {
            return updateListViewHeight(maxHeight, minHeight);
        } else {
            return updateListViewHeight(minHeight, maxHeight);
        }
    }

    /**
     * A resize starts only when the first row's top is at 0 (the list is at its top), the drag
     * exceeds the slop, no resize is active, and the height equals from. For example, a list at
     * max height dragged down becomes min height. An empty list has no child, so nothing happens
     * and false is returned.
     */
    private boolean updateListViewHeight(int from, int to) {
        boolean result = false;
        int listViewHeight = listViewNearby.getHeight();
        if (listViewNearby != null && listViewNearby.getChildAt(0) != null) {
            if (listViewNearby.getChildAt(0).getTop() == 0
                    && Math.abs(Y - downY) > mTouchSlop
                    && flag == 0
                    && listViewHeight == from) {
                flag = 1;
            }
            if (flag == 1) {
                ViewGroup.LayoutParams lp = listViewNearby.getLayoutParams();
                lp.height = to;
                listViewNearby.setLayoutParams(lp);
                // Re-centres the map on the selection each time the list height changes.
                LocationSDKManager.getInstance()
                        .getAdapter()
                        .locateToCoordinates(mLatResult, mLngResult);
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) mLocationTip.getLayoutParams();
                int topMargin;
                // When the list grows the tip sits 3 dp from the top, and when it shrinks 20 dp;
                // the side margins stay 20 dp.
                if (from < to) {
                    topMargin = RongUtils.dip2px(3);
                } else {
                    topMargin = RongUtils.dip2px(20);
                }
                params.setMargins(
                        RongUtils.dip2px(20), topMargin, RongUtils.dip2px(20), 0);
                mLocationTip.setLayoutParams(params);
                result = true;
            }
        }
        return result;
    }

    private void updateNearByView(final String poi) {
        // Searches unless MathUtils.compare matches both coordinates against 0. In that case the
        // list is revealed with its current contents and the failure toast is shown.
        if (!MathUtils.compare(mLatResult, 0) || !MathUtils.compare(mLngResult, 0)) {
            // A new search always restarts paging, and on success the adapter is replaced, so
            // earlier pages are dropped.
            currentPage = 1;
            isLoadingNextPage = false;
            LocationSDKManager.getInstance()
                    .getAdapter()
                    .searchNearbyInfo(this, poi, mLatResult, mLngResult, PAGE_COUNT, currentPage,
                            new LocationSDKManager.LocationSearchCallBack<MapNearbyInfo>() {
                                @Override
                                public void searchSuccess(List<MapNearbyInfo> nearbyInfoList) {
                                    // The adapter inflates rows with the application context and
                                    // keeps the list object it is given, which later pages append
                                    // to.
                                    nearbyListAdapter =
                                            new NearbyListAdapter(getApplicationContext(), nearbyInfoList);
                                    listViewNearby.setAdapter(nearbyListAdapter);
                                    listViewNearby.setVisibility(View.VISIBLE);
                                    listLoadingView.setVisibility(View.GONE);
                                }
                            });
        } else {
            listViewNearby.setVisibility(View.VISIBLE);
            listLoadingView.setVisibility(View.GONE);
            showLocationFailToast();
        }
    }

    private void showLocationFailToast() {
        String failedStr = getResources().getString(io.rong.imkit.R.string.rc_location_fail);
        // The network-unavailable text takes precedence over the generic failure text when
        // NetUtils reports no network.
        if (!NetUtils.isNetWorkAvailable(getApplicationContext())) {
            failedStr = getResources().getString(R.string.rc_location_network_unavailable);
        }
        ToastUtils.show(getApplicationContext(), failedStr, Toast.LENGTH_SHORT);
    }

    private void loadNextPageNearByView() {
        if (!MathUtils.compare(mLatResult, 0) || !MathUtils.compare(mLngResult, 0)) {
            // Blocks onScroll from starting another page until this one's success callback clears
            // the flag.
            isLoadingNextPage = true;
            LocationSDKManager.getInstance()
                    .getAdapter()
                    .searchNearbyInfo(this, "", mLatResult, mLngResult, PAGE_COUNT, ++currentPage,
                            new LocationSDKManager.LocationSearchCallBack<MapNearbyInfo>() {
                                @Override
                                public void searchSuccess(List<MapNearbyInfo> nearbyInfoList) {
                                    isLoadingNextPage = false;
                                    // Appends to the adapter's existing list and redraws, keeping
                                    // the current check marks.
                                    nearbyListAdapter.addItems(nearbyInfoList);
                                    nearbyListAdapter.notifyDataSetChanged();
                                }
                            });
        } else {
            listViewNearby.setVisibility(View.VISIBLE);
            listLoadingView.setVisibility(View.GONE);
            showLocationFailToast();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the my-location icon and the rc_search view. Each click is reported to the
        // analytics helper afterwards.
        if (v.getId() == R.id.rc_ext_my_location) {
            handleMyLocation();
        } else if (v.getId() == io.rong.imkit.R.id.rc_search) {
            Intent intent = new Intent(this, SearchLocationActivity.class);
            intent.putExtra("city code", cityCode);
            startActivityForResult(intent, REQUEST_SEARCH_LOCATION);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If an own fix is known, makes it the selection again, re-centres the map and refreshes the
     * nearby list. Otherwise it asks LocationDelegate3D for a fix, which arrives later through
     * onMyLocationChanged.
     */
    private void handleMyLocation() {
        RLog.d(TAG, "handleMyLocation: lat = " + mLatResult + " ,lng = " + mLngResult);
        if (mMyPoi != null) {
            LocationSDKManager.getInstance()
                    .getAdapter()
                    .locateToCoordinates(mMyLat, mMyLng);
            mLocationTip.setText(mMyPoi);
            mLatResult = mMyLat;
            mLngResult = mMyLng;
            mPoiResult = mMyPoi;
            updateNearByView(mPoiResult);
        } else {
            LocationDelegate3D.getInstance().updateMyLocation();
        }
    }

    private void handleOkButton() {
        // Refuses only when both coordinates match 0 and the place text is empty; any other state
        // is sent.
        if (MathUtils.compare(mLatResult, 0)
                && MathUtils.compare(mLngResult, 0)
                && TextUtils.isEmpty(mPoiResult)) {
            String tempFailedText = getString(io.rong.imkit.R.string.rc_location_temp_failed);
            ToastUtils.show(getApplicationContext(), tempFailedText, Toast.LENGTH_SHORT);
            return;
        }
        // Asks the adapter for a map thumbnail URL. The result is returned as RESULT_OK with
        // "thumb", "lat", "lng" and "poi" either way, with thumb set to an empty string when the
        // request fails.
        LocationSDKManager.getInstance()
                .getAdapter()
                .getMapUrl(getApplicationContext(), mLatResult, mLngResult,
                        new IRongCoreCallback.ResultCallback<String>() {
                            @Override
                            public void onSuccess(String src) {
                                Intent intent = new Intent();
                                intent.putExtra("thumb", src);
                                intent.putExtra("lat", mLatResult);
                                intent.putExtra("lng", mLngResult);
                                intent.putExtra("poi", mPoiResult);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(IRongCoreEnum.CoreErrorCode e) {
                                Intent intent = new Intent();
                                intent.putExtra("thumb", "");
                                intent.putExtra("lat", mLatResult);
                                intent.putExtra("lng", mLngResult);
                                intent.putExtra("poi", mPoiResult);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras default to 0 when missing, and they are written to the selection fields
        // before updateToPosition. They therefore stay even if poi is null and updateToPosition
        // does nothing.
        if (requestCode == REQUEST_SEARCH_LOCATION && data != null) {
            mLngResult = data.getDoubleExtra("longitude", 0);
            mLatResult = data.getDoubleExtra("latitude", 0);
            mPoiResult = data.getStringExtra("poi");
            // Returns the list to its minimum height before moving the map, so the search result
            // is shown in the collapsed layout.
            resetViewHeight();
            updateToPosition(mLngResult, mLatResult, mPoiResult, true);
        } else if (requestCode == REQUEST_OPEN_LOCATION_SERVICE) {
            LocationSDKManager.getInstance().updateMyLocation();
        }
    }

    /**
     * Puts the list back to its minimum height and the tip to the 20 dp top margin of the
     * collapsed layout. The tip's params are applied in a posted runnable, after the current
     * layout pass.
     */
    private void resetViewHeight() {
        if (listViewNearby != null) {
            int minHeight = (int) getResources().getDimension(R.dimen.rc_location_nearby_list_min_height);
            ViewGroup.LayoutParams lp = listViewNearby.getLayoutParams();
            lp.height = minHeight;
            listViewNearby.setLayoutParams(lp);
        }
        final FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) mLocationTip.getLayoutParams();
        int topMargin = RongUtils.dip2px(20);
        params.setMargins(RongUtils.dip2px(20), topMargin, RongUtils.dip2px(20), 0);
        mLocationTip.post(
                new Runnable() {
                    @Override
                    public void run() {
                        mLocationTip.setLayoutParams(params);
                    }
                });
    }

    /**
     * Takes longitude before latitude, unlike the adapter calls, which take lat then lng. A null
     * poi leaves everything unchanged. needNearByRenew is false for list taps, so the tapped place
     * doesn't replace the list it came from.
     */
    private void updateToPosition(
            double lng, double lat, String poi, boolean needNearByRenew) {
        if (poi != null) {
            mLatResult = lat;
            mLngResult = lng;
            mPoiResult = poi;
            mLocationTip.setText(poi);
            if (needNearByRenew) {
                updateNearByView(mPoiResult);
            }
            LocationSDKManager.getInstance().getAdapter().locateToCoordinates(lat, lng);
        }
    }

    private void updateCheckedMapView(double lng, double lat, String poi) {
        updateToPosition(lng, lat, poi, false);
    }

    @Override
    protected MapViewType getMapViewType() {
        return MapViewType.Location;
    }

    /**
     * Binds MapNearbyInfo items to rows using a view holder stored in each recycled row's tag.
     */
    private static class NearbyListAdapter extends BaseAdapter {
        Context context;
        List<MapNearbyInfo> nearbyInfoList;

        public NearbyListAdapter(Context context, List<MapNearbyInfo> nearbyInfoList) {
            this.context = context;
            this.nearbyInfoList = nearbyInfoList;
        }

        @Override
        public int getCount() {
            return nearbyInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            if (nearbyInfoList != null && nearbyInfoList.size() > 0) {
                return nearbyInfoList.get(position);
            }
            return null;
        }

        /**
         * Grows the list object passed to the constructor in place; a null list ignores the new
         * items.
         */
        public void addItems(List<MapNearbyInfo> infos) {
            if (nearbyInfoList != null) {
                nearbyInfoList.addAll(infos);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            MapNearbyInfo info = nearbyInfoList.get(position);
            NearbyViewHolder holder;
            if (convertView == null) {
                holder = new NearbyViewHolder();
                v = View.inflate(context, R.layout.rc_location_map_nearby_info_item, null);
                holder.tvNearbyName = v.findViewById(R.id.rc_nearby_name);
                holder.tvNearbyAddress = v.findViewById(R.id.rc_nearby_address);
                holder.ivNearbyChecked = v.findViewById(R.id.rc_nearby_checked);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (NearbyViewHolder) convertView.getTag();
            }
            // The first row shows only the name; every other row shows name and address.
            if (position == 0) {
                holder.tvNearbyAddress.setVisibility(View.GONE);
                holder.tvNearbyName.setText(info.getName());
            } else {
                holder.tvNearbyAddress.setVisibility(View.VISIBLE);
                holder.tvNearbyName.setText(info.getName());
                holder.tvNearbyAddress.setText(info.getAddress());
            }
            // The check mark follows the item's checked flag, which the item click handler sets on
            // exactly one item.
            if (info.getChecked()) {
                holder.ivNearbyChecked.setVisibility(View.VISIBLE);
            } else {
                holder.ivNearbyChecked.setVisibility(View.GONE);
            }
            return v;
        }

        static class NearbyViewHolder {
            TextView tvNearbyName;
            TextView tvNearbyAddress;
            ImageView ivNearbyChecked;
        }
    }

    /**
     * Only logs events. It is registered through requestLocationUpdates and removed with
     * removeUpdates in onDestroy.
     */
    private LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            RLog.w(TAG, "onLocationChanged");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            RLog.w(TAG, "onStatusChanged");
            if (status == LocationProvider.OUT_OF_SERVICE) {
                RLog.w(TAG, "GpsLocation | gps is outOfService  ");
            }
        }

        public void onProviderEnabled(String provider) {
            RLog.w(TAG, "onProviderEnabled");
            if (android.location.LocationManager.GPS_PROVIDER
                    .equalsIgnoreCase(provider)) {
                RLog.w(TAG, "GpsLocation | onProviderEnabled  ");
            }
        }

        public void onProviderDisabled(String provider) {
            RLog.w(TAG, "onProviderDisabled");
            if (android.location.LocationManager.GPS_PROVIDER
                    .equalsIgnoreCase(provider)) {
                RLog.w(TAG, "GpsLocation | onProviderDisabled  ");
            }
        }
    };

    /**
     * Used below API 24 in place of statusCallBack; a GPS start triggers a new fix request, as the
     * GnssStatus callback does.
     */
    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_STARTED) {
                RLog.w(TAG, "Gps Started");
                LocationDelegate3D.getInstance().updateMyLocation();
            } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
                RLog.w(TAG, "Gps Stopped");
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListener =
            new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Loads the next page only when no load is running, the list is scrolled past
                    // its first row, and the last item is visible. For example, 20 items with
                    // firstVisibleItem 12 and 8 visible gives 12 + 8 == 20. A list that fits on
                    // one screen has firstVisibleItem 0 and never pages.
                    if (!isLoadingNextPage
                            && firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView =
                                listViewNearby.getChildAt(listViewNearby.getChildCount() - 1);
                        // Also requires the last row's bottom to sit exactly at the list's bottom
                        // edge, so a partly shown last row does not trigger a load.
                        if (lastVisibleItemView != null
                                && lastVisibleItemView.getBottom() == listViewNearby.getHeight()) {
                            loadNextPageNearByView();
                        }
                    }
                }
            };

}
