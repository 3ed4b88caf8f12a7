/*
 * Hides map markers that overlap on screen and recomputes the hidden set as the camera moves.
 * onMarkersChanged decides whether any marker asks for camera-driven collision. The two camera
 * callbacks run a pass only when that flag is set, the map is not the web SDK and the config
 * enables collision. Each pass projects the eligible markers to screen points, orders them by
 * rank, and groups nearby ones through GridDistance. It then compares the result with
 * mCollisionHideMarkers, which carries the previous pass's hidden markers into the next pass.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerCollisionController extends H5MapController{

    /**
     * Set only by onMarkersChanged, so it stays false and the camera callbacks do nothing until
     * that method has run.
     */
    protected boolean mWatchCamera;
    /**
     * Markers hidden by the last collision pass, keyed as in that pass's result; it is replaced
     * wholesale at the end of each pass so the next pass can tell new collisions from released
     * ones.
     */
    protected ConcurrentHashMap<String, H5MapMarker> mCollisionHideMarkers = new ConcurrentHashMap<>();

    public MarkerCollisionController(H5MapContainer mapContainer){
        super(mapContainer);
    }

    /**
     * Recomputes the flag from scratch: it is reset to false first, so removing the last marker
     * that asks for camera watching turns watching off, and an empty marker map leaves it false.
     */
    public void onMarkersChanged() {
        mWatchCamera = false;
        if (mMapContainer.markerController.h5MapMarkers.size() != 0) {
            for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
                if (entry.getValue().isWatchCameraForCollision()) { // 如果有任一一个为true，则代表需要监听
                    mWatchCamera = true;
                    break;
                }
            }
        }
    }

    public boolean isWatchCamera(){
        return mWatchCamera;
    }

    /**
     * Runs while the camera moves and always passes relocating as false, a value that only appears
     * in the debug log.
     */
    public void onCameraChanging(RVCameraPosition cameraPosition) {
        if (mWatchCamera) {
            RVAMap aMap = mMapContainer.getMap();
            if (aMap != null && aMap.isWebMapSdk()) { // Web地图SDK不处理
                return;
            }
            if (mMapContainer.configController.isMapDoCollisionEnabled()) {
                // Failures are logged and swallowed so one bad marker does not break the camera
                // callback.
                try {
                    doCollisionMarkers(cameraPosition, false);
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
            }
        }
    }

    /**
     * Same guards as onCameraChanging; relocating is passed on only for the debug log.
     */
    public void onCameraChanged(RVCameraPosition cameraPosition, boolean relocating) {
        if (mWatchCamera) {
            RVAMap aMap = mMapContainer.getMap();
            if (aMap != null && aMap.isWebMapSdk()) { // Web地图SDK不处理
                return;
            }
            if (mMapContainer.configController.isMapDoCollisionEnabled()) {
                try {
                    doCollisionMarkers(cameraPosition, relocating);
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
            }
        }
    }

    /**
     * Applies a fresh collision result to every marker. Example: if the last pass hid {A} and this
     * one yields {B}, then B is counted as added, and A is counted as deleted with its collision
     * flag and clustered root cleared. The log then reports add 1, delete 1, total 1.
     */
    private void doCollisionMarkers(RVCameraPosition cameraPosition, boolean relocating) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "doCollisionMarkers: "
                        + cameraPosition.target.getLatitude() + "," + cameraPosition.target.getLongitude()
                        + " " + cameraPosition.zoom + " " + relocating);
        }
        RVProjection projection = mMapContainer.getMap().getProjection();
        Map<String, H5MapMarker> addCollisionMarkers = new HashMap<>();
        Map<String, H5MapMarker> deleteCollisionMarkers = new HashMap<>();
        Map<String, H5MapMarker> collisionMarkers = doCollisionMarkers(projection);
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            String markerId = entry.getKey();
            H5MapMarker h5MapMarker = entry.getValue();
            // A marker that was already hidden in the last pass gets no state-change call, so
            // unchanged hidden markers are not refreshed on every camera tick.
            if (collisionMarkers.containsKey(markerId)) { // 碰撞点
                if (!mCollisionHideMarkers.containsKey(markerId)) {
                    // 新的
                    addCollisionMarkers.put(markerId, h5MapMarker);
                    h5MapMarker.onClusterStateChanged();
                }
                continue;
            }
            if (mCollisionHideMarkers.containsKey(markerId)) {
                // 已删除的
                deleteCollisionMarkers.put(markerId, h5MapMarker);
                h5MapMarker.setClusteredRoot(null);
                h5MapMarker.setCollision(false);
            }
            // Every marker outside the new collision set gets this call, whether or not its state
            // actually changed.
            h5MapMarker.onClusterStateChanged();
        }

        // Clear then putAll makes the new result the whole hidden set, so markers that were
        // removed from the marker map drop out of it too.
        mCollisionHideMarkers.clear();
        mCollisionHideMarkers.putAll(collisionMarkers);

        RVLogger.d("RVEmbedMapView", "add collision " + addCollisionMarkers.size() + " markers" + " and delete collision " + deleteCollisionMarkers.size() + " markers" +
                " with total collision " + collisionMarkers.size() + " markers");
    }

    /**
     * Returns the markers to hide, keyed by marker id; the map is empty when there is no collision
     * config or no context. Only markers that can collide, are visible and are not clustered take
     * part, and each one's screen location is refreshed here from the current projection.
     */
    private Map<String, H5MapMarker> doCollisionMarkers(RVProjection projection) {
        Map<String, H5MapMarker> collisionMarkers = new HashMap<>();
        MarkerCollision markerCollision = mMapContainer.renderController.getMarkerCollision();
        if (markerCollision == null) {
            return collisionMarkers;
        }
        if (mMapContainer.getContext() == null) {
            return collisionMarkers;
        }
        List<Cell> cells = new ArrayList<>();
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker h5MapMarker = entry.getValue();
            if (!h5MapMarker.canCollision() || !h5MapMarker.isVisible() || h5MapMarker.isClustered()) { // 不可碰撞、不可见或者是已被聚合的Marker不处理
                continue;
            }
            h5MapMarker.screenLocation = projection.toScreenLocation(h5MapMarker.getPosition());
            cells.add(new Cell(h5MapMarker));
        }

        // 按rank从高到低排序
        Collections.sort(cells, new Comparator<Cell>() {
            @Override
            public int compare(Cell cell1, Cell cell2) {
                if (cell1.target instanceof H5MapMarker && cell2.target instanceof H5MapMarker) {
                    H5MapMarker marker1 = (H5MapMarker) cell1.target;
                    H5MapMarker marker2 = (H5MapMarker) cell2.target;
                    if (marker1.marker != null && marker2.marker != null &&
                            marker1.marker.rank != null && marker2.marker.rank != null
                    ) {
                        return marker2.marker.rank.compareTo(marker1.marker.rank);
                    }
                }
                return 0;
            }
        });
        // The configured distance is in dp; it is converted to pixels and truncated to int to
        // match the screen locations computed above.
        int collisionDistance = (int) mMapContainer.metricsController.convertDp(markerCollision.collisionDistance);
        List<Cell> bests = GridDistance.collision(cells, collisionDistance);
        for (Cell cell : bests) {
            // Returned cells whose target is a marker are left alone. A cell with any other target
            // is treated as a group: its refer holds the marker kept visible and its children are
            // the group members.
            if (!(cell.target instanceof H5MapMarker)) {
                if (cell.refer != null && cell.refer.target instanceof H5MapMarker) {
                    H5MapMarker bestMarker = (H5MapMarker) cell.refer.target;
                    bestMarker.setCollision(false);
                    List<H5MapMarker> collisionCells = new ArrayList<>();
                    for (Cell childCell : cell.children) {
                        if (childCell.target instanceof H5MapMarker) {
                            H5MapMarker childMarker = (H5MapMarker) childCell.target;
                            // Every group member except the kept marker is flagged as collided.
                            // Members without an id are flagged but not returned, so they never
                            // enter the hidden set.
                            if (childMarker != bestMarker) {
                                childMarker.setCollision(true);
                                collisionCells.add(childMarker);

                                if (!TextUtils.isEmpty(childMarker.id)) {
                                    collisionMarkers.put(childMarker.id, childMarker);
                                }
                            }
                        } else {
                            RVLogger.w("RVEmbedMapView", "cell child target is not marker");
                        }
                    }
                } else {
                    RVLogger.w("RVEmbedMapView", "cell refer is not marker");
                }
            }
        }
        return collisionMarkers;
    }

}
