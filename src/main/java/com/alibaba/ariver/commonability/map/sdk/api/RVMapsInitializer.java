/*
 * Static entry points that route map SDK setup calls to the maps initializer of the factory
 * matching a given SDK context. Each public method resolves that initializer first and returns
 * quietly when there is no factory or no initializer. Every forwarded call is wrapped so anything
 * the SDK throws is logged instead of reaching the caller. loadWorldGridMap is also gated by a
 * process-cached config switch, and getVersion falls back to an empty string.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapsInitializer {
    private static final String TAG = "RVMapsInitializer";
    /**
     * Null when no factory matches the context or the factory has no static initializer; every
     * caller treats null as nothing to do.
     */
    private static IMapsInitializer getMapsInitializer(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        return factory != null ? factory.staticMapsInitializer() : null;
    }

    public static void initialize(MapSDKContext context, Context applicationContext) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            // Catching Throwable keeps SDK errors, not only exceptions, from escaping the setup
            // call.
            try {
                initializer.initialize(applicationContext);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }


    public static void loadWorldGridMap(MapSDKContext context, boolean flag) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            // Skips the load only when the config reads "yes" in any letter case; a missing config
            // service, a null value or any other value lets the load go ahead.
            if (configService != null && "yes".equalsIgnoreCase(configService.getConfigWithProcessCache("ta_ignore_worldmap", null))) {
                return;
            }
            try {
                initializer.loadWorldGridMap(flag);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    public static void disableCachedMapDataUpdate(MapSDKContext context, boolean flag) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            try {
                initializer.disableCachedMapDataUpdate(flag);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }


    /**
     * A null logger clears the SDK's logger; otherwise the SDK gets an adapter created here that
     * captures the given logger.
     */
    public static void setExceptionLogger(MapSDKContext context, final RVExceptionLogger logger) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            try {
                if (logger == null) {
                    initializer.setExceptionLogger(null);
                } else {
                    initializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        @Override
                        public final void onException(Throwable throwable) {
                            // General SDK exceptions go to RVSDKErrorLogger rather than to the
                            // supplied logger.
                            RVSDKErrorLogger.log(throwable);
                        }

                        @Override
                        public final void onDownloaderException(int i, int j) {
                            // Only downloader failures reach the supplied logger, with both int
                            // codes passed on unchanged.
                            logger.onDownloaderException(i, j);
                        }
                    });
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }


    public static void setDownloadCoordinateConvertLibrary(MapSDKContext context, boolean flag) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            try {
                initializer.setDownloadCoordinateConvertLibrary(flag);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    /**
     * Returns the SDK's version string, or "" when there is no initializer or the call throws, so
     * callers cannot tell these two cases apart.
     */
    public static String getVersion(MapSDKContext context) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            try {
                return initializer.getVersion();
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
        return "";
    }


    /**
     * Unlike loadWorldGridMap, this call has no config switch and always forwards when an
     * initializer exists.
     */
    public static void loadWorldVectorMap(MapSDKContext context, boolean flag) {
        IMapsInitializer initializer = getMapsInitializer(context);
        if (initializer != null) {
            try {
                initializer.loadWorldVectorMap(flag);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

}
