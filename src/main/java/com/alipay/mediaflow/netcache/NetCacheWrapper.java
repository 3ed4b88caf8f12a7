/*
 * Initializes the native network cache once per process. initNetCache first sends the QUIC host
 * list to native code as a global parameter. It then reads the net mode, the H2C host list and the
 * memory size from the player core config. These go to the native init together with the local and
 * preload cache paths and sizes taken from NetCacheSource. A static flag, checked again under a
 * class lock, turns later calls into no-ops.
 */
package com.alipay.mediaflow.netcache;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.uplayer.NetCacheSource;

public class NetCacheWrapper {

    private static String TAG = "NetCacheSource";

    /**
     * Key under which the QUIC host list is handed to the native global-parameter setter.
     */
    private static int NETCACHE_GLOBAL_PARAM_QUICK_LIST = 1;

    /**
     * Set only after the native init call returns; the first check in initNetCache reads it
     * without holding the lock.
     */
    private static boolean hasInitNetCache = false;

    public NetCacheWrapper() {
    }

    /**
     * 实际初始化步骤，零时加锁
     */
    public static void initNetCache() {
        // Double-checked guard: the outer check skips locking once init is done, and the inner
        // check stops two threads that both passed the outer one from running native init twice.
        if (hasInitNetCache) return;
        synchronized(NetCacheWrapper.class) {
            if (hasInitNetCache) return;
            // The global QUIC list reaches native code before the cache itself is initialized.
            initNetCacheGlobalParams();
            nativeInitNetCacheWrapper(NetCacheSource.getLocalCachePath(), NetCacheSource.getLocalCacheSize(),
                    NetCacheSource.getPreloadCachePath(), NetCacheSource.getPreloadCacheSize());
            // The flag is set whatever code native init returned, so a failed init is not
            // attempted again in this process.
            hasInitNetCache = true;
        }
    }

    private static void initNetCacheGlobalParams() {
        String quicList = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(),
                "netcache_alipay_net_quic_list", "mdn.alipayobjects.com|gw.alipayobjects.com");
        LogProxy.w(TAG, "initNetCacheGlobalParams, quicList=" + quicList);
        // The host list goes as the string argument with a numeric value of 0; if the config has
        // no entry, the built-in default of two pipe-separated hosts is used.
        setNetCacheGlobalParam(NETCACHE_GLOBAL_PARAM_QUICK_LIST, 0, quicList);
    }

    private static void nativeInitNetCacheWrapper(String path, long capacity, String path_preload, long capacity_preload) {
        Logger.e(TAG, "nativeInitNetCacheWrapper, path=" + path
                + ", capacity=" + capacity
                + ", path_preload=" + path_preload
                + ", capacity_preload=" + capacity_preload);

        // Net mode defaults to 1, and a non-numeric config value also leaves it at 1 because the
        // parse error is swallowed.
        String strNetMode = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(),
                "netcache_net_mode", "1");
        int netMode = 1;
        try {
            netMode = Integer.parseInt(strNetMode);
        } catch (Throwable e) {}

        String netH2CeList = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(),
                "netcache_alipay_net_h2c_list", "");

        // Memory size falls back the same way: a missing entry or a value such as "abc" yields 0.
        String strMemSize = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getPlayerCoreConfig(),
                "netcache_memsize", "0");
        int memsize = 0;
        try {
            memsize = Integer.parseInt(strMemSize);
        } catch (Throwable e) {}

        int ret = nativeInitNetCache(path, capacity, path_preload, capacity_preload, netMode, netH2CeList, memsize);
        // The native return code is only logged, never checked or returned.
        LogProxy.i(TAG, "NetCacheSource,initNetCache resul=" + ret);
    }

    private native static int nativeInitNetCache(String path, long capacity, String path_preload,
                                                   long capacity_preload, int mode, String netH2Clist, int memsize);

    private native static void setNetCacheGlobalParam(int paramKey, long value, String strValue);
}
