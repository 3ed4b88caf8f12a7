/*
 * Loads the player's native libraries once per process and can request the dynamic bundle that may
 * hold them. loadLibrariesForPlayer loads the shared libraries in a fixed order and reads a
 * dynamic-library switch from ConfigService. It sets isLoaded only after every load call has
 * returned. checkSlamBundleExist uses bundleCheckThenDownload to check for the bundle and asks for
 * a download when it is missing. The bundle download callback also sets the shared
 * hasDownloadedBundle flag.
 */
package com.alipay.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.load.LibraryLoadUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.nativeplayer.Profile;

/**
 *  加载库的封装类
 *
 */
public class SysLoadLibsUtilForYK {

    private static final String TAG = "SysLoadLibsUtil";

    /**
     * The flags are volatile so a value written on one thread is seen by readers on other threads.
     */
    private static volatile boolean isLoaded = false;
    private static volatile boolean isUseDynamicSo = false;

    /**
     * Set once the bundle is found or its download starts; after that, checkSlamBundleExist skips
     * the check.
     */
    private static volatile boolean hasDownloadedBundle = false;

    /**
     * return true if so is load from bundle. for debugging
     */
    public static boolean isUseDynamicSo() {
        return isUseDynamicSo;
    }

    /**
     * 只加载静态库
     */
   public static boolean loadLibrariesForPlayer() {
        try {
            // Once loading has succeeded, later calls return at once without loading anything
            // again.
            if (isLoaded) {
                return isLoaded;
            }
            TLogUtil.playLog("SysLoadLibsUtilForYK.loadLibrariesForPlayer");
            Logger.d(TAG, "loadLibrariesForPlayer enter");
            // System.loadLibrary alternatives
            if (Profile.isLoadChinaDrm){
                // irdetodrm is loaded only when Profile.isLoadChinaDrm is set, and before every
                // other library.
                loadLibrary("irdetodrm");
            }
            // Each load goes through the helper below, which logs an Exception and moves on to the
            // next library.
            loadLibrary("c++_shared");
            loadLibrary("openssl");
            loadLibrary("zstd");
            loadLibrary("Bifrost");

            loadLibrary("antplayer-netcache");

            boolean loadDynamicSo = false;
            // check dynamic so config
            ConfigService configService = (ConfigService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                // Only the exact string "true" turns the switch on; an empty or other value leaves
                // it off.
                String useSoFromBundleStr = configService.getConfig("beevideo_use_dynamic_so_for_player");           //使用bundle方式来拉取SO包。
                if(!TextUtils.isEmpty(useSoFromBundleStr) && useSoFromBundleStr.equals("true")) {
                    loadDynamicSo = true;    // load from slambudle
                }
            }
	    boolean slamBundleExist = false;
            // loadDynamicSo is used only in this log line; the static libraries below are loaded
            // either way, and isUseDynamicSo is set to false.
            Logger.d(TAG, "loadLibrariesForPlayer enter, loadDynamicSo=" + loadDynamicSo + ", slamBundleExist=" + slamBundleExist);

            Logger.d(TAG, "loadLibrariesForPlayer enter, load static libraries");
            loadLibrary("ijkffmpeg4x");
            loadLibrary("antplayer-2.0-4x");

            loadLibrary("antplayerinf-2.0-4x");

            Logger.d(TAG, "loadLibrariesForPlayer enter, load static libraries done");
            isUseDynamicSo = false;

            TLogUtil.playLog("SysLoadLibsUtilForYK.loadLibrariesForPlayer finished");
            // If an Error escapes one of the loads, it is caught below before this line, so
            // isLoaded stays false and a later call tries again.
            isLoaded = true;
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return isLoaded;
    }

    private static void loadLibrary(String libName) {
        try {
            // Only Exception is caught here. An Error from the loader reaches the Throwable
            // handler in loadLibrariesForPlayer.
            LibraryLoadUtils.loadLibrary(libName, false);
        }
        catch (Exception ex) {
            Logger.e(TAG, "loadLibrary failed, libName=" + libName);
        }
    }

    public static boolean checkSlamBundleExist() {
        if (!hasDownloadedBundle) {
            // bundleCheckThenDownload returns true when the bundle was missing and a download was
            // requested. In that case this method reports false.
            boolean ret = bundleCheckThenDownload(LauncherApplicationAgent.getInstance().getApplicationContext(), "com.alipay.android.phone.wallet", "slam-build");
            if (ret) {
                Logger.e(TAG, "checkSlamBundleExist, com.alipay.android.phone.wallet slam-build not exsits now!");
                return false;
            } else {
                Logger.d(TAG, "checkSlamBundleExist, com.alipay.android.phone.wallet slam-build exsits");
                // An existing bundle is remembered, so later calls return true without checking
                // again.
                hasDownloadedBundle = true;
            }
        } else {
            Logger.d(TAG, "checkSlamBundleExist, hasDownloadedBundle = " + hasDownloadedBundle);
        }
        return true;
    }

    private static boolean bundleCheckThenDownload(final Context context, String bundleId, String methodName) {
        // For example, "com.alipay.android.phone.wallet" and "slam-build" become
        // "android-phone-wallet" plus "-" plus "slam", giving "android-phone-wallet-slam".
        final String bundleName = bundleId.replace("com.alipay.", "").replace(".", "-").concat("-").concat(methodName.replace("-build", ""));
        if (DynamicReleaseApi.getInstance(context).isBundleExist(bundleName)) {
            return false;
        } else {
            Logger.e(TAG, "bundleCheckThenDownload, download bundleName: " + bundleName);
            DynamicReleaseApi.getInstance(context).requireBundle(bundleName, new DynamicReleaseCallback() {

                @Override
                public void onPreExecute() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onPreExecute");
                    // Marking the bundle as downloaded when the download starts makes later
                    // checkSlamBundleExist calls return true before the download finishes.
                    hasDownloadedBundle = true;
                }

                @Override
                public void onCancelled() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " download onCancelled");
                }

                @Override
                public void onFinish() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onFinish");
                }

                @Override
                public void onProgressUpdate(double progress) {

                }

                @Override
                public void onPostExecute() {
                    Logger.d(TAG, "bundleCheckThenDownload, " + bundleName + " onPostExecute");
                }

                @Override
                public void onFailed(int error, String msg) {
                    Logger.e(TAG, "bundleCheckThenDownload, " + bundleName + " onFailed: " + error + "," + msg);
                }
            });
            // True means the download was only requested, not completed; its outcome is reported
            // through the callbacks above.
            return true;
        }
    }
}
