// Stand-in for com.mpaas.mriver.jsapi.executor.RequestProcessor (mPaaS mini-program JSAPI): takes the requests
// it knows; true when it took this one.
package com.mpaas.mriver.jsapi.executor;

import android.content.Context;

public interface RequestProcessor {
    boolean handleRequest(Context context, RequestEntity entity);
}
