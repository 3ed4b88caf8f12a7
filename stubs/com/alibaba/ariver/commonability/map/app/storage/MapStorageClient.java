// Stand-in for com.alibaba.ariver.commonability.map.app.storage.MapStorageClient (mini-program embedded map): posts
// the user's location to the map storage service. That service is not part of this build; the post is logged.
package com.alibaba.ariver.commonability.map.app.storage;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public enum MapStorageClient {
    INSTANCE;

    public void postLocation(Page page, RVDPoint point) {
        RVLogger.d("RVEmbedMapView", "postLocation not available: " + (point == null ? null : point.x + "," + point.y));
    }
}
