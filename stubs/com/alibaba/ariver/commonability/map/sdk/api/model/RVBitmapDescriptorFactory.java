// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory (mini-program
// map SDK layer): makes marker icons through the map SDK of the context.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public final class RVBitmapDescriptorFactory {
    private RVBitmapDescriptorFactory() {
    }

    public static RVBitmapDescriptor fromResource(MapSDKContext context, int resId) {
        IMapSDKFactory factory = context != null ? MapSDKManager.INSTANCE.getFactoryByContext(context) : null;
        return new RVBitmapDescriptor(factory != null ? factory.bitmapDescriptorFromResource(resId) : null);
    }

    /** The provider factories make icons from resources only, so a bitmap gives an empty icon. */
    public static RVBitmapDescriptor fromBitmap(MapSDKContext context, android.graphics.Bitmap bitmap) {
        return new RVBitmapDescriptor(null);
    }
}
