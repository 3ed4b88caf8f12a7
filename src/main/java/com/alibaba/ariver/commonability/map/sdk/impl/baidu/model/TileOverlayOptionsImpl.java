/*
 * Builds Baidu TileOverlayOptions from the framework's tile provider interfaces. Each tileProvider
 * overload wraps the given provider in an anonymous Baidu provider whose methods forward to it on
 * every call, so sizes, URLs and bytes come from the provider at tile-request time; passing null
 * sets the options' provider to null. Both adapters report the fixed display levels MIN_LEVEL and
 * MAX_LEVEL.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.baidu.mapapi.map.TileOverlayOptions;

import java.net.URL;

public class TileOverlayOptionsImpl extends BaiduMapSDKNode<TileOverlayOptions>
    implements ITileOverlayOptions<TileOverlayOptions> {

    /**
     * Upper bound returned by getMaxDisLevel in both adapters; MIN_LEVEL, 4, is the lower bound
     * returned by getMinDisLevel.
     */
    private static final int MAX_LEVEL = 21;
    private static final int MIN_LEVEL = 4;

    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        // The parameter is captured final by the adapter, so the adapter keeps calling this same
        // provider instance for as long as the options use it.
        if (null != tileProvider) {
            // Each call to getTileUrl(x, y, z) returns the caller's URL for that tile unchanged.
            mSDKNode.tileProvider(new BaseUrlTileProvider() {
                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int z) {
                    return tileProvider.getTileUrl(x, y, z);
                }

                public int getMaxDisLevel() {
                    return MAX_LEVEL;
                }

                public int getMinDisLevel() {
                    return MIN_LEVEL;
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        if (null != tileProvider) {
            // BaseBinaryTileProvider.getTile turns the bytes from getTileData into a Tile sized by
            // getTileWidth and getTileHeight, and yields null when the bytes are null or any
            // Exception is thrown, which it logs.
            mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public byte[] getTileData(int x, int y, int zoom) {
                    return tileProvider.getTileData(x, y, zoom);
                }

                public int getMaxDisLevel() {
                    return MAX_LEVEL;
                }

                public int getMinDisLevel() {
                    return MIN_LEVEL;
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        return this;
    }
}
