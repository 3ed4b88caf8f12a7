// Stand-in for com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint (mini-program engine):
// an extension shown resources the page loaded or downloaded.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface WebResourceResponseHandlePoint extends Extension {
    void onHandleResponse(String url, boolean fromCache, boolean isMainDoc, byte[] data, String mimeType, JSONObject extra);
}
