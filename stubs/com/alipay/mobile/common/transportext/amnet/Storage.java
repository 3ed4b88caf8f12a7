// Stand-in for com.alipay.mobile.common.transportext.amnet.Storage: the long-link's pluggable key-value store
// (common, secure and big-data areas).
package com.alipay.mobile.common.transportext.amnet;

public interface Storage {
    /** Callback of an asynchronous big-data read. */
    interface Result {
    }

    byte[] getCommon(String key);

    byte[] getSecure(String key);

    void putCommonAsync(String key, byte[] value);

    void putSecureAsync(String key, byte[] value);

    void putCommonTransmit(String key, byte[] value);

    void putSecureTransmit(String key, byte[] value);

    void putCommit();

    void removeCommon(String key);

    byte[] getBigData(String name, boolean mustSecure);

    void getBigDataAsync(String name, boolean mustSecure, int flag, Result result);

    void putBigDataAsync(String name, byte[] bytes, boolean secure);

    void removeBigData(String name);
}
