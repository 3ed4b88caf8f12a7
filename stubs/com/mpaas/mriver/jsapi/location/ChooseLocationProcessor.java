// Stand-in for com.mpaas.mriver.jsapi.location.ChooseLocationProcessor (mPaaS mini-program JSAPI): takes
// CHOOSE_LOCATION requests. The stand-in has no map POI picker screen, so every request ends as if the user
// closed the picker without choosing (success false).
package com.mpaas.mriver.jsapi.location;

import android.content.Context;

import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestEntityPool;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;
import com.mpaas.mriver.jsapi.executor.RequestType;

public final class ChooseLocationProcessor implements RequestProcessor {
    private static final ChooseLocationProcessor INSTANCE = new ChooseLocationProcessor();

    private ChooseLocationProcessor() {
    }

    public static ChooseLocationProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity entity) {
        if (entity.getModel().getType() != RequestType.CHOOSE_LOCATION) {
            return false;
        }
        RequestEntityPool.remove(entity.getId());
        entity.getCallback().onResponse(new ChooseLocationResponseModel());
        return true;
    }
}
