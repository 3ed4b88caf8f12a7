/*
 * Adapts the player's LogProxy worker interface onto LogUtils, prefixing every tag with "[Youku]".
 * Both overloads of each level call the same LogUtils method, and every method returns 0. Only the
 * three-argument e passes its throwable on.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.LogProxy;

public class YoukuLogProxy implements LogProxy.LogProxyWorker {

    /**
     * Prepended to each tag as given, so the tag "Player" is logged as "[Youku]Player".
     */
    private static final String TAG = "[Youku]";

    @Override
    public int v(String tag, String msg) {
        LogUtils.a(TAG + tag, msg);
        return 0;
    }

    @Override
    public int v(String tag, String msg, Throwable throwable) {
        LogUtils.a(TAG + tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        LogUtils.b(TAG + tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable throwable) {
        LogUtils.b(TAG + tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        LogUtils.c(TAG + tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable throwable) {
        LogUtils.c(TAG + tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        LogUtils.e(TAG + tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable throwable) {
        LogUtils.e(TAG + tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        LogUtils.d(TAG + tag, msg);
        return 0;
    }

    /**
     * The only overload that forwards its throwable; the other three-argument methods drop it.
     */
    @Override
    public int e(String tag, String msg, Throwable throwable) {
        LogUtils.a(TAG + tag, msg, throwable);
        return 0;
    }

}
