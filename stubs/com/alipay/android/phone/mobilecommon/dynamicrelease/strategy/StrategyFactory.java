// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory: release request
// strategy read from the mPaaS ConfigService ("dynamicrelease_<name>"), with plain defaults: no delay, one retry,
// 10 MB largest diff, not wifi-only, all resource kinds.
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.ArrayList;
import java.util.List;

public final class StrategyFactory {
    private static final StrategyFactory INSTANCE = new StrategyFactory();

    private StrategyFactory() {
    }

    public static StrategyFactory getInstance(Context context) {
        return INSTANCE;
    }

    private static long config(String name, long defaultValue) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        try {
            return Long.parseLong(config.getConfig("dynamicrelease_" + name));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long getDelay(int when) {
        return config("delay_" + when, 0);
    }

    public long getDownloadDelay(int when) {
        return config("download_delay_" + when, 0);
    }

    public int getMaxRetry(int when) {
        return (int) config("max_retry_" + when, 1);
    }

    public int getMaxDiffSize() {
        return (int) config("max_diff_size", 10 * 1024 * 1024);
    }

    public boolean getSetOnlyWifiRequest() {
        return config("only_wifi", 0) == 1;
    }

    public List<String> getTypes(int when) {
        List<String> types = new ArrayList<String>();
        for (DynamicResourceBizType type : DynamicResourceBizType.values()) {
            types.add(type.name());
        }
        return types;
    }
}
