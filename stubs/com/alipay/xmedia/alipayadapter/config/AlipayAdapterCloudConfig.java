// Stand-in for com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig: the adapter's cloud config from the
// platform ConfigService ("APMULTIMEDIA_ADAPTER_CONF" JSON; "APMULTIMEDIA_UNAVAILBLE_<subName>" per sub-business).
package com.alipay.xmedia.alipayadapter.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * A missing service, empty value or parse failure yields defaults, so needCleanStorageDir is
 * false; only cleanStorageDir 1 asks for cleaning.
 */
public class AlipayAdapterCloudConfig {
    public int cleanStorageDir = 0;

    public boolean needCleanStorageDir() {
        return cleanStorageDir == 1;
    }

    private static String config(String key) {
        try {
            ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            return service == null ? null : service.getConfig(key);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AlipayAdapterCloudConfig getConf() {
        String value = config("APMULTIMEDIA_ADAPTER_CONF");
        try {
            if (!TextUtils.isEmpty(value)) {
                return JSON.parseObject(value, AlipayAdapterCloudConfig.class);
            }
        } catch (Throwable ignored) {
        }
        return new AlipayAdapterCloudConfig();
    }

    public static String getUnAvailbleConfig(String subName) {
        return config("APMULTIMEDIA_UNAVAILBLE_" + subName);
    }
}
