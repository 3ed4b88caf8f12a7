/*
 * Holds a task's outcome as a status, a string code, a message and a map of extra values, with
 * factories for success and failure.
 */
package com.drabelio.zeta.android;

import java.util.HashMap;
import java.util.Map;

public class TaskResult {

    public TaskResultStatus status;
    public String code;
    public String message;
    /**
     * Starts empty and never null, so the factories can copy entries into it directly.
     */
    public HashMap<String, Object> extras = new HashMap<>();

    public TaskResult() {
    }

    public TaskResult(TaskResultStatus status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    public enum TaskResultStatus {
        TASK_RESULT_SUCCESS,
        TASK_RESULT_CANCEL,
        TASK_RESULT_RETRY,
        TASK_RESULT_FAILURE
    }

    /**
     * code and message are read from the extra map under those keys and cast to String, so other
     * types there throw ClassCastException. With null extra both stay null, and all entries are
     * also copied into extras.
     */
    public static TaskResult failure(Map<String, Object> extra) {
        TaskResult taskResult = new TaskResult();
        taskResult.status = TaskResultStatus.TASK_RESULT_FAILURE;
        if (extra != null) {
            taskResult.code = (String) extra.get("code");
            taskResult.message = (String) extra.get("message");
            taskResult.extras.putAll(extra);
        }
        return taskResult;
    }

    public static TaskResult success(Map<String, Object> extra) {
        TaskResult taskResult = new TaskResult();
        taskResult.status = TaskResultStatus.TASK_RESULT_SUCCESS;
        // Success always carries code 10000 and message success; a code entry in extra only ends
        // up in extras.
        taskResult.code = "10000";
        taskResult.message = "success";
        if (extra != null) {
            taskResult.extras.putAll(extra);
        }
        return taskResult;
    }
}
