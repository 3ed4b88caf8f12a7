/*
 * Gathers WebView-related resource state: device flags fixed once at class load from the Build
 * model, brand and version, the asset paths an AssetManager has loaded, and a per-API-level
 * reflective call into android.webkit.WebViewFactory. Hidden framework methods are reached through
 * ReflectUtil, and failures are logged rather than thrown, so callers get an empty or partial
 * result instead of an exception.
 */
package com.alipay.instantrun.util;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * WebView 资源相关的兼容处理。
 */
public class WebViewCompat {
    private static final String TAG = "IR.WebViewCompat";

    // AssetManager 的 getCookieName，用于获取指定 cookie 的名字
    private static final String GET_COOKIE_NAME = "getCookieName";

    private static final String GET_ASSIGNED_PACKAGE_IDENTIFIERS = "getAssignedPackageIdentifiers";

    // ONE PLUS A3000
    private static boolean sIsOnePlusA3000 = "ONEPLUS A3000".equals(Build.MODEL);

    // 5.1.1 ： OPPO A53m / OPPO A53 / R7Plusm / OPPO R7sm / OPPO A33 / OPPO A33m / OPPO A33t / OPPO R7sPlus / A51 / A51kc / OPPO A30 / OPPO A53t
    public static boolean sIsOPPO_5_1_1;
    // C106-9, 6.0.1
    public static boolean isC106_9_6_0_1;
    // 5.1.1：OPPO R9 Plusm A / OPPO R9m / OPPO R7s / OPPO R9tm / OPPO R9t / OPPO A59m / OPPO A37m / OPPO R9km / OPPO R9 Plustm A / OPPO A37t / OPPO R7 / OPPO R9 Plust A
    public static boolean sIsOPPO_5_1_1_type_2;
    //8.0.0: SONY G8441/G8142/G8342
    public static boolean sIsSony_8_0;
    // 8.0.0: HTC U11 / HTC U-3w
    public static boolean sIsHtc_8_0;

    static {
        // Each of these flags needs both a model match and an exact API level, 22 here, so the
        // same model on any other release stays false.
        HashSet<String> oppoModels = new HashSet<>();
        oppoModels.addAll(Arrays.asList("OPPO A53m", "OPPO A53", "R7Plusm", "OPPO R7sm",
                "OPPO A33", "OPPO A33m", "OPPO A33t", "OPPO R7sPlus", "A51" , "A51kc", "OPPO A30", "OPPO A53t"));
        sIsOPPO_5_1_1 = oppoModels.contains(Build.MODEL) && Build.VERSION.SDK_INT == 22;


        // Matched by release string, not API level, so only the 6.0.1 release qualifies for this
        // model.
        isC106_9_6_0_1 = "C106-9".equals(Build.MODEL) && "6.0.1".equals(Build.VERSION.RELEASE);

        HashSet<String> oppoModels2 = new HashSet<>();
        oppoModels2.addAll(Arrays.asList("OPPO R9 Plusm A",
                "OPPO R9m",
                "OPPO R7s",
                "OPPO R9tm",
                "OPPO R9t",
                "OPPO A59m",
                "OPPO A37m",
                "OPPO R9km",
                "OPPO R9 Plustm A",
                "OPPO A37t",
                "OPPO R7",
                "OPPO R9 Plust A"));
        sIsOPPO_5_1_1_type_2 = oppoModels2.contains(Build.MODEL) && Build.VERSION.SDK_INT == 22;


        sIsSony_8_0 = (("G8142".equals(Build.MODEL)|| "G8441".equals(Build.MODEL) || "G8342".equals(Build.MODEL)) && Build.VERSION.SDK_INT == 26);

        // The brand is compared ignoring case and either model name also matches; the outer
        // parentheses make API 26 required in every case.
        sIsHtc_8_0 = ("htc".equalsIgnoreCase(android.os.Build.BRAND)
                || ("HTC U-3w".equals(Build.MODEL)
                || "HTC U11".equals(Build.MODEL)))
                && Build.VERSION.SDK_INT == 26;
    }

    private static Set<String> mChromeSourceDirs = null;

    private static final String SP_KEY_CONFLICT_RES_REPORTED = "conflict_res_reported";


    // 原来的 AssetsPath
    private static LinkedHashSet<Pair<String, Boolean>> sOtherResPackages = null;
    private static LinkedHashSet<String> sOriginAssets = null;

    /**
     * Returns the shared set itself, not a copy, and null while it is unset.
     */
    public static LinkedHashSet<String> getCachedOriginAssets() {
        return sOriginAssets;
    }

    /**
     * 是否是 le 的 webview 正常加载方式
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isLe(final SparseArray<String> packages) {
        // 乐视的特殊处理
        if (Build.VERSION.SDK_INT >= 23) {
            // The SparseArray values are copied into a set only for the membership test; an empty
            // array, or an API level below 23, gives false.
            int length = packages.size();
            if (length > 0) {
                Set<String> pkgs = new HashSet<>(length);
                for (int i = 0; i < length; i++) {
                    pkgs.add(packages.valueAt(i));
                }
                return pkgs.contains("com.le.android.webview");
            }
        }
        return false;
    }


    /**
     * 获取 AssetManager 当前加载的 Asset 路径
     */
    public static LinkedHashSet<String> getAssetPaths(final AssetManager as) {
        LinkedHashSet<String> assets = new LinkedHashSet<>();
        // Below API 28, paths are read one cookie index at a time; from 28 on, they come from the
        // ApkAssets array.
        if (Build.VERSION.SDK_INT < 28) {

            // index 从 1 开始
            int index = 1;
            try {
                do {
                    // Cookies start at 1 and the index grows each pass; the loop stops at the
                    // first empty name or when the call throws, so with three loaded paths it
                    // reads cookies 1 to 3 and ends while trying 4.
                    String assertPath = (String) ReflectUtil.invokeMethod(as, GET_COOKIE_NAME, new Class[] {int.class}, new Object[] {index++});
                    if (TextUtils.isEmpty(assertPath)) {
                        break;
                    }
                    assets.add(assertPath);
                }while (true);

            } catch (Throwable t) {
                // An IndexOutOfBoundsException cause is taken as the normal end of the cookies and
                // is not logged; paths read before the exception are kept either way.
                if (!(t.getCause() instanceof IndexOutOfBoundsException)) {
                    Log.w(TAG, t);
                }
            }
        } else {
            try {
                Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(as, "getApkAssets");
                if (null != apkAssets && apkAssets.length > 0) {
                    for (Object apkAsset : apkAssets) {
                        if (null != apkAsset) {
                            // Null entries are skipped; the LinkedHashSet keeps load order and
                            // drops duplicate paths.
                            assets.add((String) ReflectUtil.invokeMethod(apkAsset ,"getAssetPath"));
                        }
                    }
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        return assets;
    }


    /**
     * 利用系统内部机制，尝试把 webview 资源加入到 assetManager 中
     */
    public static void invokeAddWebViewResBySystem() {
        try {
            // Only API 21 to 25 have a matching method name here; other levels make no call, and
            // any reflection failure is only logged.
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getFactoryClass");
            } else if (Build.VERSION.SDK_INT == 23) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getChromiumProviderClass");
            } else if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                ReflectUtil.invokeMethod("android.webkit.WebViewFactory", "getProviderClass");
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }
}
