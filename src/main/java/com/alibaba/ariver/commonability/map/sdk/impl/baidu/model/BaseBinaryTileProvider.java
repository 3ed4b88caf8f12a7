package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.baidu.mapapi.map.Tile;
import com.baidu.mapapi.map.TileProvider;

/**
 * Base Binary TileProvider that provide default implementation.
 */
public abstract class BaseBinaryTileProvider implements TileProvider {

    private static final String TAG = "BaseBinaryTileProvider";

    /**
     * get tile data
     */
    public abstract byte[] getTileData(int x, int y, int zoom);

    /**
     * get tile width
     */
    public abstract int getTileWidth();

    /**
     * get tile height
     */
    public abstract int getTileHeight();

    /**
     * get tile, or null when there is no data or loading fails
     */
    public Tile getTile(int x, int y, int zoom) {
        // Stays null unless getTileData returns bytes; a null array from the subclass means no
        // tile, so no Tile is built.
        byte[] data = null;
        try {
            data = getTileData(x, y, zoom);
            if (data != null) {
                return new Tile(getTileWidth(), getTileHeight(), data);
            }
        } catch (Exception e) {
            // Any exception from the subclass or Tile construction is logged and swallowed, so the
            // map sees a missing tile rather than a crash.
            RVLogger.e(TAG, e);
        }
        return null;
    }
}
