/*
 * Loads the native libraries for three media features (an engine core, a player and a pusher) at
 * most once per process each, using one volatile flag per feature. The player and pusher loaders
 * run the same steps: load shared dependencies, read a config switch, and check for the
 * dynamic-library bundle, requesting a download if it is absent. They then load the feature's
 * three libraries either from a plugin library directory or from the libraries packaged with the
 * app. A flag is set only when its path runs to the end, so a call that throws early is retried in
 * full by the next call.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class SysLoadLib {
    private static final String TAG = "SysLoadLibsUtilMFlowJ";
    private static volatile boolean isXMCoreLoaded = false;
    private static volatile boolean isPlayerLoaded = false;
    private static volatile boolean isPusherLoaded = false;
    private static volatile boolean hasDownloadedBundle = false;

    /**
     * Only the player and pusher loaders use this bundle name: they check whether it is present
     * and request it when it is not.
     */
    public static final String BUNDLE_DYNAMIC_SO = "android-phone-wallet-beedynamicso";
    public static final String BUNDLE_XNN_EXT = "android-phone-mobilecommon-xnnext";
    public static final String BUNDLE_SLAM_BUILD = "android-phone-wallet-slam";

    /**
     * Catches only Exception and logs it. One failed packaged library therefore does not stop the
     * next, and the caller still sets its loaded flag. An Error passes through to the caller's
     * Throwable handler.
     */
    private static void loadLibrary(String libName) {
        try {
            LibraryLoadUtils.loadLibrary(libName, false);
        } catch (Exception e) {
            LogProxy.e("SysLoadLibsUtil", "loadLibrary failed, libName=" + libName);
        }
    }

    /**
     * Loads three libraries in a fixed order. A failure in any one skips the rest, returns false
     * and leaves the flag unset, so the next call starts again from the first library. Once a call
     * succeeds, every later call returns true at once.
     */
    public static boolean loadLibrariesForXMCore() {
        if (isXMCoreLoaded) {
            LogProxy.d(TAG, "loadLibrariesForXMCore, already loaded!");
            return true;
        }

        try {
            LibraryLoadUtils.loadLibrary("cvenginelite", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libcvenginelite.so done");

            LibraryLoadUtils.loadLibrary("xnn", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libxnn.so done");

            LibraryLoadUtils.loadLibrary("xmcore", false);
            LogProxy.d(TAG, "loadLibrariesForXMCore enter, load libxmcore.so done");
        }
        catch(Throwable t) {
            LogProxy.e(TAG, t);
            return false;
        }
        isXMCoreLoaded = true;
        LogProxy.d(TAG, "loadLibrariesForXMCore finished!");
        return true;
    }

    public static void loadLibrariesForPlayer() {
        if (isPlayerLoaded) {
            LogProxy.d(TAG, "loadLibrariesForPlayer, already loaded!");
            return;
        }

        try {
            LogProxy.d(TAG, "loadLibrariesForPlayer enter");

            LibraryLoadUtils.loadLibrary("openssl", false);
            LibraryLoadUtils.loadLibrary("c++_shared", false);
            LibraryLoadUtils.loadLibrary("zstd", false);
            LibraryLoadUtils.loadLibrary("Bifrost", false);
            LibraryLoadUtils.loadLibrary("antplayer-netcache", false);

            boolean loadDynamicSo = false;
            String enableDynamic = "";
            final String DefaultKey = "beevideo_use_dynamic_so_for_player";
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (null != configService) {
                enableDynamic = configService.getConfig(DefaultKey);
                // Dynamic loading needs the value to be exactly "true", case-sensitive. A missing
                // ConfigService or any other value leaves loadDynamicSo false.
                loadDynamicSo = !TextUtils.isEmpty(enableDynamic) && enableDynamic.equals("true");
            }

            boolean dynamicBundleExist = BundleUtil.isBundleExist(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            LogProxy.d(TAG, "loadLibrariesForPlayer enter, loadDynamicSo=" + loadDynamicSo + ", dynamicBundleExist=" + dynamicBundleExist);


            // When the bundle is absent, a silent download is requested, but this call still takes
            // the packaged path and sets the flag. Within this process, later calls return early,
            // so the downloaded bundle is only used by a later process.
            if (!dynamicBundleExist) {
                BundleUtil.downloadBundleSilently(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            }

            // Both conditions must hold: the switch is on and the bundle is already present.
            if (loadDynamicSo && dynamicBundleExist) {
                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load dynamic dynamic");
                try {
                    // A missing directory throws into the catch below, which falls back to the
                    // packaged libraries.
                    File dynamicFile = new File("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/");
                    if (!dynamicFile.exists()) {
                        LogProxy.e(TAG, "loadLibrariesForPlayer failed, dynamicPath not exits");
                        throw new Exception("Dynamic Path not exists!");
                    }

                    // System.mapLibraryName turns "mediaflow4x" into "libmediaflow4x.so" on
                    // Android, so each System.load gets an absolute file path inside the
                    // directory.
                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("mediaflow4x"));
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load mediaflow4x done");

                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("ijkffmpeg4x"));
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load ijkffmpeg4x done");

                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("mfplayer4x"));
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load mfplayer4x.so done");

                    isPlayerLoaded = true;
                } catch (Throwable t) {
                    // Any Throwable here leads to all three libraries being requested again by
                    // their packaged names, even if one or two already loaded from the directory.
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, exception occurs when load Dynamic Libraries, load static libraries instead");
                    loadLibrary("mediaflow4x");
                    loadLibrary("ijkffmpeg4x");
                    loadLibrary("mfplayer4x");

                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
                    isPlayerLoaded = true;
                }
            } else {
                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries");
                loadLibrary("mediaflow4x");
                loadLibrary("ijkffmpeg4x");
                loadLibrary("mfplayer4x");

                LogProxy.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
                isPlayerLoaded = true;
            }
        } catch(Throwable t) {
            // Reached when a shared dependency load or the config or bundle lookup throws.
            // isPlayerLoaded stays false, so the next call repeats every step.
            LogProxy.e(TAG, t);
            return;
        }
    }

    /**
     * Pusher counterpart of loadLibrariesForPlayer. It uses its own config key and the
     * isPusherLoaded flag, and mfpusher4x in place of mfplayer4x; mediaflow4x and ijkffmpeg4x are
     * requested by both loaders.
     */
    public static void loadLibraries() {
        if (isPusherLoaded) {
            LogProxy.d(TAG, "loadLibraries, already loaded!");
            return;
        }

        try {
            LogProxy.d(TAG, "loadLibrariesForPusher enter");

            // Only these two shared dependencies come before the feature libraries here, fewer
            // than the player path loads.
            LibraryLoadUtils.loadLibrary("openssl", false);
            LibraryLoadUtils.loadLibrary("c++_shared", false);

            boolean loadDynamicSo = false;
            String enableDynamic = "";
            final String DefaultKey = "beevideo_use_dynamic_so_for_pusher";
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (null != configService) {
                enableDynamic = configService.getConfig(DefaultKey);
                loadDynamicSo = !TextUtils.isEmpty(enableDynamic) && enableDynamic.equals("true");
            }

            boolean dynamicBundleExist = BundleUtil.isBundleExist(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            LogProxy.d(TAG, "loadLibrariesForPusher enter, loadDynamicSo=" + loadDynamicSo + ", dynamicBundleExist=" + dynamicBundleExist);

            if (!dynamicBundleExist) {
                BundleUtil.downloadBundleSilently(LauncherApplicationAgent.getInstance().getApplicationContext(), BUNDLE_DYNAMIC_SO);
            }

            // Same rule as the player path: dynamic loading needs the switch exactly "true" and
            // the bundle already installed.
            if (loadDynamicSo && dynamicBundleExist) {
                LogProxy.d(TAG, "loadLibrariesForPusher enter, load dynamic dynamic");
                try {
                    File dynamicFile = new File("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/");
                    if (!dynamicFile.exists()) {
                        LogProxy.e(TAG, "loadLibrariesForPusher failed, dynamicPath not exits");
                        throw new Exception("Dynamic Path not exists!");
                    }

                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("mediaflow4x"));
                    LogProxy.d(TAG, "loadLibrariesForPlayer enter, load libmediaflow done");

                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("ijkffmpeg4x"));
                    LogProxy.d(TAG, "loadLibrariesForPusher enter, load libijkffmpeg.so done");

                    System.load("/data/data/com.eg.android.AlipayGphone/app_plugins_lib/" + System.mapLibraryName("mfpusher4x"));
                    LogProxy.d(TAG, "loadLibrariesForPusher enter, load libmfpusher.so done");

                    isPusherLoaded = true;
                } catch (Throwable t) {
                    LogProxy.d(TAG, "loadLibrariesForPusher enter, exception occurs when load Dynamic Libraries, load static libraries instead");

                    loadLibrary("mediaflow4x");
                    loadLibrary("ijkffmpeg4x");
                    loadLibrary("mfpusher4x");

                    LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries done");
                    isPusherLoaded = true;
                }
            } else {
                LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries");
                loadLibrary("mediaflow4x");
                loadLibrary("ijkffmpeg4x");
                loadLibrary("mfpusher4x");

                LogProxy.d(TAG, "loadLibrariesForPusher enter, load static libraries done");
                isPusherLoaded = true;
            }
        } catch(Throwable t) {
            // Failures are only logged. The method returns nothing, so a caller cannot tell
            // whether isPusherLoaded was set.
            LogProxy.e(TAG, t);
        }
    }
}
