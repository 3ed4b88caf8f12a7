// Stand-in for com.alipay.android.phone.mobilesdk.storage.database.tinyapp.TinyAppCacheModel (mPaaS storage):
// one stored key and value of a mini program.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

public class TinyAppCacheModel {
    private final String key;
    private final String value;

    public TinyAppCacheModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
