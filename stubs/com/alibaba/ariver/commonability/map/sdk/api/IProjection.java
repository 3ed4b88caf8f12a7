// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.IProjection (mini-program map SDK layer): a
// provider's screen/coordinate conversion.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;

public interface IProjection {
    ILatLng fromScreenLocation(Point point);
}
