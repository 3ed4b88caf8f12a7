package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import com.baidu.mapapi.map.UrlTileProvider;

import java.net.URL;

/**
 * Base UrlTileProvider that provide default implementation.
 */
public abstract class BaseUrlTileProvider extends UrlTileProvider {

    private static final String TAG = "BaseUrlTileProvider";

    /**
     * get tile width
     *
     * @return width
     */
    public abstract int getTileWidth();

    /**
     * get tile height
     *
     * @return height
     */
    public abstract int getTileHeight();

    /**
     * get Tile Url
     *
     * @param x    x
     * @param y    y
     * @param zoom zoom
     * @return URL
     */
    public abstract URL getTileUrl(int x, int y, int zoom);

    /**
     * get Tile Url
     *
     * @return URL
     */
    public String getTileUrl() {
        // Returns a fixed placeholder string, not a real address; per-tile addresses come from
        // getTileUrl(x, y, zoom).
        return "getTileUrl()";
    }
}
