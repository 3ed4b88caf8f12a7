// Stand-in for com.alipay.mobile.aspect.ExecutionAdvice (mPaaS framework AOP): advice run before, around and
// after a framework point cut.
package com.alipay.mobile.aspect;

import android.util.Pair;

public interface ExecutionAdvice {
    void onExecutionBefore(String pointCut, Object target, Object[] args);

    Pair<Boolean, Object> onExecutionAround(String pointCut, Object target, Object[] args);

    void onExecutionAfter(String pointCut, Object target, Object[] args);
}
