/*
 * Forwards a tap on a map point of interest to the web page as an event carrying its coordinates,
 * name, id and the map element id. It then writes a debug line and closes all marker info windows.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class PoiClickListener extends H5MapController implements RVAMap.OnPOIClickListener{

    public PoiClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onPOIClick(RVPoi poi) {
        // With no page the method returns at once, before the info windows are closed as well.
        if (mMapContainer.getPage() == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "onPoiClick");
        try {
            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            // A null poi still sends an event, with only the element id inside data.
            if (poi != null) {
                RVLatLng position = poi.getCoordinate();
                if (position != null) {
                    data.put("latitude", position.getLatitude());
                    data.put("longitude", position.getLongitude());
                }
                data.put("name", poi.getName());
                data.put("id", poi.getPoiId());
            }
            data.put("element", mMapContainer.getElementId());
            param.put("data", data);
            // The event name depends on the container type: cube containers get "poiTap", all
            // others get the nbcomponent name.
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "poiTap" : "nbcomponent.map.bindpoitap", param);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onPoiTap");
            if (poi != null) {
                stringBuilder.append(" ");
                RVLatLng position = poi.getCoordinate();
                if (position != null) {
                    // The debug line puts longitude before latitude, for example "onPoiTap at
                    // 120.1,30.2 Park".
                    stringBuilder.append("at ").append(position.getLongitude()).append(",").append(position.getLatitude()).append(" ");
                }
                String name = poi.getName();
                if (!TextUtils.isEmpty(name)) {
                    stringBuilder.append(name);
                }
            }
            mMapContainer.debugLogger.d("MapContext", stringBuilder.toString());
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
            mMapContainer.reportController.reportException("PoiClickListener#onPOIClick", t.getMessage());
        }
        mMapContainer.markerController.hideAllInfoWindow();
    }

}
