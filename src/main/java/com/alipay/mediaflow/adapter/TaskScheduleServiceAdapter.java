/*
 * Wraps the framework TaskScheduleService behind static calls, looking it up lazily on first use
 * and caching it. Callers pass the local ScheduleType, which is mapped onto the framework's enum
 * before an executor is requested.
 */
package com.alipay.mediaflow.adapter;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskScheduleServiceAdapter {
    /**
     * Cached after the first lookup that returns non-null; a null lookup is retried on the next
     * call.
     */
    private static TaskScheduleService taskScheduleService = null;

    private static void initTaskScheduleService() {
        if (taskScheduleService == null) {
            taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService
                    .class.getName());
        }
    }

    public static ThreadPoolExecutor acquireExecutor(ScheduleType params) {
        initTaskScheduleService();
        // Requires the service to be registered, since the cached reference is used without a null
        // check.
        return taskScheduleService.acquireExecutor(params.getType());
    }

    public static void acquireOrderedExecutor(String stringOfRunnable, Runnable callback) {
        initTaskScheduleService();
        // The string is passed as the key with which the callback is submitted to the service's
        // ordered executor.
        taskScheduleService.acquireOrderedExecutor().submit(stringOfRunnable, callback);
    }

    public enum ScheduleType
    {
        URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO;

        /**
         * Each constant maps to the framework constant of the same name; the trailing IO return is
         * reached only by a constant with no branch here.
         */
        private TaskScheduleService.ScheduleType getType() {
            if (this == URGENT) {
                return TaskScheduleService.ScheduleType.URGENT;
            }
            if (this == NORMAL) {
                return TaskScheduleService.ScheduleType.NORMAL;
            }
            if (this == IO) {
                return TaskScheduleService.ScheduleType.IO;
            }
            if (this == RPC) {
                return TaskScheduleService.ScheduleType.RPC;
            }
            if (this == SYNC) {
                return TaskScheduleService.ScheduleType.SYNC;
            }
            if (this == MMS_HTTP) {
                return TaskScheduleService.ScheduleType.MMS_HTTP;
            }
            if (this == MMS_DJANGO) {
                return TaskScheduleService.ScheduleType.MMS_DJANGO;
            }
            return TaskScheduleService.ScheduleType.IO;
        }
    }
}
