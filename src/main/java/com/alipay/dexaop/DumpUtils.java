/*
 * Builds a plain-text report of interceptor timing data held by PerfRecorder, and returns null
 * when DexAOPCenter perf sampling is disabled. dumpPerfData first sums the proxy counters from the
 * stack snapshot. It then walks the raw proxy-to-interceptor PerfModel map once, accumulating cost
 * and call counts per interceptor and cost per proxy. It then writes five sections: Summary,
 * interceptorPerfSummary, proxyCounter, stackCounter and interceptorPerf. Cost everywhere means
 * pre time plus post time in nanoseconds, the same formula the sorting helpers use. clearData
 * resets the same recorder store that the report reads.
 */
package com.alipay.dexaop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DumpUtils {

    /**
     * Clear all performance data.
     */
    public static void clearData() {
        // Delegates the reset to PerfRecorder, the same store that dumpPerfData reads through
        // dumpStack and getPerfData.
        PerfRecorder.clearData();
    }

    public static String dumpPerfData() {
        // Callers get null rather than an empty string when sampling is off, so they must check
        // for it.
        if (!DexAOPCenter.isPerfSampleEnable()) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        // The proxyCounter and stackCounter entries are printed later in the order this snapshot
        // yields them; they are not re-sorted here.
        final PerfRecorder.SortStackInfo sortedStackInfo = PerfRecorder.dumpStack();
        final Map<String, Map<String, PerfRecorder.PerfModel>> rawPerfData = PerfRecorder.getPerfData();
        // The entries are copied into a list so they can be sorted by total cost later without
        // reordering the recorder's map.
        final List<Map.Entry<String, Map<String, PerfRecorder.PerfModel>>> sortedEntries = new ArrayList<>(rawPerfData.entrySet());

        long totalProxyCount = 0;
        // totalProxyCount comes only from the stack snapshot's proxy counters. It is independent
        // of the PerfModel.count values summed below.
        for (Map.Entry<String, AtomicInteger> entry : sortedStackInfo.proxyCounter) {
            totalProxyCount += entry.getValue().get();
        }

        // totalCountPerProxy and totalTimePerProxy are keyed by interceptor name, so one
        // interceptor's figures are merged across every proxy it appears under. proxyCostTime is
        // keyed by proxy name.
        final Map<String, AtomicLong> totalCountPerProxy = new HashMap<>();
        final Map<String, AtomicLong> totalTimePerProxy = new HashMap<>();
        final Map<String, AtomicLong> proxyCostTime = new HashMap<>();
        long totalInterceptorCostTime = 0;
        for (Map.Entry<String, Map<String, PerfRecorder.PerfModel>> proxyEntry : sortedEntries) {
            String proxyName = proxyEntry.getKey();
            Map<String, PerfRecorder.PerfModel> raw = proxyEntry.getValue();

            AtomicLong proxyCost = proxyCostTime.get(proxyName);
            if (proxyCost == null) {
                proxyCost = new AtomicLong(0);
                proxyCostTime.put(proxyName, proxyCost);
            }

            for (Map.Entry<String, PerfRecorder.PerfModel> interceptorEntry : raw.entrySet()) {
                PerfRecorder.PerfModel model = interceptorEntry.getValue();
                // Example: pre 300 ns and post 200 ns give a cost of 500 ns. That cost is added to
                // the global total, to this proxy's cost and to this interceptor's cross-proxy
                // total.
                long cost = model.preCostTimeNano.get() + model.postCostTimeNano.get();
                totalInterceptorCostTime += cost;
                proxyCost.addAndGet(cost);

                String interceptor = interceptorEntry.getKey();
                AtomicLong totalTime = totalTimePerProxy.get(interceptor);
                if (totalTime == null) {
                    totalTime = new AtomicLong(0);
                    totalTimePerProxy.put(interceptor, totalTime);
                }
                totalTime.addAndGet(cost);

                AtomicLong totalCount = totalCountPerProxy.get(interceptor);
                if (totalCount == null) {
                    totalCount = new AtomicLong(0);
                    totalCountPerProxy.put(interceptor, totalCount);
                }
                totalCount.addAndGet(model.count.get());
            }
        }

        builder.append("Summary:\n");
        builder.append("	totalProxyCount=").append(totalProxyCount).append("\n");
        // Converting to milliseconds truncates, so any total below 1,000,000 ns prints as 0ms.
        builder.append("	totalInterceptorCostTime=").append(TimeUnit.NANOSECONDS.toMillis(totalInterceptorCostTime)).append("ms");
        builder.append("\n");
        builder.append("interceptorPerfSummary:").append("\n");
        final List<Map.Entry<String, AtomicLong>> interceptorCostTimeList = new ArrayList<>(totalTimePerProxy.entrySet());
        // Sorts interceptors by accumulated time, largest first. The negated three-way comparison
        // gives descending order without subtracting the long values.
        Collections.sort(interceptorCostTimeList, new Comparator<Map.Entry<String, AtomicLong>>() {
            @Override
            public int compare(Map.Entry<String, AtomicLong> o1, Map.Entry<String, AtomicLong> o2) {
                long n1 = o1.getValue().get();
                long n2 = o2.getValue().get();
                return -(n1 < n2 ? -1 : (n1 == n2 ? 0 : 1));
            }
        });
        for (Map.Entry<String, AtomicLong> entry : interceptorCostTimeList) {
            String interceptor = entry.getKey();
            AtomicLong totalCost = entry.getValue();
            // Both per-interceptor maps receive the same keys in the aggregation loop, so this
            // lookup finds the matching count.
            AtomicLong eachCount = totalCountPerProxy.get(interceptor);
            builder.append("	").append(interceptor).append(": costTime=").append(TimeUnit.NANOSECONDS.toMillis(totalCost.get())).append("ms, count=")
                    .append(eachCount == null ? 0 : eachCount.get()).append("\n");
        }

        builder.append("proxyCounter:").append("\n");
        for (Map.Entry<String, AtomicInteger> entry : sortedStackInfo.proxyCounter) {
            final String proxyName = entry.getKey();
            // A proxy counted in the stack snapshot may have no PerfModel entries; its interceptor
            // cost then prints as 0ms.
            AtomicLong proxyCost = proxyCostTime.get(proxyName);
            builder.append("	").append(proxyName).append(": interceptorCostTime=")
                    .append(TimeUnit.NANOSECONDS.toMillis(proxyCost == null ? 0 : proxyCost.get())).append("ms count=").append(entry.getValue()).append("\n");
        }

        builder.append("stackCounter:").append("\n");
        for (Map.Entry<String, AtomicInteger> entry : sortedStackInfo.stackCounter) {
            builder.append("	").append(entry.getKey()).append("=").append(entry.getValue().get()).append("\n");
        }

        builder.append("interceptorPerf:").append("\n");

        // Proxies are ordered by the combined cost of all their interceptors, largest first.
        // sumCostTime recomputes that sum on every comparison.
        Collections.sort(sortedEntries, new Comparator<Map.Entry<String, Map<String, PerfRecorder.PerfModel>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, PerfRecorder.PerfModel>> o1, Map.Entry<String, Map<String, PerfRecorder.PerfModel>> o2) {
                long n1 = sumCostTime(o1);
                long n2 = sumCostTime(o2);
                return -(n1 < n2 ? -1 : (n1 == n2 ? 0 : 1));
            }
        });

        for (Map.Entry<String, Map<String, PerfRecorder.PerfModel>> proxyEntry : sortedEntries) {
            final String proxyName = proxyEntry.getKey();
            final Map<String, PerfRecorder.PerfModel> raw = proxyEntry.getValue();
            final List<Map.Entry<String, PerfRecorder.PerfModel>> perfModelList = new ArrayList<>(raw.entrySet());
            // Within one proxy, interceptors are listed by their own pre+post cost, largest first.
            Collections.sort(perfModelList, new Comparator<Map.Entry<String, PerfRecorder.PerfModel>>() {
                @Override
                public int compare(Map.Entry<String, PerfRecorder.PerfModel> o1, Map.Entry<String, PerfRecorder.PerfModel> o2) {
                    long n1 = getCostTime(o1.getValue());
                    long n2 = getCostTime(o2.getValue());
                    return -(n1 < n2 ? -1 : (n1 == n2 ? 0 : 1));
                }
            });

            builder.append("	").append(proxyName).append(":\n");
            for (Map.Entry<String, PerfRecorder.PerfModel> entry : perfModelList) {
                final String key = entry.getKey();
                final PerfRecorder.PerfModel model = entry.getValue();
                final long preCostTime = model.preCostTimeNano.get();
                final long postCostTime = model.postCostTimeNano.get();
                final long totalCostTime = preCostTime + postCostTime;
                final long totalCount = model.count.get();
                // Each PerfModel's count must be above zero here, because the long division throws
                // ArithmeticException on zero. Averages truncate: 1,000 ns over 3 calls gives 333
                // ns.
                final long totalAvgCostTime = totalCostTime / totalCount;
                final long preAvgCostTime = preCostTime / totalCount;
                final long postAvgCostTime = postCostTime / totalCount;

                builder.append("		").append(key).append(":\n");
                // Unlike the summary sections, which are in milliseconds, these per-interceptor
                // figures stay in nanoseconds.
                builder.append("			").append("totalCostTime=").append(totalCostTime).append("ns\n");
                builder.append("			").append("totalAvgCostTime=").append(totalAvgCostTime).append("ns\n");
                builder.append("			").append("preCostTime=").append(preCostTime).append("ns\n");
                builder.append("			").append("postCostTime=").append(postCostTime).append("ns\n");
                builder.append("			").append("preAvgCostTime=").append(preAvgCostTime).append("ns\n");
                builder.append("			").append("postAvgCostTime=").append(postAvgCostTime).append("ns\n");
                builder.append("			").append("count=").append(model.count).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Sums the pre+post cost of every interceptor under one proxy entry; only the proxy sort
     * comparator calls it.
     */
    private static long sumCostTime(Map.Entry<String, Map<String, PerfRecorder.PerfModel>> entry) {
        long totalTime = 0;
        for (PerfRecorder.PerfModel model : entry.getValue().values()) {
            totalTime += getCostTime(model);
        }
        return totalTime;
    }

    /**
     * Uses the same pre+post formula that the aggregation loop in dumpPerfData computes inline.
     */
    private static long getCostTime(PerfRecorder.PerfModel model) {
        return model.preCostTimeNano.get() + model.postCostTimeNano.get();
    }
}
