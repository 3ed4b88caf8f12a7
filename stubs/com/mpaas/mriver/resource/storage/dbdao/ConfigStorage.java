// Stand-in for com.mpaas.mriver.resource.storage.dbdao.ConfigStorage (Mriver resources): the resource module's
// stored config values, here in the app's "mriver_resource_config" preferences.
package com.mpaas.mriver.resource.storage.dbdao;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.List;

public class ConfigStorage {
    private SharedPreferences prefs() {
        return MRAppUtil.getAppContext().getSharedPreferences("mriver_resource_config", Context.MODE_PRIVATE);
    }

    public String getConfigValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void saveConfigValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void saveConfigValues(List<Pair<String, String>> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Pair<String, String> value : values) {
            editor.putString(value.first, value.second);
        }
        editor.apply();
    }
}
