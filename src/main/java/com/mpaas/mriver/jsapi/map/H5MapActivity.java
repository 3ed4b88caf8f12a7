/*
 * Shows one place on an embedded map and lets the user pass it on to an external map app. onCreate
 * reads coordinates, zoom, name, address and a hidden flag from the launching intent, then builds
 * the map view, moves the camera and adds a single marker. The marker's bubble has a badge that
 * opens showMapChooser. The chooser reads the address and coordinates that onCreate stored in
 * fields. The lifecycle callbacks forward to the map view only when it exists, because onCreate
 * can return early or fail before creating it.
 */
package com.mpaas.mriver.jsapi.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.util.LocationUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class H5MapActivity extends BaseActivity {

    public static final String TAG = "H5MapActivity";
    private BaseMapView mapView;
    private String address;
    private double longitude;
    private double latitude;
    /**
     * The intent's hidden extra is compared with this value. It is "1" until onCreate overwrites
     * it from config, where the fallback is also "1".
     */
    private String hiddenDefault = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mriver_activity_map);
        ViewGroup container = findViewById(R.id.container);
        // Loaded before the intent check, so it is set even when the activity ends up showing an
        // empty container.
        hiddenDefault = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mriver_openlocation_hidden_default", "1");

        Intent intent = getIntent();
        // Without an intent, mapView stays null and the container stays empty, which is why every
        // lifecycle forwarder checks for null.
        if (intent == null) {
            RVLogger.d(TAG, "intent == null");
            return;
        }

        // Any Throwable from here on is only logged, which can leave a partly built map. An intent
        // with no hidden extra reaches this catch at the hidden comparison, after the marker has
        // already been added.
        try {
            // Both branches produce a BaseMapView, so the code below does not depend on which view
            // was chosen.
            if (LocationUtil.supportAndroidMap()) {
                mapView = new RVTextureMapView(this);
            } else {
                mapView = new RVMapView(this);
            }
            // The map view gets the saved state before it is attached and before getMap is called
            // on it.
            mapView.onCreate(savedInstanceState);
            container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 经度
            longitude = intent.getDoubleExtra("longitude", 0);
            // 纬度
            latitude = intent.getDoubleExtra("latitude", 0);
            // 缩放参数
            int zoom = (int) intent.getDoubleExtra("scale", 17);
            // 位置名
            String name = intent.getStringExtra("name");
            // 地址详情
            address = intent.getStringExtra("address");
            // hidden字段
            String hidden = intent.getStringExtra("hidden");

            // The zoom was truncated from the double "scale" extra, so 16.9 becomes 16; when the
            // extra is absent it is 17.
            RVAMap rvAMap = mapView.getMap();
            // RVLatLng takes latitude first. Missing coordinate extras default to 0, which places
            // the marker at 0,0.
            RVLatLng rvLatLng = new RVLatLng(rvAMap, latitude, longitude);

            // 移动到目标
            rvAMap.animateCamera(RVCameraUpdateFactory.newLatLngZoom(rvLatLng, zoom));

            // 自定义 infoWindow 适配器
            rvAMap.setInfoWindowAdapter(new RVAMap.InfoWindowAdapter() {
                // Inflates a fresh view on every call and fills it from the marker's title and
                // snippet, which hold the intent's name and address.
                @Override
                public View getInfoWindow(RVMarker marker) {
                    // 填充视图
                    View infoView = LayoutInflater.from(H5MapActivity.this)
                            .inflate(R.layout.mriver_view_info_window, null);

                    TextView title = infoView.findViewById(R.id.title);
                    title.setText(marker.getTitle());

                    TextView snippet = infoView.findViewById(R.id.snippet);
                    snippet.setText(marker.getSnippet());

                    View badge = infoView.findViewById(R.id.badge);
                    // Tapping the badge opens the map chooser, and the click is then recorded for
                    // tracking.
                    badge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMapChooser();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    return infoView;
                }

                @Override
                public View getInfoContents(RVMarker marker) {
                    return null;
                }
            });

            // 添加点位
            RVMarker marker = rvAMap.addMarker(
                    new RVMarkerOptions(rvAMap)
                            .position(rvLatLng)
                            .title(name)
                            .icon(RVBitmapDescriptorFactory.fromResource(rvAMap, R.drawable.mriver_map_marker))
                            .snippet(address));

            // 根据业务的 hidden 字段处理气泡的默认显示状态
            if (hidden.equals(hiddenDefault)) {
                // The bubble is hidden only when the extra equals the configured default; for
                // example "1" against "1" hides it, and any other value such as "0" shows it.
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "open H5MapActivity fail", t);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView is null when the intent was missing or when building the view threw.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * getPackageInfo throwing NameNotFoundException means the app is absent; any other exception
     * propagates to the caller.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The order of the adds fixes list positions 0 and 1, and the click listener relies on exactly
     * those positions.
     */
    private void showMapChooser() {
        // 1 选择项
        List<MessagePopItem> items = new ArrayList<>();

        MessagePopItem amap = new MessagePopItem();
        amap.title = getString(R.string.mriver_amap);
        items.add(amap);

        MessagePopItem bmap = new MessagePopItem();
        bmap.title = getString(R.string.mr_baidu_map);
        items.add(bmap);

        // 2 显示对话框
        AUActionSheet dialog = new AUActionSheet(this, items,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // On position 0, the app opens if installed, otherwise a web page opens.
                        // On position 1, the Baidu app opens if installed, otherwise a toast is
                        // shown and control falls through to the final tracking call. Each path
                        // tracks the click exactly once.
                        if (position == 0) {
                            if (isPackageInstalled("com.autonavi.minimap")) {
                                // navigateToAmap takes longitude before latitude, while
                                // navigateToBaiduMap takes latitude first; each call matches its
                                // own signature.
                                navigateToAmap(address, longitude, latitude);
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                return;
                            } else {
                                openInBrowser("http://wap.amap.com");
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                return;
                            }
                        } else if (position == 1) {
                            if (isPackageInstalled("com.baidu.BaiduMap")) {
                                navigateToBaiduMap(address, latitude, longitude);
                                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                                return;
                            } else {
                                Toast.makeText(H5MapActivity.this, R.string.mr_baidu_map_not_installed, Toast.LENGTH_LONG).show();
                            }
                        }

                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
        );
        dialog.show();
    }

    /**
     * 使用高德地图进行导航
     * @param dname
     * @param dlon
     * @param dlat
     */
    private void navigateToAmap(String dname, double dlon, double dlat) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");
        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so 30.25
        // becomes 30.250000.
        intent.setData(Uri.parse(String.format(Locale.US, "amapuri://route/plan/?dname=%s&did=&dlat=%f&dlon=%f&dname=B&dev=0&t=0", dname, dlat, dlon)));
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    /**
     * 使用百度地图进行导航
     * @param destination
     * @param dlat
     * @param dlon
     */
    private void navigateToBaiduMap(String destination, double dlat, double dlon) {
        // Uses the same Locale.US formatting as the Amap URI. The src parameter carries this app's
        // package name, and coord_type declares the coordinates as gcj02.
        String url = String.format(Locale.US, "baidumap://map/direction?destination=name:%s|latlng:%f,%f&coord_type=gcj02&src=%s", destination, dlat, dlon, getPackageName());
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // Only a data URI is set, with no action or package. Any exception from startActivity is
        // not caught here.
        startActivity(intent);
    }



    private void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        // Like navigateToBaiduMap, this sets only a data URI, and exceptions from startActivity
        // propagate to the item click handler.
        startActivity(intent);
    }

}
