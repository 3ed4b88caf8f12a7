// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.MetricsController (mini-program embedded
// map): converts dp to pixels with the container's display density.
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public class MetricsController extends H5MapController {
    public MetricsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public double convertDp(double dp) {
        Context context = mMapContainer.getContext();
        return context == null ? dp : dp * context.getResources().getDisplayMetrics().density;
    }
}
