// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVExceptionLogger (mini-program map SDK
// layer): the caller's listener for map tile/data download failures.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface RVExceptionLogger {
    void onDownloaderException(int type, int code);
}
