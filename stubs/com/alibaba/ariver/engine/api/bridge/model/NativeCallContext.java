// Stand-in for com.alibaba.ariver.engine.api.bridge.model.NativeCallContext (mini-program engine): one JSAPI
// call: its action name, parameters and the node (page) that made it.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

public class NativeCallContext {
    private final String name;
    private final JSONObject params;
    private final Node node;

    public NativeCallContext(String name, JSONObject params, Node node) {
        this.name = name;
        this.params = params;
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }
}
