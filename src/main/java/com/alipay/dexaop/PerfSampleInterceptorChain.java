/*
 * Runs a list of interceptors around a target call, timestamps each step, and reports the cost of
 * each interceptor to PerfRecorder. Each proceed call either enters the next interceptor from a
 * shared iterator or, once the list is exhausted, calls the invoker. Exit times are recorded in
 * finally blocks as those calls unwind. The enter and exit lists belong to the current thread and
 * method key, are shared across chain instances, and are analysed when the first interceptor's
 * proceed returns.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 性能抽样的拦截器链
 *
 */
public class PerfSampleInterceptorChain<I, R> extends Chain<I, R> {
    // 全局耗时记录，按方法来。
    private static final Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> enterRecordsByMethod = new ConcurrentHashMap<>();
    /**
     * Each method key gets one ThreadLocal, so every thread keeps its own list per method; the
     * enter map has the same shape.
     */
    private static final Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> exitRecordsByMethod = new ConcurrentHashMap<>();

    /**
     * When this interceptor's proceed frame exits, a full pass is complete and the records are
     * analysed.
     */
    private final ChainInterceptor<I, R> firstInterceptor;
    private final String pointName;
    private final ListIterator<ChainInterceptor<I, R>> interceptors;
    // 当前线程按方法的耗时记录
    private final List<Pair<ChainInterceptor, Long>> enterRecords;
    /**
     * Exits are inserted at the head as frames unwind, so after a full pass index i in both lists
     * refers to the same step; a LinkedList keeps the head insert cheap.
     */
    private final List<Pair<ChainInterceptor, Long>> exitRecords;
    /**
     * Once set, later checks on this chain instance skip reporting and only trim oversized lists.
     */
    private boolean mismatch = false;

    public PerfSampleInterceptorChain(String pointName, I instance, Object[] params, PointInterceptor.Invoker<I> invoker,
                               List<ChainInterceptor<I, R>> interceptors, ChainContext chainContext) {
        super(params, invoker, instance, chainContext);
        this.pointName = pointName;
        this.firstInterceptor = interceptors.get(0);
        this.interceptors = interceptors.listIterator();
        // Records are keyed by the invoker's method key, while reports go under pointName.
        this.enterRecords = threadRecords(enterRecordsByMethod, invoker.getMethodKey(), false);
        this.exitRecords = threadRecords(exitRecordsByMethod, invoker.getMethodKey(), true);

        List<StackTraceElement> stackTraceElements = chainContext.getStackTraceHolder().getStackTraceElements();
        // The second captured frame is passed as the caller, but only when at least two frames
        // exist.
        if (stackTraceElements.size() >= 2) {
            PerfRecorder.recordCallStackIfNeed(pointName, stackTraceElements.get(1));
        }
    }

    @Override
    public String proxyMethodName() {
        return pointName;
    }

    @Override
    public R proceed() throws Throwable {
        ChainInterceptor<I, R> handledInterceptor = null;
        try {
            InterceptResult mInterceptResult = this.mChainContext.mInterceptResult;
            // Index of the interceptor about to run; it equals the list size when the invoker is
            // reached.
            mInterceptResult.interceptorDepth = this.interceptors.nextIndex();
            if (this.interceptors.hasNext()) {
                handledInterceptor = this.interceptors.next();
                enterRecords.add(new Pair<ChainInterceptor, Long>(handledInterceptor, System.nanoTime()));
                return handledInterceptor.intercept(this);
            } else {
                // The invoker step is marked with a null interceptor so its timestamps bound the
                // last interceptor's pre and post times.
                enterRecords.add(new Pair<ChainInterceptor, Long>(null, System.nanoTime()));
                R result;
                mInterceptResult.invokerCalled = true;
                try {
                    result = (R) this.invoker.invokeMethod(this.instance, this.params);
                } catch (Throwable e) {
                    mInterceptResult.invokerException = e;
                    throw e;
                }
                return result;
            }
        } finally {
            // Runs whether the step returned or threw, so enter and exit records stay paired;
            // handledInterceptor is still null for the invoker step.
            exitRecords.add(0, new Pair<ChainInterceptor, Long>(handledInterceptor, System.nanoTime()));
            if (handledInterceptor == firstInterceptor) {
                checkMismatch();
            }
        }
    }

    /**
     * Example with interceptors A and B plus the invoker: enter [A@0, B@50, null@90], exit
     * [A@1300, B@1150, null@1000]. For A, pre is 50-0 = 50 and post is 1300-1150 = 150. For B, pre
     * is 90-50 = 40 and post is 1150-1000 = 150. The last pair has no successor and is not
     * reported.
     */
    private void checkMismatch() {
        // Unequal sizes can occur while another chain for the same method on this thread is still
        // open; the records are then kept, and dropped only past 1000 entries to bound memory.
        if (mismatch
                || enterRecords.size() != exitRecords.size()) {
            if (enterRecords.size() > 1000
                    || exitRecords.size() > 1000) {
                // 防止OOM
                enterRecords.clear();
                exitRecords.clear();
                mismatch = true;
            }
            return;
        }

        for (int i = 0; i < enterRecords.size() - 1; ++i) {
            Pair<ChainInterceptor, Long> pre = enterRecords.get(i);
            Pair<ChainInterceptor, Long> post = exitRecords.get(i);
            // Null marks the invoker step, which has no interceptor to report.
            if (pre.first != null) {
                // Different interceptors at the same index mean the lists are not aligned, so
                // reporting stops for this chain.
                if (pre.first == post.first) {
                    String interceptorClassName;
                    // For SortChainInterceptor the class name comes from the instance
                    // InterceptorDumper returns for it.
                    if (pre.first instanceof SortChainInterceptor){
                        interceptorClassName = InterceptorDumper.getInterceptorInstance((SortChainInterceptor)pre.first).getClass().getName();
                    } else {
                        interceptorClassName = pre.first.getClass().getName();
                    }
                    long preCostTimeNano = enterRecords.get(i + 1).second - pre.second;
                    long postCostTimeNano = post.second - exitRecords.get(i + 1).second;
                    PerfRecorder.report(interceptorClassName, pointName, preCostTimeNano, postCostTimeNano);
                } else {
                    mismatch = true;
                    break;
                }
            }
        }
        // Cleared after every analysed pass, including a mismatched one, so the next pass starts
        // empty.
        enterRecords.clear();
        exitRecords.clear();
    }

    /**
     * Lazily creates the ThreadLocal for a key, double-checked under the storage lock, then the
     * calling thread's list; later calls from that thread return the same list object.
     */
    private static List<Pair<ChainInterceptor, Long>> threadRecords(Map<String, ThreadLocal<List<Pair<ChainInterceptor, Long>>>> storage, String pointName, boolean isLinkList) {
        ThreadLocal<List<Pair<ChainInterceptor, Long>>> local = storage.get(pointName);
        if (local == null) {
            synchronized (storage) {
                local = storage.get(pointName);
                if (local == null) {
                    local = new ThreadLocal<>();
                    storage.put(pointName, local);
                }
            }
        }
        List<Pair<ChainInterceptor, Long>> list = local.get();
        if (list == null) {
            if (isLinkList) {
                list = new LinkedList<>();
            } else {
                list = new ArrayList<>();
            }
            local.set(list);
        }
        return list;
    }
}
