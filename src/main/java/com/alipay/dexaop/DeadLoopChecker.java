/*
 * Detects re-entry into the same aspect location on one thread, using one ThreadLocal state per
 * location string. The states are 1 for pre-invoke, 2 for invoking, 3 for after-invoke, and null
 * for finished. Callers step through notifyPreInvokeAndCheck, notifyInvoking, notifyAfterInvoke
 * and notifyFinish in that order. A pre-check that finds state 1 or 3 reports the location through
 * DexAOPCenter.notifyDeadLoop and returns false. While disabled, every method does nothing and the
 * pre-check always returns true.
 */
package com.alipay.dexaop;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 死循环检测器
 */
public class DeadLoopChecker {
    /**
     * One ThreadLocal per location; entries are created lazily and never removed.
     */
    private static final Map<String, ThreadLocal<Integer>> threadLocals = new ConcurrentHashMap<String, ThreadLocal<Integer>>();

    private static boolean enabled = false;

    /**
     * Double-checked creation: the lock-free get is the fast path, and the lock stops two threads
     * from installing different ThreadLocals for one location, which would split its state.
     */
    private static ThreadLocal<Integer> getThreadLocal(String location) {
        ThreadLocal<Integer> threadLocal = threadLocals.get(location);
        if (threadLocal == null) {
            synchronized (threadLocals) {
                threadLocal = threadLocals.get(location);
                if (threadLocal == null) {
                    threadLocal = new ThreadLocal<Integer>();
                    threadLocals.put(location, threadLocal);
                }
            }
        }
        return threadLocal;
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    /**
     * 尝试进入方法执行
     *
     * @param location 方法所在切面位置
     * @return true表示可以继续执行；false表示不能继续执行
     */
    public static boolean notifyPreInvokeAndCheck(String location) {
        if (enabled) {
            ThreadLocal<Integer> threadLocal = getThreadLocal(location);
            Integer stat = threadLocal.get();
            // State 2 does not block re-entry: after notifyInvoking sets 2, a nested pre-check
            // passes and resets the state to 1, while a pre-check made before notifyInvoking (1)
            // or after notifyAfterInvoke (3) is refused.
            if (stat != null && (stat == 1 || stat == 3)) {
                //1=PRE_INVOKE 提前通知一次之后 还没有执行之前，这时候第二次调用本地方法，则可能是死循环
                //3=AFTER_INVOKE 方法内再次调用了本地方法，这时候调用本地方法也可能是死循环。
                DexAOPCenter.notifyDeadLoop(location);
                return false;
            }
            threadLocal.set(1);
        }
        return true;
    }

    public static void notifyInvoking(String location) {
        if (enabled) {
            ThreadLocal<Integer> threadLocal = getThreadLocal(location);
            threadLocal.set(2);
        }
    }

    public static void notifyAfterInvoke(String location) {
        if (enabled) {
            ThreadLocal<Integer> threadLocal = getThreadLocal(location);
            threadLocal.set(3);
        }
    }

    public static void notifyFinish(String location) {
        if (enabled) {
            ThreadLocal<Integer> threadLocal = getThreadLocal(location);
            threadLocal.set(null);
        }
    }
}
