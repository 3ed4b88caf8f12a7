// Stand-in for com.mpaas.mriver.jsapi.executor.RequestEntityPool (mPaaS mini-program JSAPI): the requests in
// flight, by id.
package com.mpaas.mriver.jsapi.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestEntityPool {
    private static final Map<Integer, RequestEntity> POOL = new ConcurrentHashMap<>();

    private RequestEntityPool() {
    }

    public static void add(RequestEntity entity) {
        POOL.put(entity.getId(), entity);
    }

    public static RequestEntity remove(int id) {
        return POOL.remove(id);
    }
}
