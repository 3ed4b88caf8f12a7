/*
 * Keeps at most one tile overlay on the map. setTileOverlay removes the current overlay through
 * clear, unless fast rendering is on and the new data equals the last applied. It then adds a new
 * overlay whose provider comes from createProvider. That provider either hands URLs to the map SDK
 * to fetch, or, for a custom loader on a non-web map, fetches bytes itself. The custom loader
 * checks the in-memory BinaryCache, then a per-app FileCache, then the network, and writes fresh
 * downloads back to both caches. The two fields are set together after a successful add and
 * cleared together in clear.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.commonability.map.app.core.BinaryCache;
import com.alibaba.ariver.commonability.map.app.data.TileOverlay;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBinaryTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;

/**
 * tileoverlay
 */
public class TileOverlayController extends H5MapController {

    /**
     * Handle returned by addTileOverlay; non-null means an overlay is currently on the map.
     */
    private RVTileOverlay mTileOverlayElement;
    /**
     * The data that built mTileOverlayElement, compared against new data on the fast-render path.
     */
    private TileOverlay mTileOverlayData;

    public TileOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void clear() {
        // Both fields are set and cleared together, so a null element means there is nothing to
        // remove.
        if (this.mTileOverlayElement == null) {
            return;
        }

        this.mTileOverlayElement.remove();

        this.mTileOverlayElement = null;
        this.mTileOverlayData = null;
    }

    public void setTileOverlay(RVAMap aMap, final TileOverlay tileOverlay) {
        // Nothing is shown and nothing is requested, so there is no work.
        if (this.mTileOverlayElement == null && tileOverlay == null) {
            return;
        }

        // With fast rendering enabled, equal data keeps the existing overlay instead of rebuilding
        // it.
        if (this.mMapContainer.configController.isRenderTileOverlayFast()
            && H5MapUtils.equals(this.mTileOverlayData, tileOverlay)) {
            return;
        }

        // Clearing comes before the null check, so passing null removes the current overlay.
        this.clear();

        if (tileOverlay == null) {
            return;
        }

        try {
            // SDK disk caching is off; on the binary path, tiles are persisted through FileCache
            // by the provider instead.
            RVTileOverlayOptions op = new RVTileOverlayOptions(aMap)
                .tileProvider(this.createProvider(aMap, tileOverlay))
                .diskCacheEnabled( false )
                .memoryCacheEnabled( true )
                .zIndex(tileOverlay.zIndex);

            // Applied only when the config asks for a custom cache size.
            if (this.mMapContainer.configController.isCustomTileOverlayCacheSize()) op.memCacheSize(1024);

            // The fields are assigned only after the add returns, so a throw leaves both null
            // after the earlier clear.
            this.mTileOverlayElement = aMap.addTileOverlay(op);
            this.mTileOverlayData = tileOverlay;
        }catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
            this.mMapContainer.reportController.reportException("TileOverlayController#setTileOverlay", t.getMessage());
        }

    }

    /**
     * The binary provider is chosen only when custom loading is enabled and the map is not the web
     * SDK; every other case uses the URL provider.
     */
    public RVTileProvider createProvider(final RVAMap aMap, final TileOverlay tileOverlay) {
        // 如果允许自定义瓦图获取, 且适配器不是web地图,使用自定义下载瓦图逻辑, 其他默认
        if (this.mMapContainer.configController.isCustomTileOverlayDataLoader() && !aMap.isWebMapSdk()) {
            return new RVBinaryTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
                @Override
                public byte[] getTileData(final int x, final int y, int zoom) {
                    // Returned as-is at the end, so an empty URL or an early failure yields null.
                    byte[] data = null;
                    try {
                        final String tileUrl = tileOverlay.getTileUrl(x, y, zoom);
                        if (TextUtils.isEmpty(tileUrl)) return null;

                        // 当web缓存启用, 从缓存中读取
                        final Context context = mMapContainer.getContext();
                        FileCache fileCache = null;
                        if (mMapContainer.configController.isMapWebCacheEnabled()) {
                            // Lookup order is memory, then file, then network. A cached empty
                            // array is neither returned here nor replaced below, so it is what the
                            // method returns.
                            data = BinaryCache.INSTANCE.getCacheOfWeb(tileUrl);
                            if (data != null && data.length > 0) {
                                return data;
                            }

                            if (data == null) {
                                String appId = mMapContainer.getAppId();

                                fileCache = new FileCache(context, appId, "");
                                String filePath = fileCache.getCachePath(context, tileUrl);
                                File file = new File(filePath);
                                // A missing file has length 0, so it falls through to the network
                                // step.
                                if (file.length() > 0) {
                                    data = H5IOUtils.fileToByte(file);
                                    RVLogger.d("RVEmbedMapView",
                                        "TileOverlay load file : " + (data != null ? data.length : 0) + " " + tileUrl);
                                    if (data != null && data.length > 0) {
                                        // File hits are copied into the memory cache, so the next
                                        // request for the same URL skips disk.
                                        BinaryCache.INSTANCE.putCacheOfWeb(tileUrl, data);
                                        return data;
                                    }
                                }
                            }
                        }

                        // 从网络获取
                        if (data == null) {
                            data = H5MapUtils.readToByte(new URL(tileUrl).openStream());
                            RVLogger.d("RVEmbedMapView",
                                "TileOverlay load web : " + (data != null ? data.length : 0) + " " + tileUrl);
                        }

                        // Final copies let the IO task below capture these values.
                        final byte[] fileData = data;
                        final FileCache fileCacheFinal = fileCache;
                        // Write-back happens only with the web cache enabled and non-empty bytes.
                        // The memory cache is updated at once on this thread, while the disk write
                        // is deferred to the IO executor.
                        if (fileData != null && (mMapContainer.configController.isMapWebCacheEnabled() && fileData.length > 0)) {
                            BinaryCache.INSTANCE.putCacheOfWeb(tileUrl, data);

                            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Decoding first means only bytes that form a valid bitmap
                                        // are written to disk.
                                        Bitmap decodeImg = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
                                        if (decodeImg != null) {

                                            FileCache fileCache = fileCacheFinal;
                                            // Reuses the FileCache made during lookup when there
                                            // is one, otherwise builds one for the same app.
                                            if (fileCache == null) {
                                                fileCache = new FileCache(context, mMapContainer.getAppId(), "");
                                            }
                                            String filePath = fileCache.getCachePath(context, tileUrl);
                                            boolean isSuccess = H5MapUtils.writeStreamToFile(
                                                new ByteArrayInputStream(fileData), new File(filePath));
                                            if (isSuccess) {
                                                RVLogger.w("RVEmbedMapView", "TileOverlay write success: " + tileUrl);
                                            }
                                        } else {
                                            RVLogger.w("RVEmbedMapView", "TileOverlay write error: " + tileUrl);
                                        }
                                    } catch (Throwable t) {
                                        RVLogger.e("RVEmbedMapView", t);
                                    }
                                }
                            });
                        }
                    } catch(Exception e) {
                        RVLogger.e("RVEmbedMapView", e);
                        mMapContainer.reportController.reportParamError(5);
                        mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter", e.getMessage());
                    }
                    return data;
                }
            };
        }

        // Fallback provider: it returns a URL and leaves fetching to the map SDK.
        return new RVUrlTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    String url = tileOverlay.getTileUrl(x, y, zoom);
                    // A null or malformed URL string throws here and is caught, so the tile URL
                    // becomes null.
                    return new URL(url);
                } catch(Exception e) {
                    RVLogger.e("RVEmbedMapView", e);
                    mMapContainer.reportController.reportParamError(5);
                    mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter", e.getMessage());
                }
                return null;
            }
        };
    }
}
