// Stand-in for com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper (beehive video): the live players of
// a page by view id.
package com.alipay.mobile.beehive.video.h5.live;

import com.alipay.mobile.beehive.video.h5.MRBeeLivePlayerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MRLivePlayerHelper {
    private static final Map<String, WeakReference<MRBeeLivePlayerView>> VIEWS = new ConcurrentHashMap<>();

    private MRLivePlayerHelper() {
    }

    public static void saveCacheLiveView(String viewId, MRBeeLivePlayerView view) {
        if (viewId != null && view != null) {
            VIEWS.put(viewId, new WeakReference<>(view));
        }
    }
}
