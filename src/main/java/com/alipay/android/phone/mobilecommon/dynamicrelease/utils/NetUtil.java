/*
 * Classifies the device's active connection into a type string and a coarse NetLevel, then checks
 * that level against lists of allowed level names. getNetworkType reads the active NetworkInfo and
 * returns a type name; getNetworkLevel uppercases that name and looks it up in TYPE_TO_LEVEL,
 * falling back to 2G. isNetworkUsable and isWifiOnly turn caller strings into NetLevel values with
 * fromString and compare them with the current level or with WIFI. A failure to read network state
 * gives a default ("gsm", LEVEL_2G or not connected) rather than an exception.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetUtil {

    // wifi
    private static final String TYPE_WIFI = "wifi";
    // GSM
    private static final String TYPE_GSM = "gsm";
    // TD-CDMA
    private static final String TYPE_TD_CDMA = "td-cdma";
    // TDS-HSDPSA
    private static final String TYPE_TDS_HSDPSA = "tds-hsdpsa";
    // TDS-HSUPA
    private static final String TYPE_TDS_HSUPA = "tds-hsupa";

    public enum NetLevel {

        LEVEL_2G("2g"), LEVEL_3G("3g"), LEVEL_4G("4g"), LEVEL_5G("5g"), LEVEL_WIFI("wifi");

        private String desc;
        NetLevel(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * 根据字符串获取网络类型
         * @param desc
         * @return
         */
        static NetLevel fromString(String desc) {
            // Matching is case-insensitive against each desc, so "4G" and "4g" both give LEVEL_4G;
            // null or unknown text such as "lte" falls through to LEVEL_DEFAULT, which is
            // LEVEL_2G.
            if (LEVEL_2G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_2G;
            } else if (LEVEL_3G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_3G;
            } else if (LEVEL_4G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_4G;
            } else if (LEVEL_5G.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_5G;
            } else if (LEVEL_WIFI.getDesc().equalsIgnoreCase(desc)) {
                return LEVEL_WIFI;
            }
            return LEVEL_DEFAULT;
        }
    }

    private static final String TYPE_DEFAULT = TYPE_GSM;
    private static final NetLevel LEVEL_DEFAULT = NetLevel.LEVEL_2G;

    /**
     * Keys are uppercase because getNetworkLevel uppercases the type before lookup; a name with no
     * key, such as the fallback "td-cdma" becoming "TD-CDMA", resolves to the 2G default.
     */
    private static Map<String, NetLevel> TYPE_TO_LEVEL = new HashMap<>();
    static {
        TYPE_TO_LEVEL.put("1XRTT", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("4G", NetLevel.LEVEL_4G);
        TYPE_TO_LEVEL.put("CDMA - 1X", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("CDMA - 1XRTT", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("CDMA - EHRPD", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA - EVDO REV. 0", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA - EVDO REV. A", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA - EVDO REV. B", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA - HRPD", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA 1X", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("CDMA EVDO", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("CDMA", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("DC", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("DC_HSPAP", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("EDGE", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("EHRPD", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("EVDO", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("EVDO_0", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("EVDO_A", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("EVDO_B", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("GPRS", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("GSM", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("HSDPA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("HSPA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("HSPA+", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("HSPAP", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("HSUPA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("IDEN", NetLevel.LEVEL_2G);
        TYPE_TO_LEVEL.put("IWLAN", NetLevel.LEVEL_4G);
        TYPE_TO_LEVEL.put("LTE", NetLevel.LEVEL_4G);
        TYPE_TO_LEVEL.put("LTE-CA", NetLevel.LEVEL_4G);
        TYPE_TO_LEVEL.put("LTE_CA", NetLevel.LEVEL_4G);
        TYPE_TO_LEVEL.put("TD-SCDMA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("TD_SCDMA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("TDS_HSDPA", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("UMTS", NetLevel.LEVEL_3G);
        TYPE_TO_LEVEL.put("WCDMA", NetLevel.LEVEL_2G);

        TYPE_TO_LEVEL.put("WIFI", NetLevel.LEVEL_WIFI);

        TYPE_TO_LEVEL.put("UNKNOWN", NetLevel.LEVEL_2G);
    }

    /**
     * Returns null when context is null, when no network is active, or when getting the service or
     * its info throws; callers treat null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                info = manager.getActiveNetworkInfo();
            } catch (Throwable e) {
                Log.w("DynamicRelease", e);
            }
        }
        return info;
    }

    /**
     * 获取网络类型
     * @param context
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        String type = TYPE_DEFAULT;
        // The do/while(false) block lets break jump to the shared "gsm" return; checks run in a
        // fixed order: missing info, WIFI type name, non-empty subtype name, then raw subtype
        // codes.
        do {
            if (info == null) {
                break;
            }

            if (TYPE_WIFI.equalsIgnoreCase(info.getTypeName())) {
                return TYPE_WIFI;
            }

            // Mobile subtype names are returned unchanged, e.g. "LTE" or "HSPA+", so after
            // uppercasing they must equal a TYPE_TO_LEVEL key for the level lookup to succeed.
            if (!TextUtils.isEmpty(info.getSubtypeName())) {
                return info.getSubtypeName();
            }
            // Raw telephony subtype codes used when no subtype name is reported
            Integer subType = info.getSubtype();
            if (subType == 16) {
                return TYPE_GSM;
            } else if (subType == 17) {
                return TYPE_TD_CDMA;
            } else if (subType == 18) {
                return TYPE_TDS_HSDPSA;
            } else if (subType == 19) {
                return TYPE_TDS_HSUPA;
            }
            break;
        } while (false);
        return type;
    }

    /**
     * 获取网络等级(2G、3G、4G、WIFI)
     * 
     * @param context
     * @return NetLevel
     */
    public static NetLevel getNetworkLevel(Context context) {
        // 0. 默认是2g
        NetLevel level = LEVEL_DEFAULT;

        // 1. xxx-0/xxx-A/xxx-B could be 3g or others
        String network = getNetworkType(context);

        // 2. get network level
        NetLevel mapped = TYPE_TO_LEVEL.get(network.toUpperCase());
        // Example: subtype name "lte" uppercases to "LTE" and maps to LEVEL_4G; "wifi" maps to
        // LEVEL_WIFI; a name with no entry keeps the 2G default.
        if (mapped != null) {
            level = mapped;
        }
        return level;
    }

    /**
     * 目标网络是否够用
     *
     * @param context
     * @param networkLevels 目标网络等级(2g,3g,4g,5g,wifi), 如果为空 返回true
     * @return true: 满足
     */
    public static boolean isNetworkUsable(Context context, List<String> networkLevels) {
        // A null or empty list sets no requirement, so this returns true without reading the
        // network at all.
        if (networkLevels == null || networkLevels.isEmpty()) {
            return true;
        } else {
            NetLevel curNetLevel = getNetworkLevel(context);
            // Requires an exact level match, not a minimum: on 4G the list ["3g"] fails while
            // ["3g","4g"] passes; an entry fromString cannot parse counts as "2g".
            for (String netStr : networkLevels) {
                NetLevel level = NetLevel.fromString(netStr);
                if (curNetLevel.compareTo(level) == 0) {
                    return true;
                }
            }
            TraceLogger.w("DynamicRelease", "curNetLevel:" + curNetLevel.getDesc());
            return false;
        }
    }

    /**
     * 是否仅仅在wifi模式下下载
     * @param context
     * @param requires
     * @return
     */
    public static boolean isWifiOnly(Context context, List<String> requires) {
        // Unlike isNetworkUsable, an empty list gives false here, since nothing asks for WIFI.
        if (requires == null || requires.isEmpty()) {
            TraceLogger.d("DynamicRelease", "isWifiOnly() got empty requires, return false");
            return false;
        }

        NetLevel levelWIFI = NetLevel.LEVEL_WIFI;
        // 下发的没有wifi不升级
        for (String net : requires) {
            if (levelWIFI.compareTo(NetLevel.fromString(net)) != 0) {
                TraceLogger.d("DynamicRelease", "isWifiOnly() got require " + net
                        + " witch is not wifi, return false");
                return false;
            }
        }
        TraceLogger.d("DynamicRelease", "isWifiOnly() got true");
        return true;
    }

    /**
     * 我的网络是否可用
     *
     * @param context
     * @return true: 网络可用
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when an active network exists and reports itself connected; a null context, no
        // active network or any thrown error gives false.
        boolean ok = false;
        do {
            try {
                NetworkInfo info = getActiveNetworkInfo(context);
                if (info != null && info.isConnected()) {
                    ok = true;
                }
            } catch (Throwable e) {
                Log.w("DynamicRelease", e);
            }
        } while (false);
        return ok;
    }

}
