/*
 * Redraws the map's circles as a whole list. setCircles first removes every circle added earlier
 * through clear, then adds one circle per entry in the given list. Each added RVCircle is kept in
 * mAllCircles so the next clear can remove it. Colors go through convertRGBAColor, and stroke
 * width is converted from dp.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 圆形 控制器
 */
public class CircleController extends H5MapController {

    /**
     * This list holds every circle added by setCircles and is the only record clear uses for
     * removal.
     */
    private List<RVCircle> mAllCircles = new CopyOnWriteArrayList<>();

    public CircleController(H5MapContainer context) {
        super(context);
    }

    /**
     * 清除 circle
     */
    public void clear() {
        if (mAllCircles.size() == 0) {
            return;
        }
        for (RVCircle circle : mAllCircles) {
            circle.remove();
        }
        mAllCircles.clear();
    }

    /**
     * 设置圆形
     */
    public void setCircles(RVAMap aMap, List<Circle> circles) {
        // Because clear runs before the null check, passing null removes all circles and adds
        // none.
        clear();
        if (circles == null) {
            return;
        }

        for (Circle circle : circles) {
            RVCircleOptions rvCircleOptions = new RVCircleOptions(aMap);
            rvCircleOptions.center(new RVLatLng(aMap, circle.latitude, circle.longitude));
            rvCircleOptions.strokeColor(H5MapUtils.convertRGBAColor(circle.color));
            rvCircleOptions.fillColor(H5MapUtils.convertRGBAColor(circle.fillColor));
            // A stroke width of -1 means none was given, and the map's default width is used. Any
            // other value is converted through metricsController.convertDp.
            if (circle.strokeWidth != -1){
                float convertStrokeWidth = (float) mMapContainer.metricsController.convertDp(circle.strokeWidth);
                rvCircleOptions.strokeWidth(convertStrokeWidth);
            }

            // The radius is passed through unchanged, unlike the stroke width.
            rvCircleOptions.radius(circle.radius);
            RVCircle rvCircle = aMap.addCircle(rvCircleOptions);
            mAllCircles.add(rvCircle);
        }
        RVLogger.d("RVEmbedMapView", "setCircles");
    }
}
