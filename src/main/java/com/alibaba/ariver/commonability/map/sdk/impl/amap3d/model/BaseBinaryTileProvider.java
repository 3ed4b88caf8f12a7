/*
 * Adapts tile bytes produced by a subclass to the 3D AMap TileProvider. getTile asks getTileData
 * for the bytes of tile x, y at the given zoom and builds the result with Tile.obtain, using
 * getTileWidth and getTileHeight.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

public abstract class BaseBinaryTileProvider implements TileProvider {
    private static final String TAG = "BaseBinaryTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Tile noTile = TileProvider.NO_TILE;
        try {
            byte[] data = getTileData(x, y, zoom);
            // A null array and any exception while fetching or building the tile both give
            // NO_TILE; exceptions are logged first.
            if (data != null) {
                return Tile.obtain(getTileWidth(), getTileHeight(), data);
            } else {
                return noTile;
            }
        }catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return noTile;
    }

    public abstract byte[] getTileData(int x, int y, int zoom);
}
