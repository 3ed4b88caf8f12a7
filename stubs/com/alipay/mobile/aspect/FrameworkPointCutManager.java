// Stand-in for com.alipay.mobile.aspect.FrameworkPointCutManager (mPaaS framework AOP): keeps the advice
// registered per point cut; no framework code is woven here, so none is ever run.
package com.alipay.mobile.aspect;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FrameworkPointCutManager {
    private static final FrameworkPointCutManager INSTANCE = new FrameworkPointCutManager();
    private final Map<String, List<ExecutionAdvice>> advices = new ConcurrentHashMap<>();

    private FrameworkPointCutManager() {
    }

    public static FrameworkPointCutManager getInstance() {
        return INSTANCE;
    }

    public void registerPointCutAdvice(String pointCut, ExecutionAdvice advice) {
        advices.computeIfAbsent(pointCut, k -> new CopyOnWriteArrayList<>()).add(advice);
    }
}
