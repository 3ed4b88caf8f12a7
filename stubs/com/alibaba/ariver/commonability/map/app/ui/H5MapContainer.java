// Stand-in for com.alibaba.ariver.commonability.map.app.ui.H5MapContainer (mini-program embedded-map host): one
// <map> element of a page with its sub-controllers. The map engine is absent in this build, so the container has
// no map (getMap() is null) and events for the page are only logged.
package com.alibaba.ariver.commonability.map.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.RenderOptimizer;
import com.alibaba.ariver.commonability.map.app.core.ResourceLoader;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLoggerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MetricsController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class H5MapContainer {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean debuggable;
    public final ConfigController configController = new ConfigController();
    public final MetricsController metricsController = new MetricsController(this);
    public final RenderController renderController = new RenderController(this);
    public final ReportController reportController = new ReportController();
    public final MarkerController markerController = new MarkerController();
    public final SmoothMoveMarkerController smoothMoveMarkerController = new SmoothMoveMarkerController();
    public final SmoothMovePolylineController smoothMovePolylineController = new SmoothMovePolylineController();
    public final DebugLoggerController debugLogger = new DebugLoggerController();
    public final AppInfoController appInfoController = new AppInfoController(this);
    public final ResourceLoader resourceLoader = new ResourceLoader();
    public final RenderOptimizer renderOptimizer = new RenderOptimizer();
    private final WeakReference<Context> mContext;
    private final WeakReference<Page> mPage;
    private final String mAppId;
    private final String mElementId;

    public H5MapContainer(Context context, Page page, String appId, String elementId) {
        mContext = new WeakReference<>(context);
        mPage = new WeakReference<>(page);
        mAppId = appId;
        mElementId = elementId;
    }

    public Context getContext() {
        return mContext.get();
    }

    public Page getPage() {
        return mPage.get();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getElementId() {
        return mElementId;
    }

    /** No map engine here: there is never a map. */
    public RVAMap getMap() {
        return null;
    }

    public boolean isCubeContainer() {
        return false;
    }

    public void sendToWeb(String event, JSONObject param) {
        RVLogger.d("RVEmbedMapView", "sendToWeb " + event + ": " + param);
    }
}
