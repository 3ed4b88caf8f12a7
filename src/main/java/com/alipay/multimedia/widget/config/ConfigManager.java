/*
 * Loads configuration values from ConfigService, parses each JSON value into a typed object and
 * caches it by key. A single lazily built instance serves all callers. It clears its whole cache
 * when a local CONFIG_CHANGE broadcast arrives or when ConfigService calls onSyncReceiver. The
 * next read then fetches and parses again. The first cache miss also registers the instance with
 * ConfigService as a sync listener.
 */
package com.alipay.multimedia.widget.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaylogger.Log;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.multimedia.widget.utils.AppUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config Manager
 */
public class ConfigManager extends BroadcastReceiver implements ConfigService.SyncReceiverListener {
    private static final String TAG = "ConfigMgr";
    // Sync the changed configuration
    private final String changeAction = "com.alipay.mobile.client.CONFIG_CHANGE";
    // GIF configuration items cache
    private final Map<String, Object> configCache = new ConcurrentHashMap<String, Object>();
    private static ConfigManager instance;

    /**
     * private construct fun.
     */
    private ConfigManager() {
        // Creating the instance requires AppUtils.getApplicationContext() to be usable, because
        // the local receiver is registered before anything else.
        registerChangeReceiver();
        // clear cache actively when started
        clearConfigCache();
    }

    /**
     * Get corresponding configuration items through the key. If the key corresponds to the
     * configuration item is empty and createIfNull is true, then return a default value. Otherwise,
     * return null.
     */
    private <T> T loadConfig(String key, Class<T> clazz, boolean createIfNull) {
        if (key == null || clazz == null) { // got nothing
            return null;
        }
        // Cache lookups and fills are serialized. A second caller that misses on the same key
        // waits, then finds the object the first caller stored.
        synchronized (configCache) {
            Object conf = configCache.get(key);
            if (conf == null) {
                try {
                    ConfigService configService = AppUtils.getService(ConfigService.class);
                    // The listener is registered only if ConfigService does not already list this
                    // instance.
                    if (configService != null && !configService.isRegistered(this)) {
                        configService.registerSyncReceiverListener(this);
                    }
                    String value = null;
                    if (configService != null) {
                        value = configService.getConfig(key);
                    }
                    // For now we just expect the json format to get cfg.
                    if (!TextUtils.isEmpty(value)) {
                        // The value must be JSON that maps onto clazz; a parse failure is caught
                        // below and nothing is cached.
                        conf = JSON.parseObject(value, clazz);
                    } else if (createIfNull) { // need default value
                        // The default object needs a no-argument constructor that newInstance can
                        // reach; if it fails, null is returned.
                        conf = clazz.newInstance();
                    }
                    if (conf != null) {
                        // cache it!
                        configCache.put(key, conf);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "getConfig error, " + "key: " + key + ", clazz: " + clazz, e);
                }
            }

            // The cast is unchecked; an object cached earlier under the same key with a different
            // class would fail only where the caller uses it.
            return (T) conf;
        }
    }

    /**
     * Listen to the changes in dispatched CONFIG
     */
    private void registerChangeReceiver() {
        LocalBroadcastManager.getInstance(AppUtils.getApplicationContext()).registerReceiver(this,
                new IntentFilter(changeAction));
    }

    /**
     * Clear configuration cache
     */
    private void clearConfigCache() {
        Log.d(TAG, "updateConfigCache start");
        synchronized (configCache) {
            configCache.clear();
        }
        Log.d(TAG, "updateConfigCache finish");
    }

    public static ConfigManager get() {
        // The instance is created under the class lock, so concurrent first calls build only one
        // receiver-registered instance.
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager();
            }
        }

        return instance;
    }

    /**
     * Get GIF configuration items
     * 
     * @return GifConf
     */
    public GifConf getGifConfig() {
        return loadConfig("APMULTIMEDIA_GIF_CONF", GifConf.class, true);
    }

    @Override
    public List<String> getKeys() {
        // Returns the single key that getGifConfig reads.
        List<String> keys = new ArrayList<String>();
        keys.add("APMULTIMEDIA_GIF_CONF");
        return keys;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Log.d(TAG, "onReceive intent: " + intent);
        // Intents with any other action, or a null intent, leave the cache untouched.
        if (intent != null && changeAction.equals(intent.getAction())) {
            clearConfigCache();
        }
    }

    @Override
    public void onSyncReceiver(String key, String value) {
        // The key and value are ignored; every sync clears all entries, and later reads reload
        // from ConfigService.
        clearConfigCache();
    }

}
