// Part of the mini-program container stand-in (not SDK API): the default KVStorageProxy set in RVProxy, over
// the app's "mriver_kv_storage" preferences (key "<appId>/<key>").
package com.mpaas.mriver.host;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;

public final class HostKVStorage implements KVStorageProxy {
    public static final HostKVStorage INSTANCE = new HostKVStorage();

    private HostKVStorage() {
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("mriver_kv_storage", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String appId, String key) {
        return prefs().getString(appId + "/" + key, null);
    }

    @Override
    public void putString(String appId, String key, String value) {
        prefs().edit().putString(appId + "/" + key, value).apply();
    }

    @Override
    public void remove(String appId, String key) {
        prefs().edit().remove(appId + "/" + key).apply();
    }
}
