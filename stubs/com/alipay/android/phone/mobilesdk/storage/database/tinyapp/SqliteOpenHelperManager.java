// Stand-in for com.alipay.android.phone.mobilesdk.storage.database.tinyapp.SqliteOpenHelperManager (mPaaS
// storage): one storage database per mini program and user.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SqliteOpenHelperManager {
    private static SqliteOpenHelperManager instance;
    private final Context context;
    private final Map<String, EncryptOrmliteSqliteOpenHelper> helpers = new ConcurrentHashMap<>();

    private SqliteOpenHelperManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SqliteOpenHelperManager getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteOpenHelperManager(context);
        }
        return instance;
    }

    public EncryptOrmliteSqliteOpenHelper getSqliteOpenHelper(String appId, String userId) {
        return helpers.computeIfAbsent(appId + "_" + userId,
                key -> new EncryptOrmliteSqliteOpenHelper(context, appId, userId));
    }
}
