// Stand-in for com.alipay.mobile.beehive.video.h5.H5BeePlayerFactory (beehive video): makes the player views of
// embedded players and keeps them by key until they are destroyed.
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5BeePlayerFactory {
    private static final H5BeePlayerFactory INSTANCE = new H5BeePlayerFactory();
    private final Map<String, BeeVideoPlayerViewWrapper> views = new ConcurrentHashMap<>();

    public static H5BeePlayerFactory getInstance() {
        return INSTANCE;
    }

    /** The view kept for key, or a new one; null without a context or key. */
    public BeeVideoPlayerViewWrapper createView(Context context, String key, String sourceId,
                                                BeeVideoPlayerViewWrapper.IEventListener listener) {
        if (context == null || key == null) {
            return null;
        }
        BeeVideoPlayerViewWrapper view = views.get(key);
        if (view == null) {
            view = new BeeVideoPlayerViewWrapper(context, key, listener);
            views.put(key, view);
        }
        return view;
    }

    public void destroyView(String key) {
        BeeVideoPlayerViewWrapper view = views.remove(key);
        if (view != null) {
            view.stopPlay();
        }
    }
}
