/*
 * Wraps each interceptor of one proxy chain to time how long it runs before and after handing
 * control inward, then reports those durations per interceptor class and point. All wrappers of a
 * chain share the same start and end ThreadLocal lists. Entering a wrapper appends a stamp to the
 * start list, and leaving it prepends one to the end list, so both lists end up ordered outermost
 * first. Only the wrapper around the chain's first interceptor reports. It does so in its finally
 * block, after every inner wrapper has exited, and then clears the lists for the next call on that
 * thread.
 */
package com.alipay.dexaop.perf;

import android.os.SystemClock;
import android.util.Pair;

import com.alipay.dexaop.PerfRecorder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 可以记录性能的Interceptor包装类
 *
 */
public class AnalyzablePerfInterceptor extends PerfInterceptor {
    /**
     * Wrapped interceptor; its identity is stored with every stamp and later used to pair start
     * and end entries.
     */
    private final PerfInterceptor delegate;

    /**
     * One ThreadLocal per arity, where index 0 to 4 matches intercept0 to intercept4, shared by
     * every wrapper of the chain so calls of different arity keep separate lists.
     */
    private final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] startTimes;

    private final ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] endTimes;

    /**
     * True when the delegate sits at index 0 of the chain's unwrapped interceptor list; only that
     * wrapper runs reportTimings.
     */
    private final boolean first;

    /**
     * Proxy point name passed to PerfRecorder.report with each timing.
     */
    private final String point;

    /**
     * Set once pairing fails and not reset anywhere in this class; after that, the reporting
     * wrapper discards the lists on each exit instead of reporting.
     */
    private boolean disabled = false;

    /**
     * Marker appended last by PerfPointsRegistry.initInterceptors, so the innermost real
     * interceptor has a following stamp to measure against; its own timings are never reported.
     */
    static class OriginInterceptor extends PerfInterceptor {

    }

    public AnalyzablePerfInterceptor(String point, PerfInterceptor delegate,
                                     List<PerfInterceptor> interceptors, ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] startTimes,
                                     ThreadLocal<List<Pair<PerfInterceptor, Long>>>[] endTimes) {
        super();
        this.delegate = delegate;
        this.startTimes = startTimes;
        this.endTimes = endTimes;

        first = interceptors.indexOf(delegate) == 0;
        this.point = point;
    }

    /**
     * Entry is recorded before delegating, and exit in finally, so the exit stamp exists even when
     * the delegate throws; intercept1 to intercept4 repeat this with their own list index.
     */
    @Override
    public Object intercept0(PerfChain chain, Object target, int id) throws Throwable {
        try {
            recordEntry(0);
            return delegate.intercept0(chain, target, id);
        } finally {
            recordExit(0);
            if (first) {
                reportTimings(0, chain.proxyMethodName());
            }
        }
    }

    @Override
    public Object intercept1(PerfChain chain, Object target, Object arg0, int id) throws Throwable {
        try {
            recordEntry(1);
            return delegate.intercept1(chain, target, arg0, id);
        } finally {
            recordExit(1);
            if (first) {
                reportTimings(1, chain.proxyMethodName());
            }
        }
    }

    @Override
    public Object intercept2(PerfChain chain, Object target, Object arg0, Object arg1, int id)
            throws Throwable {
        try {
            recordEntry(2);
            return delegate.intercept2(chain, target, arg0, arg1, id);
        } finally {
            recordExit(2);
            if (first) {
                reportTimings(2, chain.proxyMethodName());
            }
        }
    }

    @Override
    public Object intercept3(PerfChain chain, Object target, Object arg0, Object arg1, Object arg2,
                             int id) throws Throwable {
        try {
            recordEntry(3);
            return delegate.intercept3(chain, target, arg0, arg1, arg2, id);
        } finally {
            recordExit(3);
            if (first) {
                reportTimings(3, chain.proxyMethodName());
            }
        }
    }

    @Override
    public Object intercept4(PerfChain chain, Object target, Object arg0, Object arg1, Object arg2,
                             Object arg3, int id) throws Throwable {
        try {
            recordEntry(4);
            return delegate.intercept4(chain, target, arg0, arg1, arg2, arg3, id);
        } finally {
            recordExit(4);
            if (first) {
                reportTimings(4, chain.proxyMethodName());
            }
        }
    }

    private void recordEntry(int index) {
        long now = SystemClock.elapsedRealtimeNanos();
        ThreadLocal<List<Pair<PerfInterceptor, Long>>> threadLocal = startTimes[index];
        List<Pair<PerfInterceptor, Long>> list = threadLocal.get();
        if (list == null) {
            list = new ArrayList<Pair<PerfInterceptor, Long>>();
            threadLocal.set(list);
        }
        // Appending to an ArrayList puts stamps in call order, outermost first.
        list.add(new Pair<PerfInterceptor, Long>(delegate, now));
    }

    private void recordExit(int index) {
        long now = SystemClock.elapsedRealtimeNanos();
        ThreadLocal<List<Pair<PerfInterceptor, Long>>> threadLocal = endTimes[index];
        List<Pair<PerfInterceptor, Long>> list = threadLocal.get();
        if (list == null) {
            list = new LinkedList<Pair<PerfInterceptor, Long>>();
            threadLocal.set(list);
        }
        // Inner wrappers exit first, so prepending to a LinkedList leaves the outermost exit at
        // index 0, which matches the start list's order.
        list.add(0, new Pair<PerfInterceptor, Long>(delegate, now));
    }

    /**
     * Example: with starts [A@100, B@130, O@150] and ends [A@400, B@380, O@360], A reports 30
     * before and 20 after, and B reports 20 and 20. O, the last entry, has no successor, so it
     * gets no report.
     */
    private void reportTimings(int index, String proxyMethodName) {
        if (disabled) {
            startTimes[index].remove();
            endTimes[index].remove();
            return;
        }

        PerfRecorder.recordCallStackIfNeed(proxyMethodName);

        ThreadLocal<List<Pair<PerfInterceptor, Long>>> startLocal = startTimes[index];
        ThreadLocal<List<Pair<PerfInterceptor, Long>>> endLocal = endTimes[index];

        List<Pair<PerfInterceptor, Long>> startList = startLocal.get();
        List<Pair<PerfInterceptor, Long>> endList = endLocal.get();

        // A null list means nothing was recorded for this arity on this thread since the last
        // remove.
        if (startList == null || endList == null) {
            // 已经report过，或者由于reentrant导致错乱, 配对失败，直接记录并返回
            disabled = true;
            return;
        }

        if (startList.size() == endList.size()) {
            int size = startList.size();
            // Stops at size - 1 because each duration needs the next inner entry.
            for (int i = 0; i < size - 1; i++) {
                Pair<PerfInterceptor, Long> startPair = startList.get(i);
                Pair<PerfInterceptor, Long> endPair = endList.get(i);
                // Pairs are compared by reference; a different interceptor at the same position in
                // the two lists disables reporting.
                if (startPair.first != endPair.first) {
                    // 配对失败，直接记录并返回
                    disabled = true;
                    return;
                }

                if (startPair.first instanceof OriginInterceptor) {
                    // 忽略origin的拦截器
                    continue;
                }

                long startTime = startList.get(i + 1).second - startPair.second;
                long endTime = endPair.second - endList.get(i + 1).second;

                PerfRecorder.report(startPair.first.getClass().getName(), point, startTime,
                        endTime);
            }
            // 记录完成，清理列表
            startList.clear();
            endList.clear();
        } else {
            // size不相等，且size值过大，说明是不可重入导致的异常
            if (startList.size() > 1000 || endList.size() > 1000) {
                // With unequal sizes the lists are left for a later report, unless either one has
                // passed 1000 entries; then both are emptied and reporting is disabled.
                startList.clear();
                endList.clear();
                disabled = true;
            }
            return;
        }
    }

}
