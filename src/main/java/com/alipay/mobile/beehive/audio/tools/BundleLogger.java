package com.alipay.mobile.beehive.audio.tools;

import com.alipay.mobile.beehive.ykplayer.adapter.LoggerFactoryAdapter;

/**
 * The tag is "BeeAudio-" plus the given name; for example, getLogger("BeeAudioPlayer") gives
 * "BeeAudio-BeeAudioPlayer". Null messages are skipped silently at every level.
 */
public class BundleLogger {
    private String BUNDLE_PREFIX = "BeeAudio-%s";
    private String TAG;

    public BundleLogger(String str) {
        this.TAG = String.format(this.BUNDLE_PREFIX, str);
    }

    public static BundleLogger getLogger(String str) {
        return new BundleLogger(str);
    }

    public void i(String str) {
        if (str != null) {
            LoggerFactoryAdapter.info(this.TAG, str);
        }
    }

    public void e(String str) {
        if (str != null) {
            LoggerFactoryAdapter.error(this.TAG, str);
        }
    }

    /**
     * A null throwable logs an empty message. A throwable whose message is null logs nothing.
     */
    public void e(Throwable th) {
        e(th == null ? "" : th.getMessage());
    }

    public void d(String str) {
        if (str != null) {
            LoggerFactoryAdapter.debug(this.TAG, str);
        }
    }

    public void w(String str) {
        if (str != null) {
            LoggerFactoryAdapter.warn(this.TAG, str);
        }
    }
}
