// Stand-in for com.alipay.multimedia.excache.UrlSelector: posts work to the main thread.
package com.alipay.multimedia.excache;

import android.os.Handler;
import android.os.Looper;

public class UrlSelector {
    private static final UrlSelector INSTANCE = new UrlSelector();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UrlSelector getIns() {
        return INSTANCE;
    }

    public void postMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}
