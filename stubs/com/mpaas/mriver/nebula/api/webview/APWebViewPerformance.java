// Stand-in for com.mpaas.mriver.nebula.api.webview.APWebViewPerformance (Mriver web view): a web view that can
// report its start-up timings as a JSON string.
package com.mpaas.mriver.nebula.api.webview;

import android.webkit.ValueCallback;

public interface APWebViewPerformance {
    void getStartupPerformanceStatistics(ValueCallback<String> callback);
}
