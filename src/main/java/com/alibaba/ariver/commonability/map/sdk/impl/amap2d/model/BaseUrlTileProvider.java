/*
 * Supplies tiles to the 2D AMap TileProvider by asking the subclass for one URL per x, y and zoom.
 * It reads that stream fully into bytes and wraps them in a Tile sized by getTileWidth and
 * getTileHeight.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps2d.model.Tile;
import com.amap.api.maps2d.model.TileProvider;

import java.net.URL;

public abstract class BaseUrlTileProvider implements TileProvider {
    private static final String TAG = "BaseUrlTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        // A null URL gives NO_TILE before any stream is opened; an exception while opening or
        // reading is logged and also gives NO_TILE.
        if (url == null) {
            return TileProvider.NO_TILE;
        }

        Tile noTile = TileProvider.NO_TILE;
        try {
            return new Tile(getTileWidth(), getTileHeight(), IOUtils.readToByte(url.openStream()));
        }catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return noTile;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
