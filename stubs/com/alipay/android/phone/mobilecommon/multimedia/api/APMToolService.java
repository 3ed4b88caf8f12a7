// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService (mPaaS multimedia): local-id
// tools, found by interface name in the framework's service registry. This build registers none.
package com.alipay.android.phone.mobilecommon.multimedia.api;

public interface APMToolService {
    String encodeToLocalId(String path);

    String decodeToPath(String localId);
}
