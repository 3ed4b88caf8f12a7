// Stand-in for com.alibaba.ariver.commonability.map.app.core.RenderOptimizer (mini-program embedded map): the
// map's current render data, key by key.
package com.alibaba.ariver.commonability.map.app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderOptimizer {
    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    public Map<String, Object> getData() {
        return mData;
    }
}
