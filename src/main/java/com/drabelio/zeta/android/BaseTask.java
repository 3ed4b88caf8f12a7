/*
 * Base for pipeline steps run by TaskEngine: the engine hands each step a snapshot of shared data
 * through onResult, and the step stores its outputs with putResult. succeed, fail, retry or
 * finishWith then hand a TaskResult carrying those outputs back to the engine. startDetect clears
 * the context and drops the engine link, so the finishing calls only work between onResult and the
 * next startDetect.
 */
package com.drabelio.zeta.android;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTask implements ZetaProcessor {

    public int index;
    private String name = getClass().getName();
    public HashMap<String, Object> context = new HashMap<String, Object>();
    private HashMap<String, Object> results = new HashMap<String, Object>();
    private TaskEngine engine;

    public <T> T getContextValue(String key) {
        if (context.containsKey(key)) {
            return (T) context.get(key);
        }
        return null;
    }

    @Override
    public Map<String, Object> getParams() {
        return results;
    }

    @Override
    public void setStatus(int index) {
        this.index = index;
    }

    @Override
    public int getStatus() {
        // Always -1, so unless a subclass overrides this, a retry from this class makes TaskEngine
        // finish with a failure.
        return -1;
    }

    @Override
    public void startDetect() {
        context.clear();
        engine = null;
    }

    @Override
    public void setTimeout(int timeout) {

    }

    @Override
    public void onResult(TaskEngine engine, HashMap<String, Object> data) {
        this.engine = engine;
        if (data != null) {
            context.putAll(data);
        }
    }

    /**
     * Keys the value by its runtime class name, so a second value of the same class replaces the
     * first.
     */
    public <T> void putResult(T t) {
        putResult(t.getClass().getName(), t);
    }

    public <T> void putResult(String name, T t) {
        if (t != null && !TextUtils.isEmpty(name)) {
            results.put(name, t);
        }
    }

    public void succeed() {
        TaskResult tr = TaskResult.success(results);
        engine.handleResult(tr);
    }

    public void fail() {
        TaskResult tr = TaskResult.failure(results);
        engine.handleResult(tr);
    }

    public void retry() {
        finishWith(TaskResult.TaskResultStatus.TASK_RESULT_RETRY, "10000", name + " task retry, the retry index: " + getStatus());
    }

    public void finishWith(TaskResult.TaskResultStatus status, String code, String message) {
        TaskResult tr = new TaskResult(status, code, message);
        tr.extras.putAll(results);
        engine.handleResult(tr);
    }
}
