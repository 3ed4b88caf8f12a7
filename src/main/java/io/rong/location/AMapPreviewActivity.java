/*
 * Shows a single LocationMessage on a map. The message is read from the "location" extra of the
 * launching Intent, the map view is taken from LocationSDKManager, and a marker is drawn for the
 * message. Map lifecycle calls are forwarded by BaseMapActivity under the Preview type.
 */
package io.rong.location;

import android.os.Bundle;
import android.widget.LinearLayout;

import io.rong.common.rlog.RLog;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.MapViewType;
import io.rong.locationKit.R;

/**
 * 地图预览页面.
 */
public class AMapPreviewActivity extends BaseMapActivity {

    private final String TAG = AMapPreviewActivity.class.getCanonicalName();
    private LinearLayout mapContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rc_location_preview_activity);

        initStatusBar(io.rong.imkit.R.color.app_color_white);

        mTitleBar.setRightIconDrawableVisibility(false);
        mapContainer = findViewById(R.id.map_container);

        mTitleBar.setTitle(io.rong.imkit.R.string.rc_location_title);


        initMap();
    }

    private void initMap() {
        // With no LocationMessage under "location" there is nothing to show, so the activity
        // finishes before any map view is added.
        LocationMessage locationMessage = getIntent().getParcelableExtra("location");
        if (locationMessage == null) {
            RLog.e(TAG, "location message is null, return directly!");
            finish();
            return;
        }
        mapContainer.addView(LocationSDKManager.getInstance().getMapView(),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        LocationSDKManager.getInstance().drawMarker(locationMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the map view from this container. An Android view can have only one parent, so
        // a view obtained again later could not otherwise be added elsewhere.
        mapContainer.removeAllViews();
    }

    @Override
    protected MapViewType getMapViewType() {
        return MapViewType.Preview;
    }
}
