/*
 * Configures 3D AMap TileOverlayOptions through chained setters that write straight into the
 * wrapped options object and return this. The two tileProvider overloads turn an IUrlTileProvider
 * or IBinaryTileProvider into an SDK TileProvider. Each does this by subclassing the 3D
 * BaseUrlTileProvider or BaseBinaryTileProvider anonymously. Tile size and data are then read from
 * the caller's provider each time the SDK asks for a tile, not copied when the overlay is
 * configured.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.TileProvider;

import java.net.URL;

public class TileOverlayOptionsImpl extends AMap3DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {

    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    /**
     * Cache flags, sizes and paths are passed on unchanged; no range or null check happens here.
     */
    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enable) {
        mSDKNode.diskCacheEnabled(enable);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String path) {
        mSDKNode.diskCacheDir(path);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        mSDKNode.diskCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enable) {
        mSDKNode.memoryCacheEnabled(enable);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        mSDKNode.memCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        if (tileProvider != null) {
            // The adapter forwards width, height and URL lookups to the caller's provider on every
            // call. Fetching, error logging and the NO_TILE fallback for a null URL or a failed
            // read come from BaseUrlTileProvider.
            TileProvider provider = new BaseUrlTileProvider() {
                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    return tileProvider.getTileUrl(x, y, zoom);
                }
            };

            mSDKNode.tileProvider(provider);
        } else {
            // Null is passed to the SDK as is, not wrapped, so no adapter ever holds a null
            // delegate.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        if (tileProvider != null) {
            // The same adapter pattern for raw bytes: a null array from getTileData, or any
            // exception, becomes NO_TILE inside BaseBinaryTileProvider.
            TileProvider provider = new BaseBinaryTileProvider() {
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
            };

            // Both overloads call the same SDK setter, so whichever overload runs last decides the
            // provider handed to the options.
            mSDKNode.tileProvider(provider);
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }
}
