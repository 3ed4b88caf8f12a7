// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService (mPaaS multimedia tool service):
// the interface callers look up in the framework's service registry: maps local file paths to "apml…" local ids
// and back (the registry describes the container's OldLocalIdTool for it).
package com.alipay.android.phone.mobilecommon.multimedia.api;

public interface APMToolService {
    String decodeToPath(String localId);

    String encodeToLocalId(String path);
}
