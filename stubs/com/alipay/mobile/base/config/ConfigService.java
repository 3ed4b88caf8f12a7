// Stand-in for com.alipay.mobile.base.config.ConfigService (mPaaS switch/config service): key-value configs kept in
// the app's SharedPreferences file "mpaas_config"; listeners registered for sync are told when a key they watch
// changes there.
package com.alipay.mobile.base.config;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigService implements SharedPreferences.OnSharedPreferenceChangeListener {
    public interface SyncReceiverListener {
        List<String> getKeys();

        void onSyncReceiver(String key, String value);
    }

    private final List<SyncReceiverListener> listeners = new CopyOnWriteArrayList<SyncReceiverListener>();
    private final SharedPreferences prefs;

    public ConfigService() {
        prefs = ActivityThread.currentApplication().getSharedPreferences("mpaas_config", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public String getConfig(String key) {
        return prefs.getString(key, null);
    }

    public boolean isRegistered(SyncReceiverListener listener) {
        return listeners.contains(listener);
    }

    public void registerSyncReceiverListener(SyncReceiverListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        for (SyncReceiverListener listener : listeners) {
            List<String> keys = listener.getKeys();
            if (keys != null && keys.contains(key)) {
                listener.onSyncReceiver(key, sharedPreferences.getString(key, null));
            }
        }
    }
}
