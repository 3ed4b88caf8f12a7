// Stand-in for com.alipay.multimedia.common.config.ConfigCenter (multimedia cloud config): reads the player config
// "APXM_PLAYER" as JSON from the platform ConfigService; a missing or broken value gives the defaults.
package com.alipay.multimedia.common.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.utils.HttpdUtils;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter get() {
        return INSTANCE;
    }

    public Object getConfig(String key) {
        if ("APXM_PLAYER".equals(key)) {
            return getPlayerConfig();
        }
        return null;
    }

    public PlayerConf getPlayerConfig() {
        try {
            ConfigService service = (ConfigService) HttpdUtils.findServiceByInterface(ConfigService.class.getName());
            String value = service == null ? null : service.getConfig("APXM_PLAYER");
            if (!TextUtils.isEmpty(value)) {
                return JSON.parseObject(value, PlayerConf.class);
            }
        } catch (Throwable ignored) {
        }
        return new PlayerConf();
    }
}
