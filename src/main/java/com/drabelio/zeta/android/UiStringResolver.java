/*
 * Resolves UI text from JSON string tables keyed by file name. It tries the table for the
 * configured locale, then the one for its language part, then an Android string resource. The
 * first time a key falls back to a resource, it is reported once through the record service.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.zeta.base.BioSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class UiStringResolver {
    /**
     * Keys already reported, kept in a list that contains searches one by one.
     */
    private ArrayList warnedKeys = new ArrayList();
    private Map<String, JSONObject> stringTables = new HashMap();

    public UiStringResolver() {
    }

    private void reportMissingKey(String key) {
        ZFaceRecordService zFaceRecordService = BioSession.getInstance().getService(ZFaceRecordService.class);
        if (ConfigStore.getInstance().getDocConfig() != null) {
            String uiConfigPath = ConfigStore.getInstance().getDocConfig().uiConfigPath;
            // Reports only when the record service exists and a UI config path is set.
            if (zFaceRecordService != null && !TextUtils.isEmpty(uiConfigPath)) {
                HashMap messageData = new HashMap<>();
                messageData.put("reason", "the ui config doesnot contain : " + key);
                zFaceRecordService.logEvent("warnMessage", messageData);
            }
        }

    }

    public String getString2(Context context, String key, int res) {
        if (ConfigStore.getInstance().getDocConfig() == null) {
            return "";
        } else {
            String locale = ConfigStore.getInstance().getDocConfig().locale;
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(locale)) {
                String tableName = "strings_" + locale + ".json";
                // Locale "pt-BR" tries strings_pt-BR.json and then strings_pt.json. A locale
                // without a hyphen gets no second try.
                jsonObject = this.stringTables.get(tableName) != null ? this.stringTables.get(tableName) : !locale.contains("-") ? null : this.stringTables.get("strings_" + locale.split("-")[0] + ".json");
            }

            // A key present in the table wins even if its value is empty. With res 0, a miss
            // returns "" and is not reported.
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.optString(key, "");
            } else if (res == 0) {
                return "";
            } else {
                if (!this.warnedKeys.contains(key)) {
                    this.reportMissingKey(key);
                    this.warnedKeys.add(key);
                }

                // Each key is reported at most once per resolver, and the bundled resource text is
                // returned every time.
                return context.getResources().getString(res);
            }
        }
    }

    public void clearTables() {
        this.stringTables.clear();
    }

    public void putTable(String fileName, JSONObject jsonObject) {
        this.stringTables.put(fileName, jsonObject);
    }

    public boolean hasKey(String key) {
        // Searches every table regardless of locale. It returns true at the first table that has
        // the key, and false when no tables are loaded.
        Iterator keyIterator = this.stringTables.entrySet().iterator();

        Entry entry;
        do {
            if (!keyIterator.hasNext()) {
                return false;
            }

            entry = (Entry) keyIterator.next();
        } while (!((JSONObject) entry.getValue()).has(key));

        return true;
    }
}
