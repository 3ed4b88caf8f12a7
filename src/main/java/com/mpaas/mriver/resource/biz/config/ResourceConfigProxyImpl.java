/*
 * Serves resource config values from a memory cache backed by ConfigStorage, filled from the
 * remote "h5_nbmngconfig" config. The first init() reads that config, registers a change listener
 * and hands both results to applyConfig. applyConfig parses the JSON on an IO thread. When its
 * "switch" says yes, it expands each short key and writes every pair to memoryCache and to
 * storage. getConfig reads the cache first, then storage, then falls back to the caller's default.
 * putConfig writes through to both layers, and enableNewConfig reports the switch from the most
 * recently applied config.
 */
package com.mpaas.mriver.resource.biz.config;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceConfigProxy;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.ConfigStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceConfigProxyImpl implements MRResourceConfigProxy {

    private static final String TAG = "MRV.AriverRes:Config";

    /**
     * Static, so the remote config is read and the listener registered once per process, however
     * many instances are created.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Stays false until the first asynchronous applyConfig finishes. A later config without a
     * "yes" switch sets it back to false.
     */
    private static boolean canUseClientConfig = false;
    /**
     * Read by getConfig before storage. Entries are only ever added or overwritten here, never
     * removed.
     */
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private ConfigStorage configDao = new ConfigStorage();

    public static boolean enableNewConfig() {
        return canUseClientConfig;
    }

    /**
     * Returns at once and does the parsing on the IO executor, so values are not yet visible when
     * the caller continues. Empty input is ignored and leaves the current flag and cache as they
     * are.
     */
    private void applyConfig(final String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                JSONObject root = JSONUtils.parseObject(config);
                if (root != null) {
                    RVLogger.d(TAG, "applyConfig: " + config);
                    String newSwitch = JSONUtils.getString(root, "switch", null);
                    // Case-insensitive, so "YES" or "Yes" also enable it. A missing or null
                    // "switch" turns it off, but values already cached and stored remain.
                    canUseClientConfig = "yes".equalsIgnoreCase(newSwitch);
                    if (canUseClientConfig) {
                        JSONObject jsonValue = JSONUtils.getJSONObject(root, "config",  null);
                        if (jsonValue != null) {
                            applyConfigInternal(jsonValue);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every value is read as a string and stored under its expanded key. All pairs go to storage
     * in one batch after the loop. If the payload holds both "lr" and "limitReqRate", both end up
     * under "limitReqRate", and whichever is iterated later wins in memoryCache.
     */
    private void applyConfigInternal(JSONObject config) {
        Set<String> keys = config.keySet();
        List<Pair<String, String>> dbList = new ArrayList<>();
        String key;
        String value;
        for (String shortKey : keys) {
           value = config.getString(shortKey);
           key = mapKey(shortKey);
           memoryCache.put(key, value);
           dbList.add(new Pair<>(key, value));
        }
        configDao.saveConfigValues(dbList);
    }

    // Expands the short keys sent by the remote config into full config names
    private static String mapKey(String shortKey) {
        String value = null;
        if ("al".equals(shortKey)) {
            value = "appPoolLimit";
        } else if ("lr".equals(shortKey)) {
            value = "limitReqRate";
        } else if ("ur".equals(shortKey)) {
            value = "updateReqRate";
        } else if ("fpr".equals(shortKey)) {
            value = "forcePreReqRate";
        } else if ("pr".equals(shortKey)) {
            value = "preReqRate";
        } else if ("ar".equals(shortKey)) {
            value = "asyncReqRate";
        } else if ("et".equals(shortKey)) {
            value = "expireTime";
        } else if ("rmt".equals(shortKey)) {
            value = "resMainDocInvalidTime";
        }
        // Unknown keys pass through unchanged, e.g. "lr" becomes "limitReqRate" while "xyz" stays
        // "xyz".
        return value != null ? value : shortKey;
    }

    @Override
    public void init() {
        // getAndSet makes concurrent first callers race safely: exactly one of them fetches the
        // config and registers the listener.
        if (!hasInit.getAndSet(true)) {
            String config = MRResourceUtil.getConfig("h5_nbmngconfig", new RVConfigService.OnConfigChangeListener() {
                @Override
                public void onChange(String config) {
                    applyConfig(config);
                }
            });
            // Applies the value present now. Later updates arrive through the listener above.
            applyConfig(config);
        }
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        String value;
        // Called on every read so the first lookup triggers loading. Since loading is
        // asynchronous, that first lookup may still be served from storage or the default.
        init();
        if (memoryCache.containsKey(key)) {
            value = memoryCache.get(key);
            return value;
        }
        // A non-empty result from storage is cached so later reads skip storage. An empty or null
        // result returns defaultValue and is not cached, so the next call asks storage again.
        value = configDao.getConfigValue(key, defaultValue);
        if (!TextUtils.isEmpty(value)) {
            memoryCache.put(key, value);
            return value;
        }
        return defaultValue;
    }

    @Override
    public void putConfig(String key, String value) {
        // Empty keys are dropped. A valid pair updates the cache and storage together.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        memoryCache.put(key, value);
        configDao.saveConfigValue(key, value);
    }
}
