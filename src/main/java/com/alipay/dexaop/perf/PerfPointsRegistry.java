/*
 * Keeps an ordered list of interceptor class names per proxy point and turns it into interceptor
 * instances when a perf chain initializes. initInterceptors finds the point from the chain's proxy
 * method name and records the chain. It then fills the caller's list with the COMMON_PROXY
 * interceptors followed by the point's own, each created once by reflection and shared through a
 * cache. Adding or removing a name swaps in a new name list and re-initializes every recorded
 * chain, and a COMMON_PROXY change fans out to all points. When perf sampling is on, the list is
 * replaced by timing wrappers.
 */
package com.alipay.dexaop.perf;

import android.util.Pair;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.dexaop.monitor.DexAOPMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * PERF手动注册AOP接口
 * 
 *
 */
public class PerfPointsRegistry {
    
    /**
     * One shared instance per interceptor class name, filled lazily by getOrCreateInterceptor;
     * failed loads are not stored, so they are retried on the next lookup.
     */
    private final static Map<String, PerfInterceptor> interceptorCache = new ConcurrentHashMap<String, PerfInterceptor>();

    /**
     * Names of every point except COMMON_PROXY, fixed at class load and read-only.
     */
    private static final Set<String> pointNames;

    public static Set<String> getPerfPoints() {
        return pointNames;
    }

    /**
     * A 手动注册AOP接口
     * @param points 注册实体方法枚举
     * @param interceptorClassName 拦截器
     * @param isForceInsertFirst 是否放在拦截器的第一个执行，如果false，则添加到末尾
     */
    public static void addInterceptor(Points points, String interceptorClassName, boolean isForceInsertFirst) {
        // Example: adding X with isForceInsertFirst true on java_lang_Runnable_run_proxy gives [X,
        // RunningObjectInterceptor, PointAroundPerfInterceptor, TaskMonitorPerfInterceptor]. In
        // the built chain, the COMMON_PROXY interceptors still come before X.
        points.addInterceptorName(interceptorClassName, isForceInsertFirst);
    }

    /**
     * B 手动注册AOP接口，拦截器添加到末尾，如果想强制放在第一个，使用addInterceptor(A)
     * @param points 注册实体方法枚举
     * @param interceptorClassName 拦截器
     */
    public static void addInterceptor(Points points, String interceptorClassName) {
        addInterceptor(points, interceptorClassName, false);
    }

    /**
     * 手动取消注册AOP接口，不提供按照idx取消的方法
     * @param points 注册实体方法枚举
     * @param interceptorClassName 拦截器
     */
    public static void removeInterceptor(Points points, String interceptorClassName) {
        points.removeInterceptorName(interceptorClassName);
    }

    /**
     * Each constant's arguments are its default interceptor class names in chain order;
     * COMMON_PROXY starts empty, and its names go in front of every other point's.
     */
    public static enum Points {
        // 特殊点
        COMMON_PROXY, // 任何织入代理一定会执行

        //===== lambda新建 ========
        java_lang_Runnable_newInstance_Created("com.alipay.mobile.framework.aop.RunnableNewInstancePerfInterceptor"),
        juc_Callable_newInstance_Created("com.alipay.mobile.framework.aop.RunnableNewInstancePerfInterceptor"),

        //========线程Runnable运行类====================
        java_lang_Runnable_run_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.PointAroundPerfInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),

        bg_java_lang_Runnable_run_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),

        java_util_concurrent_Callable_call_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.PointAroundPerfInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),

        bg_java_util_concurrent_Callable_call_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor", "com.alipay.mobile.framework.aop.TaskMonitorPerfInterceptor"),

        //========切线程Runnable放置类====================

        /**
         * 切线程Runnable放置基线
         */
        executorExecuteProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),

        //========Handler消息处理====================
        android_os_Handler_handleMessage_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"), // handler消息处理

        bg_android_os_Handler_handleMessage_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),

        android_os_Handler_Callback_handleMessage_proxy("com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"), // handler消息处理

        bg_android_os_Handler_Callback_handleMessage_proxy("com.alipay.dexaop.power.interceptors.RunningSippersInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.RunningObjectInterceptor"),

        //========切线程Handler放置====================
        hanlerPostProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostDelayedProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostAtTimeProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),
        hanlerPostAtFrontOfQueueProxy("com.alipay.dexaop.monitor.chain.interceptors.HandlerSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),

        //========新线程启动====================
        threadStartProxy("com.alipay.dexaop.monitor.chain.interceptors.SelfSwitchThreadInterceptor", "com.alipay.mobile.framework.aop.ThreadStartPerfInterceptor"),

        //========切线程ScheduledExecutorService放置====================
        /**
         * 切线程ScheduledExecutorService放置基线
         */
        scheduledExecutorServiceProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),// scheduled放置点

        //========切线程ExecutorService.submit放置====================
        /**
         * 切线程ExecutorService.submit放置基线
         */
        executorServiceSubmitProxy("com.alipay.dexaop.monitor.chain.interceptors.SwitchThreadFirstParamRunnableInterceptor", "com.alipay.mobile.framework.aop.ColoringPerfInterceptor"),

        //========android broadcast====================
        android_content_BroadcastReceiver_onReceive_proxy("com.alipay.fusion.intercept.interceptor.privacy.PrivacyPerfInterceptor", "com.alipay.dexaop.monitor.chain.interceptors.BroadcaseOnReceiveInterceptor"),

        //========CookieManager私有化拦截====================
        android_webkit_CookieManager_setCookie_proxy("com.alipay.fusion.intercept.interceptor.privacy.PrivacyPerfInterceptor"),

        //========ANTSP=================
        android_content_Context_getSharedPreferences_ANTSP_proxy("com.alipay.android.phone.mobilesdk.antsp.interceptor.SharedPreferencesGetInterceptor"),
        ;

        /**
         * Replaced rather than changed in place. The constructor's Arrays.asList list is
         * fixed-size, and swapping the reference leaves a list already being iterated untouched.
         */
        private List<String> interceptorClassNames;
        /**
         * Chains built for this point, kept so a name change can re-initialize them; entries are
         * added here and never removed.
         */
        final Set<AbstractPerfChain> perfChainSet = new HashSet<AbstractPerfChain>();

        private Points(String... clazzNames) {
            interceptorClassNames = Arrays.asList(clazzNames);
        }

        private synchronized void addChain(AbstractPerfChain chain) {
            perfChainSet.add(chain);
        }

        /**
         * Synchronized on the constant, which is the same lock initInterceptors holds while
         * reading this point's names, so a chain sees either the old list or the new one.
         */
        private synchronized void addInterceptorName(String interceptorClassName, boolean isForceInsert) {
            // Adding a name already present changes nothing and only logs a warning.
            if (!interceptorClassNames.contains(interceptorClassName)) {
                List<String> tmpList = new ArrayList<String>(interceptorClassNames);
                if (isForceInsert) {
                    tmpList.add(0, interceptorClassName);
                } else {
                    tmpList.add(interceptorClassName);
                }
                interceptorClassNames = tmpList;
                LoggerFactory.getTraceLogger().warn(TAG, name() + " add interceptor:" + interceptorClassName);
                // Makes the change take effect on chains already built for this point.
                rebuildChains();
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, name() + " already contain interceptor:" + interceptorClassName);
            }
        }

        private synchronized void removeInterceptorName(String interceptorClassName) {
            if (interceptorClassNames.contains(interceptorClassName)) {
                List<String> tmpList = new ArrayList<String>(interceptorClassNames);
                // Removes the first element equal to the name; a name that is absent only logs a
                // warning.
                tmpList.remove(interceptorClassName);
                interceptorClassNames = tmpList;
                LoggerFactory.getTraceLogger().warn(TAG, name() + " remove interceptor:" + interceptorClassName);
                rebuildChains();
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, name() + " had not contain interceptor:" + interceptorClassName);
            }
        }

        private synchronized void  rebuildChains() {
            // COMMON_PROXY interceptors are part of every chain, so a change there rebuilds every
            // other point's chains instead of its own set.
            if (this.name().equals(COMMON_PROXY.name())) {
                for (Points point : Points.values()) {
                    if (!point.name().equals(COMMON_PROXY.name())) {
                        point.rebuildChains();
                    }
                }
            } else {
                Iterator<AbstractPerfChain> it = perfChainSet.iterator();
                while (it.hasNext()) {
                    AbstractPerfChain chain = it.next();
                    LoggerFactory.getTraceLogger().warn(TAG, chain + " rebuild interceptor.");
                    chain.initInterceptors();
                }
            }
        }
    }

    /**
     * get or build chain interceptor
     *
     * @param clz clazz
     * @return Interceptor
     */
    static PerfInterceptor getOrCreateInterceptor(String clz) {
        // Blacklisted class names yield null, and callers skip null, so that interceptor is left
        // out of the chain.
        if (DexAOPMonitor.isInBlackList(clz)) {
            return null;
        }

        // Lock-free fast path; the second lookup under the lock stops two threads from creating
        // the same class twice.
        PerfInterceptor interceptor = interceptorCache.get(clz);
        if (interceptor != null) {
            return interceptor;
        }

        synchronized (interceptorCache) {
            interceptor = interceptorCache.get(clz);
            if (interceptor == null) {
                try {
                    // Requires an accessible no-argument constructor. Any failure, including a
                    // class that is not a PerfInterceptor, is logged and returns null.
                    interceptor = (PerfInterceptor) Class.forName(clz).newInstance();
                    interceptorCache.put(clz, interceptor);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }
            return interceptor;
        }
    }

    private static final String TAG = "PerfPointsRegistry";

    public static void setPerfInterceptorEnable(boolean enable){
        // Only forwards the flag to AbstractPerfChain.setAllPerfChainEnable.
        AbstractPerfChain.setAllPerfChainEnable(enable);
    }

    static {
        // COMMON_PROXY is excluded because it holds the interceptors shared by all points rather
        // than being a point itself.
        Set<String> pointNamesSet = new HashSet<String>();
        for(Points pt : Points.values()){
            if(pt != Points.COMMON_PROXY) {
                pointNamesSet.add(pt.name());
            }
        }
        pointNames = Collections.unmodifiableSet(pointNamesSet);
    }

    /**
     * Fills allInterceptors, which the caller owns, in place.
     */
    static void initInterceptors(AbstractPerfChain chain, String proxyMethodName, List<PerfInterceptor> allInterceptors) {
        try {//注册点的拦截器
            // An unknown name makes valueOf throw; the catch logs it, the list gets no registry
            // interceptors, and the sampling step below still runs.
            Points pt = Points.valueOf(proxyMethodName);
            // Holding the point's lock keeps add and remove on this point from swapping its names
            // while the chain is recorded and its names are read.
            synchronized (pt) {
                pt.addChain(chain);
                // COMMON_PROXY interceptors are added first, so they always run before the point's
                // own.
                for (String clz : Points.COMMON_PROXY.interceptorClassNames) {
                    PerfInterceptor interceptor = getOrCreateInterceptor(clz);
                    if (interceptor != null) {
                        allInterceptors.add(interceptor);
                    }
                }
                for (String clz : pt.interceptorClassNames) {
                    PerfInterceptor interceptor = getOrCreateInterceptor(clz);
                    if (interceptor != null) {
                        allInterceptors.add(interceptor);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }

        // Sampling appends OriginInterceptor last, then replaces every entry, including it, with a
        // wrapper. The unwrapped copy is passed to each wrapper so it can tell whether it is
        // first.
        if(DexAOPCenter.isPerfSampleEnable()) {
            allInterceptors.add(new AnalyzablePerfInterceptor.OriginInterceptor());
            List<PerfInterceptor> origin = new ArrayList<PerfInterceptor>(allInterceptors);
            allInterceptors.clear();
            // Raw arrays because Java cannot create generic arrays; slot i serves intercepti, and
            // all wrappers of this chain share both arrays.
            ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] startTimes = new ThreadLocal[5];
            ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] endTimes = new ThreadLocal[5];
            for (int i = 0; i < startTimes.length; i++) {
                startTimes[i] = new ThreadLocal<List<Pair<PerfInterceptor, Long>>>();
                endTimes[i] = new ThreadLocal<List<Pair<PerfInterceptor, Long>>>();
            }
            for (PerfInterceptor interceptor : origin) {
                allInterceptors.add(new AnalyzablePerfInterceptor(proxyMethodName, interceptor,
                        origin, startTimes, endTimes));
            }
        }
    }

}
