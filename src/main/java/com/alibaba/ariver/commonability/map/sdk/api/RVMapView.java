/*
 * Builds a map view whose content comes from a map SDK chosen at runtime, and embeds that SDK's
 * view as its only added child. init may force the web map when the caller gave no options and the
 * web SDK switch is on, then defers to the base init. onCreateMapView asks the factory resolved
 * for this view for a node, built from the options if any were set and otherwise from the
 * attribute set and style. It then enables the world vector map from the top app's config and adds
 * the SDK view, throwing if no view was produced.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Objects;

public class RVMapView extends BaseMapView {
    private static final String TAG = "RVMapView";

    /**
     * Matched with endsWith, so a resource name such as "pkg:id/map_200" selects the web map while
     * "pkg:id/map_2000" does not.
     */
    public static final String ID_ENABLE_FALLBACK = "_200";

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public RVMapView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
    }

    public RVMapView(Context context, RVAMapOptions options) {
        super(context, options);
    }

    /**
     * Has no initializer, so it is false unless set; when true, init picks the web map without
     * looking at the view id.
     */
    protected boolean mEnableFallback;

    @Override
    protected void init(Context context, AttributeSet attributeset, int defStyleAttr) {
        // Nothing changes unless the caller supplied no options and the web SDK switch is on;
        // options passed through the RVAMapOptions constructor always win.
        if (mMapOptions == null && RVMapSDKUtils.isWebSdkEnabled()) {
            if (mEnableFallback) {
                mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                // a view id whose resource name ends with the fallback suffix selects the web map
                int viewId = getId();
                // Views without an id have no resource name to test, so they keep the default SDK
                // choice.
                if (viewId != NO_ID) {
                    String resourceName = null;
                    try {
                        // An id with no matching resource makes getResourceName throw; the catch
                        // logs it and leaves resourceName null, so the native map is kept.
                        resourceName = context.getResources().getResourceName(viewId);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                    if (resourceName != null && resourceName.endsWith(ID_ENABLE_FALLBACK)) {
                        mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }
        // Runs last so the base init sees mMapOptions already decided.
        super.init(context, attributeset, defStyleAttr);
    }

    @Override
    protected void onCreateMapView(Context context, AttributeSet attributeset, int defStyleAttr) {
        // With no factory for this view, no node is created here, and the view check below throws
        // unless mSDKNode was already set.
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (factory != null) {
            factory.getClass().getSimpleName();
        }
        if (mMapOptions != null) {
            mMapOptions.getClass().getSimpleName();
        }
        Objects.toString(factory);
        if (factory != null) {
            if (mMapOptions != null) {
                // With options present, both the SDK kind and the node come from the options, and
                // the attribute set and style are ignored.
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newMapView(context, mMapOptions.getSDKNode());
            } else {
                // Uses the fullest constructor the inputs allow; for example, a view inflated from
                // XML with defStyleAttr 0 takes the two-argument form.
                if (attributeset != null && defStyleAttr != 0) {
                    mSDKNode = factory.newMapView(context, attributeset, defStyleAttr);
                } else if (attributeset != null) {
                    mSDKNode = factory.newMapView(context, attributeset);
                } else {
                    mSDKNode = factory.newMapView(context);
                }
            }
        }
        View mapView = mSDKNode != null ? mSDKNode.getMapView() : null;
        if (mapView == null) {
            throw new NullPointerException("map view is null");
        } else {
            if (mSDKNode != null) {
                // Read per top app id and false when the key is absent, so the world vector map
                // stays off by default.
                boolean tamapOpen = RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_native_world_vector", RVMapUtils.getTopAppId(), false);
                mSDKNode.loadWorldVectorMap(tamapOpen);
            }
            // Added only after the world vector setting is applied to the node.
            addView(mapView);
        }
    }


}
