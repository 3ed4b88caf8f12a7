// Stand-in for com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView (mini-program map SDK layer): a
// FrameLayout that hosts the chosen map SDK's view and passes the activity lifecycle on to it. The
// constructors run init, which lets the subclass create the SDK view (onCreateMapView).
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;

public abstract class BaseMapView extends FrameLayout implements MapSDKContext {
    protected RVAMapOptions mMapOptions;
    protected MapSDK mMapSDK;
    protected IMapView mSDKNode;
    private RVAMap mMap;

    public BaseMapView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public BaseMapView(Context context, RVAMapOptions options) {
        super(context);
        mMapOptions = options;
        init(context, null, 0);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        onCreateMapView(context, attrs, defStyle);
        if (mMapSDK == null && mSDKNode != null) {
            mMapSDK = mSDKNode.getMapSDK();
        }
    }

    protected abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyle);

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    public RVAMap getMap() {
        if (mMap == null && mSDKNode != null && mSDKNode.getMap() != null) {
            mMap = new RVAMap(mSDKNode.getMap());
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(outState);
        }
    }
}
