// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVAMap (mini-program map SDK layer):
// SDK-neutral map object; every call goes to the provider's map when there is one.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;

public class RVAMap extends RVMapSDKNode<IAMap> {
    private final RVUiSettings mUiSettings = new RVUiSettings();
    private RVLocationSource mLocationSource;

    public RVAMap(IAMap sdkNode) {
        super(sdkNode, sdkNode);
    }

    public void animateCamera(RVCameraUpdate update) {
        if (mSDKNode != null && update != null && update.getSDKNode() != null) {
            mSDKNode.animateCamera(update.getSDKNode());
        }
    }

    public RVMarker addMarker(RVMarkerOptions options) {
        if (mSDKNode == null || options == null || options.getSDKNode() == null) {
            return new RVMarker(null);
        }
        return new RVMarker(mSDKNode.addMarker(options.getSDKNode()));
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.setInfoWindowAdapter(adapter == null ? null : new IAMap.IInfoWindowAdapter() {
            @Override
            public View getInfoWindow(IMarker marker) {
                return adapter.getInfoWindow(new RVMarker(marker));
            }

            @Override
            public View getInfoContents(IMarker marker) {
                return adapter.getInfoContents(new RVMarker(marker));
            }
        });
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(RVMarker marker);

        View getInfoContents(RVMarker marker);
    }

    /** The provider map here has no locating, overlays, projection or UI settings: the calls below are plain. */
    public static int LOCATION_TYPE_LOCATE(RVAMap map) {
        return 1;
    }

    public boolean isWebMapSdk() {
        return false;
    }

    public RVUiSettings getUiSettings() {
        return mUiSettings;
    }

    public RVProjection getProjection() {
        return new RVProjection();
    }

    public RVCircle addCircle(RVCircleOptions options) {
        return new RVCircle();
    }

    public RVTileOverlay addTileOverlay(RVTileOverlayOptions options) {
        return new RVTileOverlay();
    }

    public void setLocationSource(RVLocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mLocationSource != null) {
            if (enabled) {
                mLocationSource.activate(location -> { });
            } else {
                mLocationSource.deactivate();
            }
        }
    }

    public void setMyLocationType(int type) {
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }
}
