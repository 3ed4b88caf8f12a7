/*
 * Keeps the app's upgrade-flow state in a preference store named "mpaas_upgrade" and provides
 * helpers for comparing version strings. Each accessor fetches the store through the launcher's
 * application context, reads or writes one or two keys, and commits. Exceptions are caught and
 * written to the trace log, so callers get a default value instead of an error. Per-user values
 * (the silent download switch and the auto-login flag) are stored under a key built by passing the
 * user id plus a suffix through MD5Util.encrypt. The target version recorded when the user clicks
 * upgrade is later checked by checkIsUpgradeSuccess against the running product version, using
 * compareVersionIgnoreLength, which pads the shorter version with ".0" segments before
 * compareVersion compares them numerically.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Every field and method is static, so callers use the class directly; each method looks up the
 * store itself rather than holding a reference to it in a field.
 */
public class SharePreferenceUtil {
    private static final String TAG = "SharePreferenceUtil";

    /**
     * File name passed to both the APSharedPreferences lookups and the platform
     * getSharedPreferences calls in this class.
     */
    public static final String MPAAS_UPGRADE_SP = "mpaas_upgrade";

    /**
     * Default for the per-user silent download switch, returned when no user is logged in, no
     * value is stored, or reading fails.
     */
    private static final int WIFI_SILENT = 1;
    /**
     * NORMAL_INSTALL is what getUpgradeInstallType returns when no type has been recorded; callers
     * pass one of these three values as downType to setClickUpgradeTargetVersion.
     */
    public static final int NORMAL_INSTALL = 22;
    public static final int SILENT_INSTALL = 11;
    public static final int FORCE_INSTALL = 33;
    public static final String EMPTY_STRING = "";

    /**
     * The two suffixes are appended to the user id before encrypting, so one user gets a distinct
     * key for each of the two settings.
     */
    private static final String USER_AUTO_LOGIN_KEY = "UserAutoLogin";
    private static final String USER_SILENT_DOWN_SWITCH_KEY = "UserSilentDownSwitch";


    //用户点击升级时目标升级版本
    private static final String UPGRADE_TARGET_VERSION = "upgrade_target_version";

    //用户点击升级时的升级类型
    private static final String UPGRADE_INSTALL_TYPE = "upgrade_install_type";
    //用户对应升级更新下载失败记录
    private static final String UPDATE_DOWNLOAD_FAILED = "update_download_failed";
    /**
     * Counted separately from UPDATE_DOWNLOAD_FAILED, so checksum failures and other download
     * failures keep independent totals.
     */
    private static final String UPDATE_DOWNLOAD_MD5_FAILED = "update_download_md5_failed";

    //用户点击安装时存在的版本
    private static final String UPGRADE_INSTALL_CURRENT_VERSION = "upgrade_install_current_version";
    /**
     * Holds the version recorded by setUpgradeVersion; it is a different key from
     * UPGRADE_TARGET_VERSION, so writing it leaves the click-time target untouched.
     */
    private static final String UPGRADE_CONCRETE_VERSION = "upgrade_concrete_version";

    private static final String CUSTOMIZED_DOWNLOAD_DIR = "customized_download_dir";

    /**
     * Held only in memory and never written to the store, so it starts as false in each new
     * process and is shared by every caller within that process.
     */
    private static boolean isForceAbortLogin = false;


    /**
     * Returns the stored switch for the current user; WIFI_SILENT (1) is the result when the user
     * id is empty, the derived key is empty, nothing is stored, or any step throws.
     */
    public static int getUserSilentSwitchState() {
        int switchStatus = WIFI_SILENT;
        try {
            String userId = UpgradeConfig.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                //非登录用户不存储
                return WIFI_SILENT;
            }
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                // For a user id "u1", the key is the result of encrypting
                // "u1UserSilentDownSwitch"; an empty result skips the read and keeps the default.
                String userKey = MD5Util.encrypt(userId + USER_SILENT_DOWN_SWITCH_KEY);
                if (!TextUtils.isEmpty(userKey)) {
                    switchStatus = sharePref.getInt(userKey, WIFI_SILENT);
                }
            }
            LoggerFactory.getTraceLogger().debug(TAG, "getUserSilentSwitchState Switch = " + switchStatus);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return switchStatus;
    }

    /**
     * Writes the switch for the current user with a synchronous commit; for an empty user id
     * nothing is stored, so getUserSilentSwitchState keeps returning WIFI_SILENT for that user.
     */
    public static void setUserSilentSwitchState(int status) {
        try {
            String userId = UpgradeConfig.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                //非登录用户不存储
                return;
            }
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                String userKey = MD5Util.encrypt(userId + USER_SILENT_DOWN_SWITCH_KEY);
                if (!TextUtils.isEmpty(userKey)) {
                    sharePref.putInt(userKey, status);
                    sharePref.commit();
                }
            }
            LoggerFactory.getTraceLogger().debug(TAG, "setUserSilentSwitchState Switch = " + status);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setUserSilentSwitchState", e);
        }
    }

    /**
     * Returns 1 if the stored flag for userId was true and 0 if it was false; -1 means the id was
     * empty, nothing was stored, or an error occurred. Unlike the silent switch, the user id comes
     * from the caller, and the store is opened through Context.getSharedPreferences.
     */
    public static int getCurrentAutoLoginState(String userId) {
        int status = -1;
        try {
            SharedPreferences sharePref = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
            if (sharePref != null) {
                if (TextUtils.isEmpty(userId)) {
                    //非登录用户不存储
                    return status;
                }
                String userKey = MD5Util.encrypt(userId + USER_AUTO_LOGIN_KEY);
                if (!TextUtils.isEmpty(userKey)) {
                    // When the key is absent, status stays at its initial -1, so "never set" stays
                    // distinct from a stored 0.
                    if (sharePref.contains(userKey)) {
                        status = sharePref.getInt(userKey, -1);
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("getCurrentAutoLoginState = %s", status));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getCurrentAutoLoginState", e);
        }
        return status;
    }

    /**
     * Stores true as 1 and false as 0, so getCurrentAutoLoginState can tell both apart from the -1
     * it returns when no value exists.
     */
    public static void setCurrentAutoLoginState(String userId, boolean isAutoLogin) {
        try {
            SharedPreferences sharePref = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
            if (sharePref != null) {
                if (TextUtils.isEmpty(userId)) {
                    //非登录用户不存储
                    return;
                }
                String userKey = MD5Util.encrypt(userId + USER_AUTO_LOGIN_KEY);
                if (!TextUtils.isEmpty(userKey)) {
                    // apply() writes asynchronously, unlike the commit() calls used by the other
                    // setters in this class.
                    sharePref.edit().putInt(userKey, isAutoLogin ? 1 : 0).apply();
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("setCurrentAutoLoginState = %s", isAutoLogin));

                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    /**
     * Records the version and install type chosen when the user clicks upgrade. Both keys go in
     * one commit, so getTargetVersion and getUpgradeInstallType describe the same click. An empty
     * versionCode writes nothing and leaves any earlier pair in place.
     */
    public static void setClickUpgradeTargetVersion(String versionCode, int downType) {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                if (!TextUtils.isEmpty(versionCode)) {
                    sharePref.putString(UPGRADE_TARGET_VERSION, versionCode);
                    sharePref.putInt(UPGRADE_INSTALL_TYPE, downType);
                    sharePref.commit();
                    LoggerFactory.getTraceLogger().debug(TAG, "setClickUpgradeTargetVersion = " + versionCode);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    /**
     * Clears the pair. Afterwards getTargetVersion returns "", so checkIsUpgradeSuccess returns
     * false, and getUpgradeInstallType falls back to NORMAL_INSTALL.
     */
    public static void removeClickUpgradeTargetVersion() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                sharePref.remove(UPGRADE_TARGET_VERSION);
                sharePref.remove(UPGRADE_INSTALL_TYPE);
                sharePref.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState", e);
        }
    }

    /**
     * Returns "" when no target is recorded and null when the store lookup fails or throws;
     * callers should test with TextUtils.isEmpty to cover both cases.
     */
    public static String getTargetVersion() {
        String target = null;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                target = sharePref.getString(UPGRADE_TARGET_VERSION, "");
                LoggerFactory.getTraceLogger().debug(TAG, "getTargetVersion = " + target);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getTargetVersion", e);
        }
        return target;
    }

    /**
     * Returns the type saved together with the target version, or NORMAL_INSTALL (22) when none is
     * saved or reading fails.
     */
    public static int getUpgradeInstallType() {
        int type = NORMAL_INSTALL;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                type = sharePref.getInt(UPGRADE_INSTALL_TYPE, NORMAL_INSTALL);
                LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeInstallType = " + type);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUpgradeInstallType", e);
        }
        return type;
    }

    /**
     * Returns true only when a target version was recorded, the product version is known, and the
     * product version is at least the target.
     */
    public static boolean checkIsUpgradeSuccess() {
        boolean isSuccess = false;
        String target = SharePreferenceUtil.getTargetVersion();
        String current = AppInfo.getInstance().getmProductVersion();
        if (TextUtils.isEmpty(target)) {
            return isSuccess;
        }
        if (TextUtils.isEmpty(current)) {
            return isSuccess;
        }
        //1.9.0.102121705 与1.9.0
        //如果目标版本号大于当前版本号，表示升级未成功
        if (SharePreferenceUtil.compareVersionIgnoreLength(current, target) >= 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Reads the counter (0 if absent), adds one and commits. Three failures with no reset in
     * between leave the count at 3.
     */
    public static void recordDownloadFailed() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                int value = sharePref.getInt(UPDATE_DOWNLOAD_FAILED, 0);
                value++;
                sharePref.putInt(UPDATE_DOWNLOAD_FAILED, value);
                sharePref.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadFailed = " + value);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordDownloadFailed", e);
        }
    }

    /**
     * Removing the key instead of writing 0 still makes getDownloadFailedCount return 0, through
     * its default.
     */
    public static void reInitDownloadFailedCount() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                sharePref.remove(UPDATE_DOWNLOAD_FAILED);
                sharePref.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadFailedCount", e);
        }
    }

    /**
     * Returns 0 when no failure is recorded or when reading fails.
     */
    public static int getDownloadFailedCount() {
        int count = 0;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                count = sharePref.getInt(UPDATE_DOWNLOAD_FAILED, 0);
                LoggerFactory.getTraceLogger().debug(TAG, "getDownloadFailedCount = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getDownloadFailedCount", e);
        }
        return count;
    }

    /**
     * Uses the same read, increment and commit steps as recordDownloadFailed, but on the checksum
     * counter, so the two totals never mix.
     */
    public static void recordDownloadMd5Failed() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                int value = sharePref.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
                value++;
                sharePref.putInt(UPDATE_DOWNLOAD_MD5_FAILED, value);
                sharePref.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadMd5Failed = " + value);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordDownloadMd5Failed", e);
        }
    }

    /**
     * Resets only the checksum counter; the general download failure count is untouched.
     */
    public static void reInitDownloadMd5Failed() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                sharePref.remove(UPDATE_DOWNLOAD_MD5_FAILED);
                sharePref.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadMd5Failed", e);
        }
    }

    /**
     * Returns 0 when no checksum failure is recorded or when reading fails.
     */
    public static int getDownloadMd5FailedCount() {
        int count = 0;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                count = sharePref.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
                LoggerFactory.getTraceLogger().debug(TAG, "getDownloadMd5FailedCount = " + count);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getDownloadMd5FailedCount", e);
        }
        return count;
    }

    /**
     * Stores the version present when the user clicked install; getClickInstallLastVersion reads
     * it back and removeClickInstallLastVersion clears it. An empty versionCode leaves the stored
     * value unchanged.
     */
    public static void setClickInstallCurrentVersion(String versionCode) {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                if (!TextUtils.isEmpty(versionCode)) {
                    sharePref.putString(UPGRADE_INSTALL_CURRENT_VERSION, versionCode);
                    sharePref.commit();
                    LoggerFactory.getTraceLogger().debug(TAG, "setClickInstallCurrentVersion = " + versionCode);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setClickInstallCurrentVersion", e);
        }
    }

    public static void removeClickInstallLastVersion() {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                sharePref.remove(UPGRADE_INSTALL_CURRENT_VERSION);
                sharePref.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "removeClickInstallLastVersion", e);
        }
    }

    /**
     * Returns "" if the value was never set or has been removed, and null if the store lookup
     * fails or throws.
     */
    public static String getClickInstallLastVersion() {
        String target = null;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                target = sharePref.getString(UPGRADE_INSTALL_CURRENT_VERSION, "");
                LoggerFactory.getTraceLogger().debug(TAG, "getClickInstallLastVersion = " + target);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getClickInstallLastVersion", e);
        }
        return target;
    }

    public static void setForceAbortLoginStatus(boolean isCancel) {
        isForceAbortLogin = isCancel;
    }

    public static boolean getForceAbortLoginStatus() {
        return isForceAbortLogin;
    }

    /**
     * Splits both strings on dots and requires v1 to have at least as many segments as v2. It then
     * compares segment by segment as integers and returns the difference of the first unequal
     * pair, or 0 when every segment matches. Example: "1.10.0" against "1.9.0" gives 10 - 9 = 1, a
     * numeric rather than alphabetical order. A null input throws IllegalArgumentException, and a
     * non-numeric segment throws NumberFormatException from Integer.parseInt.
     */
    public static int compareVersion(String v1, String v2) {
        String[] version1Array = spitString(v1);
        String[] version2Array = spitString(v2);
        if (version1Array == null || version2Array == null) {
            throw new IllegalArgumentException("v1 or v2 should not be null");
        }
        if (version1Array.length < version2Array.length) {
            throw new IllegalArgumentException("v1 or v2 should not be the same length");
        }
        int i = 0;
        for (; i < version1Array.length; i++) {
            int vv1 = Integer.parseInt(version1Array[i]);
            int vv2 = Integer.parseInt(version2Array[i]);
            if (vv1 != vv2) {
                return vv1 - vv2;
            }
        }
        return 0;
    }

    public static int compareVersionIgnoreLength(String v1, String v2) {
        String[] version1Array = spitString(v1);
        String[] version2Array = spitString(v2);
        boolean v1IsLonger = false;
        if (version1Array != null && version2Array != null) {
            if (version1Array.length != version2Array.length) {
                v1IsLonger = version1Array.length > version2Array.length;
                StringBuilder sb = new StringBuilder();
                sb.append(v1IsLonger ? v2 : v1);
                // The number of segments the shorter version lacks; for 4 segments against 2, two
                // ".0" parts are appended.
                int minusPos = Math.abs(version1Array.length - version2Array.length);
                for (int i = 0; i < minusPos; i++) {
                    sb.append(".0");
                }
                if (v1IsLonger) {
                    v2 = sb.toString();
                } else {
                    v1 = sb.toString();
                }
            }
        }
        return compareVersion(v1, v2);
    }

    //记录后台下载成功的版本号
    public static void setUpgradeVersion(String versionCode) {
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                // An empty versionCode is ignored and the previous value stays. The value lives
                // under its own key, so it does not affect the target version that
                // checkIsUpgradeSuccess reads.
                if (!TextUtils.isEmpty(versionCode)) {
                    sharePref.putString(UPGRADE_CONCRETE_VERSION, versionCode);
                    sharePref.commit();
                    LoggerFactory.getTraceLogger().debug(TAG, "setUpgradeVersion = " + versionCode);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setUpgradeVersion", e);
        }
    }

    //获取后台下载成功的版本号
    public static String getUpgradeVersion() {
        // Same return rules as the other string getters: "" if never recorded, null if the store
        // lookup fails or throws.
        String target = null;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                target = sharePref.getString(UPGRADE_CONCRETE_VERSION, "");
                LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeVersion = " + target);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUpgradeVersion", e);
        }
        return target;
    }

    /**
     * A null input returns null, which compareVersion turns into an IllegalArgumentException. The
     * dot is escaped because split takes a regular expression, in which a bare "." matches every
     * character and leaves an empty array. split also drops trailing empty strings, so "1.9."
     * yields two segments.
     */
    public static String[] spitString(String str) {
        if (str == null) {
            return null;
        }
        return str.split("\\.");
    }

    // 设置自定义升级包下载目录
    public static void setCustomizedDownloadDir(String pathDir) {
        // An empty path is rejected before the store is touched, so any directory set earlier
        // remains in effect.
        if (TextUtils.isEmpty(pathDir)) {
            LoggerFactory.getTraceLogger().error(TAG, "dir is empty, setCustomizedDownloadDir skipped.");
            return;
        }
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                sharePref.putString(CUSTOMIZED_DOWNLOAD_DIR, pathDir);
                sharePref.commit();
                LoggerFactory.getTraceLogger().debug(TAG, "setCustomizedDownloadDir = " + pathDir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "setCustomizedDownloadDir", e);
        }
    }

    // 获取自定义升级包下载目录
    public static String getCustomizedDownloadDir() {
        // Returns "" if no directory was ever set and null if the store lookup fails or throws;
        // callers must handle both before using the value as a path.
        String target = null;
        try {
            APSharedPreferences sharePref = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
            if (sharePref != null) {
                target = sharePref.getString(CUSTOMIZED_DOWNLOAD_DIR, "");
                LoggerFactory.getTraceLogger().debug(TAG, "getCustomizedDownloadDir = " + target);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getCustomizedDownloadDir", e);
        }
        return target;
    }
}
