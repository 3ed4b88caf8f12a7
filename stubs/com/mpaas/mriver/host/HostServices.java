// Part of the mini-program container stand-in (not SDK API): the container's own services, set in RVProxy
// from the start. Configs are those of the mPaaS config service (the app's "mpaas_config" preferences);
// executors are a main-thread executor for UI and one cached pool for the other kinds.
package com.mpaas.mriver.host;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HostServices implements RVConfigService, RVExecutorService, RVEnvironmentService {
    public static final HostServices INSTANCE = new HostServices();

    private final Map<String, String> processCache = new ConcurrentHashMap<>();
    private final Executor main = command -> new Handler(Looper.getMainLooper()).post(command);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mriver-worker");
        thread.setDaemon(true);
        return thread;
    });

    private HostServices() {
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        ConfigService configs = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String value = configs == null ? null : configs.getConfig(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        String value = processCache.get(key);
        if (value == null) {
            value = getConfig(key, null);
            if (value != null) {
                processCache.put(key, value);
            }
        }
        return value != null ? value : defaultValue;
    }

    @Override
    public Executor getExecutor(ExecutorType type) {
        return type == ExecutorType.UI ? main : pool;
    }

    @Override
    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
