// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions (mini-program map SDK
// layer): a provider's tile overlay options, and the two kinds of tile source it takes.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.net.URL;

public interface ITileOverlayOptions<T> extends IMapSDKNode<T> {
    ITileOverlayOptions<T> diskCacheEnabled(boolean enabled);

    ITileOverlayOptions<T> diskCacheDir(String dir);

    ITileOverlayOptions<T> diskCacheSize(int size);

    ITileOverlayOptions<T> memoryCacheEnabled(boolean enabled);

    ITileOverlayOptions<T> memCacheSize(int size);

    ITileOverlayOptions<T> zIndex(float zIndex);

    ITileOverlayOptions<T> tileProvider(IUrlTileProvider provider);

    ITileOverlayOptions<T> tileProvider(IBinaryTileProvider provider);

    interface IUrlTileProvider {
        int getTileWidth();

        int getTileHeight();

        URL getTileUrl(int x, int y, int zoom);
    }

    interface IBinaryTileProvider {
        int getTileWidth();

        int getTileHeight();

        byte[] getTileData(int x, int y, int zoom);
    }
}
