// Stand-in for com.alibaba.ariver.engine.api.point.NativeCallResultPoint (mini-program engine): an extension
// shown each JSAPI answer before it goes back to the page; it may add to the answer.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface NativeCallResultPoint extends Extension {
    void onSendBack(NativeCallContext context, JSONObject result);
}
