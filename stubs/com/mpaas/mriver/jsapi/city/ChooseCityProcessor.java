// Stand-in for com.mpaas.mriver.jsapi.city.ChooseCityProcessor (mPaaS mini-program JSAPI): the city picker's
// request processor. No request type in this build names the city picker, so it takes no request.
package com.mpaas.mriver.jsapi.city;

import android.content.Context;

import com.mpaas.mriver.jsapi.executor.RequestEntity;
import com.mpaas.mriver.jsapi.executor.RequestProcessor;

public final class ChooseCityProcessor implements RequestProcessor {
    private static final ChooseCityProcessor INSTANCE = new ChooseCityProcessor();

    private ChooseCityProcessor() {
    }

    public static ChooseCityProcessor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean handleRequest(Context context, RequestEntity entity) {
        return false;
    }
}
