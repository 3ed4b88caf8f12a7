/*
 * Static helpers that convert between local resource ids and file paths, plus video id, path,
 * deletion and free-space helpers. The id/path conversions choose a route by process. Inside the
 * tiny-app process they call through an H5IpcServer proxy obtained from H5EventHandlerService.
 * Elsewhere they call APMToolService directly. The remaining methods delegate straight to
 * framework utilities.
 */
package com.alipay.mediaflow.adapter;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.common.cleancache.CacheCleanerUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;

public class CanvasRecorderAdapter {
    private static String TAG = "CanvasRecorderAdapter";

    /**
     * Returns null when a needed service or proxy is missing or any Throwable is raised; the inner
     * catch logs proxy failures and then falls through to the final null.
     */
    public static String decodeToPathIPC(final String localId) {
        try {
            if (H5Utils.isInTinyProcess()) {
                H5EventHandlerService h5EventService = (H5EventHandlerService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5EventHandlerService.class
                        .getName());
                if (h5EventService != null) {
                    try {
                        H5IpcServer h5IpcServer = h5EventService.getIpcProxy(H5IpcServer.class);
                        if (h5IpcServer != null) {
                            return h5IpcServer.decodeToPath(localId);
                        }
                    } catch (Throwable t) {
                        LogProxy.e(TAG, t);
                    }
                }
            } else {
                APMToolService apmToolService = (APMToolService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class
                        .getName());
                if (apmToolService != null) {
                    String path = apmToolService.decodeToPath(localId);
                    LogProxy.d(TAG,"decodeToPathIPC, localId :" + localId + " path:" + path);
                    return path;
                } else {
                    LogProxy.e(TAG,"apmToolService ==null ");
                }
            }
        } catch (Throwable t) {
            LogProxy.e(TAG, t);
        }
        return null;
    }

    public static String encodeToLocalId(final String path) {
        try {
            if (H5Utils.isInTinyProcess()) {
                // Same routing as decodeToPathIPC, except that the tiny-process branch looks the
                // service up through H5Utils instead of the launcher's micro-application context.
                H5EventHandlerService h5EventService = (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                if (h5EventService != null) {
                    try {
                        H5IpcServer h5IpcServer = h5EventService.getIpcProxy(H5IpcServer.class);
                        if (h5IpcServer != null) {
                            return h5IpcServer.encodeToLocalId(path);
                        }
                    } catch (Throwable t) {
                        LogProxy.e(TAG, t);
                    }
                }
            } else {
                APMToolService apmToolService = (APMToolService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMToolService.class
                        .getName());

                if (apmToolService != null) {
                    String localId = apmToolService.encodeToLocalId(path);
                    LogProxy.d(TAG,"encodeToLocalId, localId :" + localId + " path:" + path);
                    return localId;
                } else {
                    LogProxy.e(TAG,"apmToolService ==null ");
                }
            }
        } catch (Throwable t) {
            LogProxy.e(TAG, t);
        }
        return null;
    }


    /**
     * resUrl must be non-null; it returns the id only for a resource-prefixed URL ending in
     * ".video", e.g. the prefix followed by "abc.video" gives "abc", while "abc.mp4" or any other
     * scheme gives "".
     */
    public static String getLocalId(String resUrl) {
        if (resUrl.startsWith("https://resource/")) {
            String localId = resUrl.replace("https://resource/", "");

            if (!TextUtils.isEmpty(localId)) {
                if (localId.endsWith(".video")) {
                    return localId.replace(".video", "");
                }
            }
        }
        return "";
    }

    public static String genVideoId(String encodeStr)
    {
        return VideoFileManager.getInstance().genVideoId("");
    }

    public static String generateVideoPath(String videoId) {
        return VideoFileManager.getInstance().generateVideoPath(videoId);
    }

    public static String localIdToUrl(String localId) {
        // Builds the URL form of a local id with the resource type fixed to "video".
        return H5ResourceHandlerUtil.localIdToUrl(localId, "video");
    }

    public static void deleteShortVideo(final String videoId) {
        // Resolved as an external service; the call assumes the lookup returns a non-null service.
        MultimediaVideoService mmVideoService = (MultimediaVideoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaVideoService.class.getName());
        mmVideoService.deleteShortVideo(videoId);
    }

    public static long getAvailableSize() {
        return CacheCleanerUtil.getAvailableSize();
    }
}
