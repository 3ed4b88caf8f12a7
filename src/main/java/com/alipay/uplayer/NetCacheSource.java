/*
 * Manages a single native network cache that can preload URLs, with settings read from Orange
 * config. The constructor parses the net mode, the h2c list and the memory size, computes the
 * cache and preload directories and their size limits, and then calls native_preload_init. After
 * that it registers a weak reference to itself through native_preload_setup. Native events come
 * back through the static postEventFromNative and are posted to a main-looper handler. The handler
 * turns preload success or failure into callbacks on the listener for the URL last passed to
 * preloadUrl. release() clears the singleton so the next getInstance() builds and initializes a
 * new one.
 */
package com.alipay.uplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.beehive.ykplayer.adapter.ApplicationAdapter;
import com.alipay.mobile.beehive.ykplayer.adapter.StorageManagerAdapter;
import com.alipay.player.util.LocalPathProxy;
import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.player.util.SysLoadLibsUtilForYK;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Native network cache with URL preloading. Settings come from Orange config.
 */
public class NetCacheSource {

    private static final String TAG = "NetCacheSource";
    /**
     * These codes must match the "what" values the native side posts. The handler acts only on
     * these two and logs anything else as unknown.
     */
    private static final int MSG_PRELOAD_SUCCESS = 3001;
    private static final int MSG_PRELOAD_FAIL = 3002;
    private static volatile NetCacheSource netcachesource;
    @SuppressWarnings("unused")
    private static int NETCACHE_GLOBAL_PARAM_QUICK_LIST = 1;
    private Handler eventHandler;
    /**
     * Native code receives this weak reference, so the native side does not keep the object alive.
     * Holding it in a field keeps the reference object itself reachable.
     */
    WeakReference<NetCacheSource> wk;
    /**
     * This URL and the listener are shared with the handler. A later preloadUrl replaces both, so
     * queued events report the most recent URL.
     */
    private String mPreloadUrl;
    private WeakReference<OnPreLoadDoneListener> mPreloadListener;
    // Written by native code; checked in postEventFromNative.
    private int mNativeContext = 0;
    /**
     * postEventFromNative treats the object as set up when either this field or mNativeContext is
     * nonzero.
     */
    private long mNativeContextArm64 = 0;

    static {
        // Loads the native libraries before any native method of this class can run.
        SysLoadLibsUtilForYK.loadLibrariesForPlayer();
    }

    public NetCacheSource() {
        // Binding the handler to the main looper makes listener callbacks run on the main thread.
        // Without a looper the handler stays null and native events are only logged.
        Looper looper;
        if ((looper = Looper.getMainLooper()) != null)
            this.eventHandler = new EventHandler(looper);
        Logger.d(TAG, "NetCacheSource construct");

        // If the config value does not parse, the value stays 0. The same holds for the memory
        // size below.
        String strNetMode = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_net_mode", "0");
        int netMode = 0;
        try {
            netMode = Integer.parseInt(strNetMode);
        } catch (Throwable throwable) {
        }

        String h2cList = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_alipay_net_h2c_list", "");

        String strMemsize = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "netcache_memsize", "0");
        int netcacheMemsize = 0;
        try {
            netcacheMemsize = Integer.parseInt(strMemsize);
        } catch (Throwable throwable) {
        }

        initNetCacheGlobalParams();
        // Initialization must come before native_preload_setup. getPreloadCachePath calls
        // getLocalCachePath again, so the directory lookup runs twice here.
        native_preload_init(
                getLocalCachePath(), getLocalCacheSize(),
                getPreloadCachePath(), getPreloadCacheSize()
                , netMode, h2cList, netcacheMemsize);
        Logger.w(TAG, "native_init_wrapper, net_mode=" + netMode
                + ", h2_list=" + h2cList
                + ",netcacheMemsize=" + netcacheMemsize);
        wk = new WeakReference<>(this);
        native_preload_setup(wk);
    }

    public static synchronized NetCacheSource getInstance() {
        if (netcachesource == null) {
            netcachesource = new NetCacheSource();
        }
        return netcachesource;
    }

    /**
     * Called from native code when an event happens. Posts the event to the
     * main-thread handler. The first argument is the weak reference passed
     * to native_preload_setup().
     */
    public static void postEventFromNative(Object weakSelf, int what,
                                           int arg1, int arg2, Object obj) {
        NetCacheSource s = (NetCacheSource) ((WeakReference) weakSelf).get();

        Logger.d(TAG, "postEventFromNative, mp=" + s + ", what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj);

        // Events are dropped if the object has been collected or native setup has not filled in
        // either context field.
        if (s == null || (s.mNativeContext == 0 && s.mNativeContextArm64 == 0)) {
            Logger.d(TAG, "postEventFromNative  mp == null|| mp.mNativeContext == 0");
            return;
        }

        if (s.eventHandler != null) {
            Message m = s.eventHandler.obtainMessage(what, arg1, arg2, obj);
            s.eventHandler.sendMessage(m);
        } else {
            Logger.d(TAG, "postEventFromNative  mp.eventHandler == null");
        }
    }

    public static native void native_preload_init(String cachePath, long cacheSize,
                                                  String preloadPath, long preloadCacheSize, int mode, String h2list, int memsize);

    public static native int addPreloadTask(String url, long time);

    public native int preloadNetCacheSource(String url, boolean addGLstatics);

    public native void native_preload_setup(Object weakobj);

    public native void preloadNetCacheSourceRelease();

    public static native void setNetCacheGlobalParam(int what, long param_long, String param_string);

    public static native void cleanCache();

    /**
     * An empty or null URL returns without touching the listener. A "tab3_preload_opt" value other
     * than "true" (ignoring case) passes false. A negative native result calls onPreloadFail
     * synchronously. The listener is held only weakly, so the caller must keep it reachable to get
     * later events. A null listener leaves any earlier listener in place.
     */
    public void preloadUrl(String url, final OnPreLoadDoneListener listener) {
        Logger.d(TAG, "preloadUrl, url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mPreloadUrl = url;
        int ret = preloadNetCacheSource(url, Boolean.parseBoolean(OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), "tab3_preload_opt", "true")));
        Logger.d(TAG, "preloadUrl, call preloadNetCacheSource return=" + ret);
        if (listener != null) {
            mPreloadListener = new WeakReference<>(listener);
            if (ret < 0) {
                listener.onPreloadFail(url);
            }
        }
    }

    /**
     * Clears the singleton before releasing native preload, so any later getInstance() runs the
     * full native initialization again.
     */
    public void release() {
        Logger.d(TAG, "netcache release");
        netcachesource = null;
        preloadNetCacheSourceRelease();
    }

    /**
     * Returns "" when no storage root is known. Otherwise it returns the root plus
     * "/mediaop/cache/" and creates the directory if missing, so "/r" gives "/r/mediaop/cache/".
     */
    public static String getLocalCachePath() {
        String path = getCacheRootDir();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            Logger.d(TAG, "getLocalCachePath, path=" + path);
            path = path + "/mediaop/cache/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Logger.d(TAG, "initPlayer().Exception");
            e.printStackTrace();
        }
        Logger.d(TAG, "getLocalCachePath, path=" + path);
        return path;
    }

    /**
     * The path from LocalPathProxy wins. The videos cache directory is tried only when that path
     * is empty and an application context exists. A usable directory is stored back into
     * LocalPathProxy, so later calls take the first branch.
     */
    private static String getCacheRootDir() {
        String rootDir = LocalPathProxy.getInstance().getLocalStoragePath();
        if (TextUtils.isEmpty(rootDir) && ApplicationAdapter.getApplicationContext() != null) {
            File cacheFolder = StorageManagerAdapter.getVideosCacheDir();
            if (cacheFolder != null && cacheFolder.isDirectory()) {
                rootDir = cacheFolder.getAbsolutePath();
                Logger.d(TAG, "getCacheRootDir rootDir=" + rootDir);
                LocalPathProxy.getInstance().setLocalStoragePath(rootDir);
            }
        }
        return rootDir;
    }


    /**
     * Appends "preload/" to the local cache path, so "/r" gives "/r/mediaop/cache/preload/".
     */
    public static String getPreloadCachePath() {
        String path = getLocalCachePath() + "preload/";
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
        return path;
    }

    public static long getLocalCacheSize() {
        return internalGetCacheSize(0.02f, "netcache_disksize", "");
    }

    public static long getPreloadCacheSize() {
        return internalGetCacheSize(0.02f, "netcache_preload_disksize", "");
    }

    /**
     * The base limit is ratio times the storage size, divided by 1024 twice and truncated. For
     * example, 10737418240 * 0.02 / 1024 / 1024 = 204.8, which becomes 204. A result of 0 or less
     * becomes 128. A config value can only lower the limit: "100" gives 100 and "500" keeps 204.
     * Unparseable values are logged and ignored.
     */
    private static long internalGetCacheSize(float ratio, String key, String defValue) {
        long diskCacheSize = (long) (LocalPathProxy.getInstance().getLocalStorageSize() * ratio / 1024 / 1024);
        if (diskCacheSize <= 0) {
            diskCacheSize = 128;
        }
        if (!TextUtils.isEmpty(key)) {
            String configValue = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(), key, defValue);
            if (!TextUtils.isEmpty(configValue)) {
                try {
                    long tempValue = Long.parseLong(configValue);
                    if (tempValue < diskCacheSize) {
                        diskCacheSize = tempValue;
                    }
                } catch (Throwable tr) {
                    Logger.e(TAG, tr);
                }
            }
        }
        Logger.d(TAG, "internalGetCacheSize, key=" + key + ", diskCacheSize=" + diskCacheSize);
        return diskCacheSize;
    }

    public static void initNetCacheGlobalParams() {
    }

    private final class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * The listener and URL are read when the message is handled, not when it was posted. If
         * the listener has been collected, the event is dropped.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PRELOAD_SUCCESS:
                    Logger.d(TAG, "handleMessage, MSG_PRELOAD_SUCCESS, arg1=" + msg.arg1 + ", arg2=" + msg.arg2);
                    if (mPreloadListener != null && mPreloadListener.get() != null) {
                        mPreloadListener.get().onPreloadSuccess(mPreloadUrl);
                    }
                    break;
                case MSG_PRELOAD_FAIL:
                    Logger.d(TAG, "handleMessage, MSG_PRELOAD_FAIL, arg1=" + msg.arg1 + ", arg2=" + msg.arg2);
                    if (mPreloadListener != null && mPreloadListener.get() != null) {
                        mPreloadListener.get().onPreloadFail(mPreloadUrl);
                    }
                    break;
                default:
                    Logger.e(TAG, "Unknown message type " + msg.what);
                    break;
            }
        }
    }
}
