/*
 * Writes tagged messages to the logging adapter at info, error, debug and warn levels, using a tag
 * built from one fixed prefix plus the name given.
 */
package com.alipay.mobile.beehive.audio.tools;

import com.alipay.mobile.beehive.ykplayer.adapter.LoggerFactoryAdapter;

public class BundleLogger {
    private String BUNDLE_PREFIX = "BeeAudio-%s";
    private String TAG;

    public BundleLogger(String name) {
        // For example getLogger("BeeAudioPlayer") yields the tag "BeeAudio-BeeAudioPlayer".
        this.TAG = String.format(this.BUNDLE_PREFIX, name);
    }

    public static BundleLogger getLogger(String name) {
        // Creates a new instance on every call; loggers are not cached.
        return new BundleLogger(name);
    }

    public void i(String msg) {
        // A null message is dropped and nothing reaches the adapter.
        if (msg != null) {
            LoggerFactoryAdapter.info(this.TAG, msg);
        }
    }

    public void e(String msg) {
        if (msg != null) {
            LoggerFactoryAdapter.error(this.TAG, msg);
        }
    }

    public void e(Throwable th) {
        // A null throwable logs an empty string. A throwable whose message is null passes null on,
        // so nothing is logged.
        e(th == null ? "" : th.getMessage());
    }

    public void d(String msg) {
        if (msg != null) {
            LoggerFactoryAdapter.debug(this.TAG, msg);
        }
    }

    public void w(String msg) {
        if (msg != null) {
            LoggerFactoryAdapter.warn(this.TAG, msg);
        }
    }
}
