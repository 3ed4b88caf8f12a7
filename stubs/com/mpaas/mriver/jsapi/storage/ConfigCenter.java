// Stand-in for com.mpaas.mriver.jsapi.storage.ConfigCenter (mPaaS mini-program JSAPI): the switches of the
// storage and download JSAPIs, read from the container's config service under the keys below; the defaults
// are the plain behaviour (check download status, unzip gzip, keep sources, keep connections open, no string
// encryption, no AntKV, no per-app size config).
package com.mpaas.mriver.jsapi.storage;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public final class ConfigCenter {
    private ConfigCenter() {
    }

    private static RVConfigService config() {
        return RVProxy.get(RVConfigService.class);
    }

    public static boolean enableCheckDownloadUrl() {
        return config().getConfigBoolean("ta_download_check_url", true);
    }

    public static boolean enableGZIP() {
        return config().getConfigBoolean("ta_download_enable_gzip", true);
    }

    public static boolean shouldRemoveTinyAppSource() {
        return config().getConfigBoolean("ta_storage_remove_source", false);
    }

    public static boolean enableAutoCloseDBConnection() {
        return config().getConfigBoolean("ta_storage_auto_close_db", false);
    }

    public static boolean enableDelayCloseDBConnection() {
        return config().getConfigBoolean("ta_storage_delay_close_db", false);
    }

    public static long getDelayCloseDBTime() {
        try {
            return Long.parseLong(config().getConfig("ta_storage_delay_close_db_time", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean enableEncryptString() {
        return config().getConfigBoolean("ta_storage_encrypt_string", false);
    }

    /** Whether appId stores in AntKV (the key lists the app ids, or "all"). */
    public static boolean useAntKVConfig(String appId) {
        String apps = config().getConfig("ta_storage_antkv_apps", "");
        return "all".equals(apps) || (appId != null && (',' + apps + ',').contains(',' + appId + ','));
    }

    /** The per-app size limits as JSON text, or null. */
    public static String getStorageSizeConfig() {
        return config().getConfig("ta_storage_size_config", null);
    }
}
