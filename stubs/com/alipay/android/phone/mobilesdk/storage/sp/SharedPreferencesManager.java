// Stand-in for com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager: one APSharedPreferences per
// file name.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> FILES = new HashMap<String, APSharedPreferences>();

    private SharedPreferencesManager() {
    }

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        APSharedPreferences prefs = FILES.get(name);
        if (prefs == null) {
            prefs = new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            FILES.put(name, prefs);
        }
        return prefs;
    }
}
