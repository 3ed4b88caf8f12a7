// Stand-in for com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences: a SharedPreferences file with a
// pending edit that commit() writes.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

public class APSharedPreferences {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public APSharedPreferences putInt(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public APSharedPreferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public APSharedPreferences remove(String key) {
        edit().remove(key);
        return this;
    }

    public synchronized boolean commit() {
        boolean ok = editor == null || editor.commit();
        editor = null;
        return ok;
    }
}
