/*
 * Keeps a process-wide singleton that holds, per appId, a flat string map built from an app's
 * direct-config JSON. A static helper persists an app's extend infos as direct configs through
 * TaConfigDao. The in-memory map is concurrent, so callers on different threads may store entries
 * for different apps.
 */
package com.mpaas.mriver.resource.biz.config;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.storage.dbdao.TaConfigBeanUtils;
import com.mpaas.mriver.resource.storage.dbdao.TaConfigDao;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

// Ta管理类
public class TaConfigManager {
    /**
     * Volatile so the double-checked locking below never hands out a partly constructed instance.
     */
    private static volatile TaConfigManager instance;
    private Map<String, CountDownLatch> latches;
    /**
     * Keyed by appId. Each value is the map converted by TaConfigBeanUtils from that app's direct
     * configs.
     */
    private Map<String, Map<String, String>> configs;
    private boolean enabled;
    private boolean running;

    // 单例
    public static TaConfigManager getInstance() {
        if (instance == null) {
            synchronized (TaConfigManager.class) {
                if (instance == null) {
                    instance = new TaConfigManager();
                }
            }
        }
        return instance;
    }

    private TaConfigManager() {
        enabled = true;
        latches = new ConcurrentHashMap<>();
        configs = new ConcurrentHashMap<>();
        running = false;
    }

    /**
     * Persists app.getExtendInfos() under the app's id. A SQLException is logged and swallowed, so
     * callers get no failure signal.
     */
    public static void saveDirectConfigs2(AppModel app) {
        try {
            TaConfigDao.getDao().saveDirectConfigs(app.getAppId(), app.getExtendInfos(), null);
        } catch (SQLException e) {
            RVLogger.e("TaConfigManager", e);
        }
    }

    public final void saveDirectConfigsMem(String appId, JSONObject directConfigs) {
        RVLogger.d("TaConfigManager", "saveDirectConfigsMem appid = "
                + appId + "directConfigs = " + (directConfigs == null ? "" : directConfigs.toString()));
        Map<String, String> m = TaConfigBeanUtils.TaJsonObject2MemMap(directConfigs);
        // A null or empty conversion result leaves any earlier entry for appId in place instead of
        // clearing it. A non-empty one replaces it.
        if (m != null && !m.isEmpty()) {
            configs.put(appId, m);
        }
    }
}
