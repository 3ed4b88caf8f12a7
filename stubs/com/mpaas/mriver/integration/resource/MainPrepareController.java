// Stand-in for com.mpaas.mriver.integration.resource.MainPrepareController (Mriver container): readies an app
// by running its steps (START, UPDATE) past the interceptors; a lock held by an interceptor pauses it until
// moveToNext. There is no package to fetch here, so the steps do no work of their own.
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainPrepareController implements PrepareController {
    private final PrepareContext context;
    private final PrepareCallback callback;
    private final List<StepInterceptor> interceptors = new ArrayList<>();
    private final Set<Object> locks = new HashSet<>();
    private int nextStep;
    private PrepareException error;
    private boolean finished;

    public MainPrepareController(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setInterceptors(List<StepInterceptor> interceptors) {
        this.interceptors.clear();
        for (StepInterceptor interceptor : interceptors) {
            interceptor.init(context, callback);
            this.interceptors.add(interceptor);
        }
    }

    @Override
    public synchronized void lock(Object owner) {
        locks.add(owner);
    }

    @Override
    public synchronized void unlock(Object owner) {
        locks.remove(owner);
    }

    /** Runs the next steps until one is taken over or locked, or all are done. */
    @Override
    public void moveToNext() {
        while (!finished && error == null) {
            synchronized (this) {
                if (!locks.isEmpty()) {
                    return;
                }
            }
            if (nextStep >= StepType.values().length) {
                finished = true;
                return;
            }
            PrepareStep step = new PrepareStep(StepType.values()[nextStep++]);
            boolean taken = false;
            for (StepInterceptor interceptor : interceptors) {
                taken |= interceptor.before(step, this);
            }
            for (StepInterceptor interceptor : interceptors) {
                taken |= interceptor.after(step, this);
            }
            if (taken) {
                return;
            }
        }
    }

    @Override
    public void moveToError(PrepareException exception) {
        if (finished || error != null) {
            return;
        }
        for (StepInterceptor interceptor : interceptors) {
            if (interceptor.onError(exception, this)) {
                return;
            }
        }
        error = exception;
        RVLogger.w("MainPrepareController", "prepare " + context.getAppId() + " failed: " + exception.getCode());
    }

    @Override
    public void postTimeOut(long delayMillis) {
        ExecutorUtils.runOnMain(() -> moveToError(new PrepareException("1", "prepare timeout")), delayMillis);
    }
}
