/*
 * Controls whether the map shows its compass. fixCompassOnLoad, when the config asks for it,
 * applies the render data's showCompass setting. onRender makes sure the compass appears on the
 * first render when showCompass is -1. onCreate resets the flag for that first-render rule.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;

/**
 * 指南针 控制器
 */
public class CompassController extends H5MapController {

    protected boolean mHasShowForDefault = false;

    public CompassController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 初始固定指南针
     */
    public void fixCompassOnLoad() {
        // 固定指南针
        if (mMapContainer.configController.isFixCompassOnLoad()) {
            RVAMap aMap = mMapContainer.getMap();
            if (aMap != null) {
                MapData mapData = mMapContainer.renderController.getMapData();
                // The compass is hidden only when a setting exists with showCompass other than -1
                // or 1. For example, 0 hides it, while missing map data shows it.
                aMap.getUiSettings().setCompassEnabled(
                        mapData == null || mapData.setting == null
                                || mapData.setting.showCompass == -1
                                || mapData.setting.showCompass == 1);
            }
        }
    }

    public void onCreate() {
        mHasShowForDefault = false;
    }

    public void onRender(int showCompass) {
        // 保证 第一次的时候 一定能显示 指南针组件
        if (!mHasShowForDefault) {
            // If the map is null here, the flag stays false, so the next onRender tries again.
            if (showCompass == -1) {
                RVAMap aMap = mMapContainer.getMap();
                if (aMap != null) {
                    aMap.getUiSettings().setCompassEnabled(true);
                    mHasShowForDefault = true;
                }
            } else {
                // Any value other than -1 marks the first render as handled without touching the
                // compass.
                mHasShowForDefault = true;
            }
        }
    }
}
