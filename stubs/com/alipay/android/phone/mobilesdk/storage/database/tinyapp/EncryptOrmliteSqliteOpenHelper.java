// Stand-in for com.alipay.android.phone.mobilesdk.storage.database.tinyapp.EncryptOrmliteSqliteOpenHelper
// (mPaaS storage): a mini program's key-value database (file "tinyapp_<appId>_<user>.db", table "tinyapp"),
// with the running total size of its data kept under a reserved key. Values are stored as given (the SDK's
// encryption at rest is not reproduced).
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EncryptOrmliteSqliteOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE = "tinyapp";
    private static final String CURRENT_SIZE_KEY = "__tiny_app_current_size__";

    private final Dao<TinyAppCacheModel, Integer> dao = new Dao<TinyAppCacheModel, Integer>() {
        @Override
        public QueryBuilder<TinyAppCacheModel, Integer> queryBuilder() {
            return new QueryBuilder<>();
        }

        @Override
        public List<TinyAppCacheModel> query(PreparedQuery<TinyAppCacheModel> query) throws SQLException {
            // Only the single column and value that the PreparedQuery carries are honoured, as one
            // equality test. A query with no column returns every row, the size row included.
            return select(query.getColumn() == null ? null : query.getColumn() + " = ?",
                    query.getColumn() == null ? null : new String[]{String.valueOf(query.getValue())});
        }

        @Override
        public List<TinyAppCacheModel> queryForAll() throws SQLException {
            return select(null, null);
        }

        @Override
        public CreateOrUpdateStatus createOrUpdate(TinyAppCacheModel data) throws SQLException {
            try {
                ContentValues values = new ContentValues();
                values.put("key", data.getKey());
                values.put("value", data.getValue());
                SQLiteDatabase db = getWritableDatabase();
                int updated = db.update(TABLE, values, "key = ?", new String[]{data.getKey()});
                if (updated > 0) {
                    return new CreateOrUpdateStatus(false, true, updated);
                }
                return new CreateOrUpdateStatus(db.insertOrThrow(TABLE, null, values) >= 0, false, 1);
            } catch (RuntimeException e) {
                throw new SQLException(e);
            }
        }

        @Override
        public int delete(TinyAppCacheModel data) throws SQLException {
            try {
                return getWritableDatabase().delete(TABLE, "key = ?", new String[]{data.getKey()});
            } catch (RuntimeException e) {
                throw new SQLException(e);
            }
        }

        @Override
        public int delete(Collection<TinyAppCacheModel> datas) throws SQLException {
            int count = 0;
            // Deletes one row per model by its key, each in its own statement with no transaction.
            // If a delete fails partway, the rows already removed stay removed.
            for (TinyAppCacheModel data : new ArrayList<>(datas)) {
                count += delete(data);
            }
            return count;
        }
    };

    EncryptOrmliteSqliteOpenHelper(Context context, String appId, String userId) {
        super(context, "tinyapp_" + appId + "_" + (userId == null ? "anonymous" : userId) + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Dao<TinyAppCacheModel, Integer> getDao() {
        return dao;
    }

    /** The key under which the total size is kept (a row of the table). */
    public String getCurrentSizeKey() {
        return CURRENT_SIZE_KEY;
    }

    /** The total size (characters of keys and values) stored so far. */
    public synchronized int getCurrentSize() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?",
                new String[]{CURRENT_SIZE_KEY}, null, null, null)) {
            return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0)) : 0;
        }
    }

    public synchronized void updateCurrentSize(int delta) {
        ContentValues values = new ContentValues();
        values.put("key", CURRENT_SIZE_KEY);
        values.put("value", String.valueOf(Math.max(0, getCurrentSize() + delta)));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<TinyAppCacheModel> select(String selection, String[] args) throws SQLException {
        List<TinyAppCacheModel> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"key", "value"}, selection, args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(new TinyAppCacheModel(cursor.getString(0), cursor.getString(1)));
            }
        } catch (RuntimeException e) {
            throw new SQLException(e);
        }
        return rows;
    }
}
