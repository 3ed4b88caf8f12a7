// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.IAMap (mini-program map SDK layer): a
// provider's map object (camera, markers, info windows).
package com.alibaba.ariver.commonability.map.sdk.api;

import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;

public interface IAMap<T> extends IMapSDKNode<T> {
    void animateCamera(ICameraUpdate update);

    IMarker addMarker(IMarkerOptions options);

    void setInfoWindowAdapter(IInfoWindowAdapter adapter);

    interface IInfoWindowAdapter {
        View getInfoWindow(IMarker marker);

        View getInfoContents(IMarker marker);
    }
}
