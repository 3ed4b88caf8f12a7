// Stand-in for com.alipay.xmedia.common.biz.cloud.CommonConfigManager: the log config of XMedia, read as JSON from
// the platform ConfigService key "APMULTIMEDIA_LOG_CONF"; defaults when absent.
package com.alipay.xmedia.common.biz.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Any failure, a missing service or an empty value gives a fresh LogConf with its field defaults.
 */
public class CommonConfigManager {
    public static class LogConf {
        public int uaswitch = 1;
        public int uaNewSwitch = 1;
        public int maxErrorCount = 3;
        public long reportPeriod = 60000;
    }

    public static LogConf getLogConf() {
        try {
            ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String value = service == null ? null : service.getConfig("APMULTIMEDIA_LOG_CONF");
            if (!TextUtils.isEmpty(value)) {
                return JSON.parseObject(value, LogConf.class);
            }
        } catch (Throwable ignored) {
        }
        return new LogConf();
    }
}
