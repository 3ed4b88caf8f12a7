/*
 * Collects timing and call-count statistics for intercepted methods in static maps shared across
 * the process. report adds up, per method key and interceptor class, the time spent before and
 * after each interceptor, plus a call count, and getPerfData returns a deep copy of those totals.
 * Once setStackRecordEnable switches stack recording on, recordCallStackIfNeed counts calls per
 * caller class and point, and per point alone. It finds the caller by scanning the current stack
 * for the first frame outside a configured class prefix. dumpStack returns both counter sets
 * sorted by count, and clearData empties all three maps.
 */
package com.alipay.dexaop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 用于记录耗时的工具类
 *
 */
public class PerfRecorder {

    /**
     * 数据的主体包含两个层次。
     * 第一层key是要拦截的方法的方法名
     * 第二次key是拦截器的类名
     * 比如：
     * {
     *     "handler.getMsgName()I"={
     *          "com.alipay.ClassA"=<preCostTime:50ns,postCostTime:150ns,count:50>,
     *          "com.alipay.ClassB"=<preCostTime:40ns,postCostTime:170ns,count:50>
     *     },
     *     "onReceive(Landroid/content/Context;Landroid/content/Intent;)V"={
     *          "com.alipay.ClassC"=<preCostTime:60ns,postCostTime:250ns,count:20>,
     *          "com.alipay.ClassD"=<preCostTime:45ns,postCostTime:370ns,count:20>
     *     }
     * }
     * 其中preCostTime、postCostTime和count分别代表之前的拦截器链总耗时，之后的拦截器链总耗时，和总调用次数。
     *
     */
    private static final Map<String, Map<String, PerfModel>> perfData = new ConcurrentHashMap<>();
    /**
     * Call counts keyed by caller class name plus point name in the form caller<point>, e.g.
     * "a.B<foo>", filled only while stack recording is on.
     */
    private static final Map<String, AtomicInteger> stackCounters = new ConcurrentHashMap<>();
    /**
     * Incremented together with stackCounters in the same call, giving totals per point across all
     * callers.
     */
    private static final Map<String, AtomicInteger> proxyCounters = new ConcurrentHashMap<>();
    /**
     * When false, both recordCallStackIfNeed overloads return at once, so no stack trace is built
     * and no counter changes.
     */
    private static boolean stackRecordEnabled = false;
    /**
     * Class name prefix used by findCallerElement; while it is null the scan is skipped and frame
     * 0 is used.
     */
    private static String stackRecordClassPrefix = null;

    /**
     * Snapshot of both counter maps as lists with the highest count first; the entries still
     * reference the live AtomicInteger counters, so values read later may have moved on from the
     * sorted order.
     */
    public static SortStackInfo dumpStack() {
        Comparator<Map.Entry<String, AtomicInteger>> comparator = new Comparator<Map.Entry<String, AtomicInteger>>() {
            @Override
            public int compare(Map.Entry<String, AtomicInteger> lhs, Map.Entry<String, AtomicInteger> rhs) {
                // Negating the comparison gives descending order: counts 3 and 7 put 7 first.
                // Integer.compare yields only -1, 0 or 1, so the negation cannot overflow.
                return -Integer.compare(lhs.getValue().get(), rhs.getValue().get());
            }
        };
        SortStackInfo info = new SortStackInfo();
        info.stackCounter.addAll(stackCounters.entrySet());
        info.proxyCounter.addAll(proxyCounters.entrySet());
        Collections.sort(info.stackCounter, comparator);
        Collections.sort(info.proxyCounter, comparator);
        return info;
    }

    /**
     * Disabling, or enabling with a null prefix, keeps the previously stored prefix; only enabling
     * with a non-null prefix replaces it.
     */
    public static void setStackRecordEnable(boolean enable, String stackRecordClassPrefix) {
        if (enable && stackRecordClassPrefix != null) {
            PerfRecorder.stackRecordClassPrefix = stackRecordClassPrefix;
        }
        stackRecordEnabled = enable;
    }

    /**
     * Bumps two counters for each call: one keyed by the caller's class and the point, one by the
     * point alone.
     */
    public static void recordCallStackIfNeed(String pointName, StackTraceElement caller) {
        if (stackRecordEnabled) {
            String key = caller.getClassName() + "<" + pointName + ">";
            AtomicInteger stackCount = stackCounters.get(key);
            // Double-checked creation: the lock plus the re-read make concurrent first calls share
            // one counter, so no increment is lost to a second AtomicInteger replacing the first.
            if (stackCount == null) {
                synchronized (stackCounters) {
                    stackCount = stackCounters.get(key);
                    if (stackCount == null) {
                        stackCount = new AtomicInteger(0);
                        stackCounters.put(key, stackCount);
                    }
                }
            }
            stackCount.getAndIncrement();

            AtomicInteger proxyCount = proxyCounters.get(pointName);
            if (proxyCount == null) {
                synchronized (proxyCounters) {
                    proxyCount = proxyCounters.get(pointName);
                    if (proxyCount == null) {
                        proxyCount = new AtomicInteger(0);
                        proxyCounters.put(pointName, proxyCount);
                    }
                }
            }
            proxyCount.getAndIncrement();
        }
    }

    /**
     * Builds the stack trace only while recording is on, because creating a Throwable stack is
     * costly, then picks the caller frame before counting.
     */
    public static void recordCallStackIfNeed(String pointName) {
        if (stackRecordEnabled) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            StackTraceElement caller = findCallerElement(stackTraceElements);
            recordCallStackIfNeed(pointName, caller);
        }
    }

    /**
     * Adds one sample to the totals for this method key and interceptor class; dividing a sum by
     * count gives the average, e.g. pre times of 50 and 150 ns over count 2 average 100 ns.
     */
    public static void report(String interceptorClassName, String pointMethodKey, long preCostTimeNano, long postCostTimeNano) {
        Map<String, PerfModel> pointMap = perfData.get(pointMethodKey);
        // Same double-checked pattern as the counters: the outer map is locked only when the
        // method key is new, and each inner map serves as its own lock when a new interceptor
        // entry is created.
        if (pointMap == null) {
            synchronized (perfData) {
                pointMap = perfData.get(pointMethodKey);
                if (pointMap == null) {
                    pointMap = new ConcurrentHashMap<>();
                    perfData.put(pointMethodKey, pointMap);
                }
            }
        }
        PerfModel model = pointMap.get(interceptorClassName);
        if (model == null) {
            synchronized (pointMap) {
                model = pointMap.get(interceptorClassName);
                if (model == null) {
                    model = new PerfModel();
                    pointMap.put(interceptorClassName, model);
                }
            }
        }
        // Each field is an AtomicLong, so concurrent reports for the same entry add up without
        // losing updates.
        model.count.incrementAndGet();
        model.preCostTimeNano.addAndGet(preCostTimeNano);
        model.postCostTimeNano.addAndGet(postCostTimeNano);
    }

    /**
     * 获取耗时数据
     */
    public static Map<String, Map<String, PerfModel>> getPerfData() {
        return copyPerfData();
    }

    /**
     * 清除数据
     */
    public static void clearData() {
        perfData.clear();
        stackCounters.clear();
        proxyCounters.clear();
    }

    /**
     * Deep copy into new HashMaps and new PerfModel objects holding the current values, so callers
     * can read or change the result without touching the live totals.
     */
    private static Map<String, Map<String, PerfModel>> copyPerfData() {
        Map<String, Map<String, PerfModel>> tempData = new HashMap<>();
        for (Map.Entry<String, Map<String, PerfModel>> entry : perfData.entrySet()) {
            Map<String, PerfModel> tempInnerData = new HashMap<>();
            Map<String, PerfModel> innerData = entry.getValue();
            for (Map.Entry<String, PerfModel> innerEntry : innerData.entrySet()) {
                PerfModel model = new PerfModel();
                PerfModel oldModel = innerEntry.getValue();
                model.count.set(oldModel.count.get());
                model.preCostTimeNano.set(oldModel.preCostTimeNano.get());
                model.postCostTimeNano.set(oldModel.postCostTimeNano.get());
                tempInnerData.put(innerEntry.getKey(), model);
            }
            tempData.put(entry.getKey(), tempInnerData);
        }
        return tempData;
    }

    /**
     * Returns the frame right after the first prefixed frame whose successor is not prefixed, i.e.
     * the code that called into the prefixed classes. With prefix p.Entry and frames
     * [PerfRecorder, p.Entry.a, p.Entry.b, q.C.run], index 2 is the boundary, so q.C.run is
     * returned. With no prefix or no such boundary, frame 0 is returned.
     */
    private static StackTraceElement findCallerElement(StackTraceElement[] elements) {
        // Read once into a local so a concurrent setStackRecordEnable cannot change the prefix in
        // the middle of the scan.
        String classPrefix = stackRecordClassPrefix;
        int callPoint = -1;
        if (classPrefix != null) {
            for (int i = 0; i < elements.length; ++i) {
                String className = elements[i].getClassName();
                if (className.startsWith(classPrefix) && i < elements.length - 1) {
                    String nextClassName = elements[i + 1].getClassName();
                    if (!nextClassName.startsWith(classPrefix)) {
                        callPoint = i;
                        break;
                    }
                }
            }
        }
        if (callPoint != -1 && callPoint + 1 < elements.length) {
            return elements[callPoint + 1];
        }
        return elements[0];
    }

    /**
     * 耗时记录模型
     */
    public static class PerfModel {
        /**
         * Totals in nanoseconds summed over all reported calls; count holds how many reports were
         * added.
         */
        public AtomicLong preCostTimeNano = new AtomicLong();
        public AtomicLong postCostTimeNano = new AtomicLong();
        public AtomicLong count = new AtomicLong();

        @Override
        public String toString() {
            return "PerfModel{" +
                    "preCostTime:" + preCostTimeNano.get() + "ns" +
                    ", postCostTime:" + postCostTimeNano.get() + "ns" +
                    ", count:" + count.get() +
                    '}';
        }
    }

    /**
     * Result of dumpStack; toString prints a heading for each list followed by one tab-indented
     * key=count line per entry.
     */
    public static class SortStackInfo {
        public final List<Map.Entry<String, AtomicInteger>> stackCounter = new ArrayList<>();
        public final List<Map.Entry<String, AtomicInteger>> proxyCounter = new ArrayList<>();

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("\nstackCounter:\n");
            for (Map.Entry<String, AtomicInteger> entry : stackCounter) {
                builder.append("\t").append(entry.getKey()).append("=")
                        .append(entry.getValue().get()).append("\n");
            }
            builder.append("proxyCounter:\n");
            for (Map.Entry<String, AtomicInteger> entry : proxyCounter) {
                builder.append("\t").append(entry.getKey()).append("=")
                        .append(entry.getValue().get()).append("\n");
            }
            return builder.toString();
        }
    }
}
