/*
 * Sends a request to the first registered processor that accepts it. execute wraps the model and
 * callback in an entity and adds it to the pool. It then offers the entity to the location
 * processor and then the city processor, in that order. If neither returns true, the entity is
 * removed from the pool again.
 */
package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

import com.mpaas.mriver.jsapi.city.ChooseCityProcessor;
import com.mpaas.mriver.jsapi.location.ChooseLocationProcessor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiExecutor {
    /**
     * Copy-on-write list, so execute can iterate while another thread adds a processor without a
     * ConcurrentModificationException.
     */
    private final List<RequestProcessor> processors = new CopyOnWriteArrayList<>();
    private static ApiExecutor instance;

    static {
        instance = new ApiExecutor();
    }

    private ApiExecutor() {
        processors.add(ChooseLocationProcessor.getInstance());
        processors.add(ChooseCityProcessor.getInstance());
    }

    public static void execute(Context context, RequestModel requestModel, ResponseCallback callback) {
        //构造并注册请求实体
        RequestEntity entity = RequestEntity.of(requestModel, callback);
        // The entity is added before any processor sees it, and is taken out below only when no
        // processor accepts it.
        RequestEntityPool.add(entity);

        for (RequestProcessor processor : instance.processors) {
            if (processor.handleRequest(context, entity)){
                //已找到接受处理逻辑
                return;
            }
        }
        //如果没找到接收处理逻辑则移除
        RequestEntityPool.remove(entity.getId());
    }
}
