// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService (mPaaS multimedia tool service):
// the interface callers look up in the framework's service registry; no implementation is registered in this build,
// so callers find none.
package com.alipay.android.phone.mobilecommon.multimedia.api;

public interface APMToolService {
    String decodeToPath(String localId);

    String encodeToLocalId(String path);
}
