package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.LogProxy;

/**
 * Routes player log calls into LogUtils, with "[Youku]" prefixed to the tag. For example, tag
 * "Player" is logged as "[Youku]Player".
 */
public class YoukuLogProxy implements LogProxy.LogProxyWorker {

    private static final String TAG = "[Youku]";

    /**
     * Every method returns 0 whatever was logged.
     */
    @Override
    public int v(String s, String s1) {
        LogUtils.a(TAG + s, s1);
        return 0;
    }

    @Override
    public int v(String s, String s1, Throwable throwable) {
        LogUtils.a(TAG + s, s1);
        return 0;
    }

    @Override
    public int d(String s, String s1) {
        LogUtils.b(TAG + s, s1);
        return 0;
    }

    @Override
    public int d(String s, String s1, Throwable throwable) {
        LogUtils.b(TAG + s, s1);
        return 0;
    }

    @Override
    public int i(String s, String s1) {
        LogUtils.c(TAG + s, s1);
        return 0;
    }

    @Override
    public int i(String s, String s1, Throwable throwable) {
        LogUtils.c(TAG + s, s1);
        return 0;
    }

    @Override
    public int w(String s, String s1) {
        LogUtils.e(TAG + s, s1);
        return 0;
    }

    @Override
    public int w(String s, String s1, Throwable throwable) {
        LogUtils.e(TAG + s, s1);
        return 0;
    }

    @Override
    public int e(String s, String s1) {
        LogUtils.d(TAG + s, s1);
        return 0;
    }

    /**
     * The only overload that passes the Throwable on; the others drop it.
     */
    @Override
    public int e(String s, String s1, Throwable throwable) {
        LogUtils.a(TAG + s, s1, throwable);
        return 0;
    }

}
