// Stand-in for com.alibaba.ariver.engine.api.bridge.model.NativeCallContext (mini-program engine): one JSAPI
// call: its action name, parameters and the node (page) that made it.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

public class NativeCallContext {
    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong();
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

    /**
     * Always null in this stub, whose builder takes no plugin id; the real context returns its
     * plugin id.
     */
    public String getPluginId() {
        return null;
    }

    public static long generateUniqueId() {
        return NEXT_ID.incrementAndGet();
    }

    public static class Builder {
        private Node node;
        private String name;
        private JSONObject params;

        public Builder node(Node node) {
            this.node = node;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        /** The call id is not kept: the stand-in answers each call through its own callback. */
        public Builder id(String id) {
            return this;
        }

        public NativeCallContext build() {
            return new NativeCallContext(name, params, node);
        }
    }
}
