/*
 * Runs a list of ZetaProcessor steps in order. start merges the params into a shared data map and
 * runs the first step. runTask merges each step's outputs into that map and delivers a copy to the
 * next step on the main thread, and the step calls back into handleResult. Success moves on or
 * finishes, retry reruns the index the step reports, and failure and cancel finish at once. finish
 * calls startDetect on every step, clears the task list, data and params, and posts the final
 * result to the listener.
 */
package com.drabelio.zeta.android;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskEngine {

    private HashMap<String, Object> data = new HashMap<String, Object>();
    private List<ZetaProcessor> tasks;
    private Map<String, Object> params;
    private int currentIndex;
    private ZetaProcessor currentTask;
    private ResultCallback listener;

    public TaskEngine setTasks(List<ZetaProcessor> tasks) {
        if (tasks != null) {
            // The list is kept by reference, so finish clearing it also empties the caller's list.
            this.tasks = tasks;
        }

        return this;
    }

    public TaskEngine setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public void start(ResultCallback listener) {
        this.listener = listener;
        // Tasks must be set and non-empty; params must also be set, since they are merged into
        // data here.
        if (this.tasks == null || this.tasks.size() <= 0) {
            throw new IllegalArgumentException("You should call ZetaAuthTaskEngine#setupTaskList to setup task list.");
        }

        data.putAll(this.params);
        runTask(currentIndex, null);
    }

    public void setTimeOut(final int timeout) {
        // Before the first step runs there is no current task, and the timeout is dropped.
        if (currentTask != null) {
            ThreadUtil2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    currentTask.setTimeout(timeout);
                }
            });
        }
    }

    public void handleResult(TaskResult tr) {
        switch (tr.status) {
            case TASK_RESULT_SUCCESS: {
                HashMap<String, Object> extras = new HashMap<String, Object>(currentTask.getParams());
                // Before moving on, the finished step is reset on the main thread; the last step's
                // outputs become the final success result.
                if ((currentIndex + 1) < tasks.size()) {
                    runTaskStatus(currentTask, true);
                    runTask(currentIndex + 1, extras);
                } else {
                    finish(TaskResult.success(extras));
                }
                break;
            }
            case TASK_RESULT_FAILURE: {
                runTaskStatus(currentTask, true);
                finish(tr);
                break;
            }
            case TASK_RESULT_CANCEL: {
                runTaskStatus(currentTask, true);
                finish(tr);
                break;
            }
            case TASK_RESULT_RETRY: {
                HashMap<String, Object> extras = new HashMap<String, Object>(currentTask.getParams());
                // The step reports which index to rerun; a negative value, which BaseTask always
                // returns, ends the run with a failure.
                int status = currentTask.getStatus();
                if (status >= 0) {
                    runTaskStatus(currentTask, true);
                    runTask(status, extras);
                } else {
                    finish(new TaskResult(TaskResult.TaskResultStatus.TASK_RESULT_FAILURE, "35002", "retry task index error"));
                }
                break;
            }
            default: {
                finish(TaskResult.success(new HashMap<String, Object>(currentTask.getParams())));
                break;
            }
        }
    }

    public void runTask(int index, Map<String, Object> extras) {
        if (index < tasks.size()) {
            this.currentIndex = index;
            currentTask = tasks.get(currentIndex);
            currentTask.setStatus(index);

            if (extras != null) {
                data.putAll(extras);
            }

            // Each step gets its own copy of the map, so adding or removing keys in it never
            // touches the shared map.
            final HashMap<String, Object> extra = new HashMap<String, Object>(data);
            ThreadUtil2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    currentTask.onResult(TaskEngine.this, extra);
                }
            });
        } else {
            // 任务全部完成
            finish(TaskResult.success(extras));
        }
    }

    public void finish(final TaskResult tr) {
        // 结束全部任务
        runAllTasks();

        // Clearing comes after runAllTasks has walked the list and posted its reset calls;
        // clearing first would reset nothing.
        tasks.clear();
        data.clear();
        params = null;

        ThreadUtil2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(tr);
            }
        });
    }

    public void runTaskStatus(final ZetaProcessor task, boolean async) {
        if (async) {
            ThreadUtil2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    task.startDetect();
                }
            });
        } else {
            task.startDetect();
        }
    }

    /** Passes an activity step (2 pause, 3 resume, 4 destroy, 5 back) to the running task when it takes steps. */
    public void dispatchProgress(int step) {
        if (currentTask instanceof PermissionDialogHelper.Callback) {
            ((PermissionDialogHelper.Callback) currentTask).onStep(step);
        }
    }

    public void runAllTasks() {
        for (ZetaProcessor t : tasks) {
            runTaskStatus(t, true);
        }
    }
}
