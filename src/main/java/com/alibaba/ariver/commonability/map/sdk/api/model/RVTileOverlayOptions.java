/*
 * Chainable tile overlay options whose SDK node comes from the factory for the given context. Each
 * setter forwards its value unchanged when a node exists and returns this. The general
 * tileProvider overload dispatches on the provider's runtime type to the binary or URL overload,
 * and logs and ignores any other type.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVTileOverlayOptions extends RVMapSDKNode<ITileOverlayOptions> {
    private static final String TAG = "RVTileOverlayOptions";

    public RVTileOverlayOptions(MapSDKContext context) {
        super(context);
        // With a null context the node stays null and every setter only returns this.
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        mSDKNode = factory != null ? factory.newTileOverlayOptions() : null;
    }

    public RVTileOverlayOptions diskCacheEnabled(boolean cacheEnabled) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheEnabled(cacheEnabled);
        }
        return this;
    }

    /**
     * The directory is forwarded without any check here, null included.
     */
    public RVTileOverlayOptions diskCacheDir(String dir) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheDir(dir);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheSize(int size) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions memoryCacheEnabled(boolean memoryCacheEnabled) {
        if (mSDKNode != null) {
            mSDKNode.memoryCacheEnabled(memoryCacheEnabled);
        }
        return this;
    }

    public RVTileOverlayOptions memCacheSize(int memCacheSize) {
        if (mSDKNode != null) {
            mSDKNode.memCacheSize(memCacheSize);
        }
        return this;
    }

    public RVTileOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * Binary is tested first, so a provider that is both a binary and a URL provider is set as
     * binary.
     */
    public RVTileOverlayOptions tileProvider(RVTileProvider tileProvider) {
        if (mSDKNode != null) {
            if (tileProvider == null) {
                // The cast picks one of the node's two tileProvider overloads, since a bare null
                // would be ambiguous; clearing goes through the binary form.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                if (tileProvider instanceof RVBinaryTileProvider) {
                    // The overload returns this, so returning its result keeps the chain intact.
                    return tileProvider((RVBinaryTileProvider) tileProvider);
                } else if (tileProvider instanceof RVUrlTileProvider) {
                    return tileProvider((RVUrlTileProvider) tileProvider);
                } else {
                    // An unknown provider type is only logged, so any provider set earlier stays
                    // in place.
                    RVLogger.w(TAG, "provider is not found " + tileProvider.getClass());
                }
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(RVUrlTileProvider tileProvider) {
        if (mSDKNode != null) {
            if (tileProvider == null) {
                // Clearing here uses the URL-typed overload, the counterpart of the binary clear
                // below.
                mSDKNode.tileProvider((ITileOverlayOptions.IUrlTileProvider) null);
            } else {
                // The wrapper is passed to the node as is, without unwrapping.
                mSDKNode.tileProvider(tileProvider);
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(RVBinaryTileProvider tileProvider) {
        if (mSDKNode != null) {
            if (tileProvider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                mSDKNode.tileProvider(tileProvider);
            }
        }
        return this;
    }
}
