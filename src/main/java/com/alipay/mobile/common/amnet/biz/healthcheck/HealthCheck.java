/*
 * Runs a two-stage liveness probe of the Transport channel and kills the current push process when
 * neither probe gets a reply in time. startRunHealthCheck marks the instance busy, then either
 * schedules the first stage after the configured period or starts it at once. Each stage sets
 * checkStatus, records checkStartTime, schedules a result handler after the timeout and sends an
 * alter request whose reply marks the stage passed. The handlers and the reply work all go through
 * executeSerial and share checkStatus and checkStartTime. A pass or a premature handler resets the
 * state, and a periodic instance then schedules its next run.
 */
package com.alipay.mobile.common.amnet.biz.healthcheck;

import android.os.SystemClock;

import com.alipay.mobile.common.amnet.api.AmnetEnvHelper;
import com.alipay.mobile.common.amnet.biz.AmnetConfigureItem;
import com.alipay.mobile.common.amnet.biz.AmnetSwitchManagerImpl;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.Transport;
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper;

import java.util.concurrent.TimeUnit;

public class HealthCheck {
    private String tag = "HealthCheck";
    /** 判断超时时间时的容差 */
    private static final int FIRST_CHECK_INTERVAL_TIME = 1000; //ms
    /** 当前是否正在进行考活 */
    private boolean isChecking = false;
    /**
     * Uptime in ms when the current stage was sent; both result handlers measure elapsed time from
     * it.
     */
    private long checkStartTime;
    private boolean periodic = false;
    private HealthCheckStatusEnum checkStatus = HealthCheckStatusEnum.INIT;

    public HealthCheck(boolean isPeriodic) {
        periodic = isPeriodic;
        if (!periodic) {
            tag += "_imm";
        }
    }

    /**
     * Both conditions are read again on every call, including when a scheduled timer fires.
     */
    private static boolean isCheckAllowed() {
        if (!MiscUtils.isRealPushProcess(AmnetEnvHelper.getAppContext())) {
            return false;
        }
        if (!AmnetSwitchManagerImpl.getInstance().enabledHealthCheck()) {
            return false;
        }

        return true;
    }

    class HealthCheckTaskTimerRunnable implements Runnable {
        @Override
        public void run() {
            if (!isCheckAllowed()) {
                return;
            }
            startFirstCheck();
        }
    }

    public void startRunHealthCheck() {
        LogCatUtil.info(tag, "[startRunHealthCheck] isHealthChecking:" + isChecking);
        if (!isCheckAllowed()) {
            return;
        }
        // Unsynchronized fast path; the locked block repeats the test, so two concurrent callers
        // cannot both start a cycle on this instance.
        if (isChecking) {
            return;
        }
        synchronized (this) {
            if (isChecking) {
                return;
            }
            isChecking = true;
        }

        if (periodic) {
            // Period in seconds, default 3600, so by default a periodic instance first probes an
            // hour after starting.
            int intervalSeconds = TransportConfigureManager.getInstance()
                    .getIntValue(AmnetConfigureItem.BIFROST_HEALTH_CHECK_PERIOD, 3600);
            LogCatUtil.info(tag, "[startRunHealthCheck] healthCheck begin, period:" + intervalSeconds);
            NetworkAsyncTaskExecutor.schedule(new HealthCheckTaskTimerRunnable(), intervalSeconds,
                    TimeUnit.SECONDS);
        } else {
            LogCatUtil.info(tag, "[startRunHealthCheck] immediateCheck begin");
            startFirstCheck();
        }
    }

    private void startFirstCheck() {
        runCheck(new FirstCheckResultHandlerRunnable(), HealthCheckStatusEnum.FIRST_CHECKING);
    }

    class AlterResultRunnable implements Runnable {
        private HealthCheckStatusEnum expectedStatus;

        AlterResultRunnable(HealthCheckStatusEnum preHealthCheckStatusEnum) {
            expectedStatus = preHealthCheckStatusEnum;
        }

        @Override
        public void run() {
            HealthCheckStatusEnum preStatusEnum = checkStatus;
            // A reply passes only the stage it was sent for: a late reply to the first probe
            // carries FIRST_CHECKING and cannot mark the second probe passed.
            if (expectedStatus == checkStatus) {
                checkStatus = HealthCheckStatusEnum.PASSED_CHECK;
            }

            if (checkStatus != preStatusEnum) {
                LogCatUtil.info(tag, "[notify#run] start status = " + preStatusEnum + ", last status: "
                        + checkStatus);
            }
        }
    }

    /**
     * The result handler is scheduled before the alter request is sent, so the timeout still fires
     * and judges the stage even if alter throws.
     */
    private void runCheck(AbstractCheckResultHandlerRunnable checkResultHandlerRunnable,
            final HealthCheckStatusEnum curHealthCheckStatusEnum) {
        try {
            checkStatus = curHealthCheckStatusEnum;
            LogCatUtil.info(tag, "[doHealthCheck] doHealthCheck status: " + checkStatus);
            checkStartTime = SystemClock.uptimeMillis();
            int timeout = TransportConfigureManager.getInstance().getIntValue(
                    AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000);
            NetworkAsyncTaskExecutor.schedule(checkResultHandlerRunnable, timeout, TimeUnit.MILLISECONDS);
            Transport.Altering altering = new Transport.Altering();
            altering.id = 1L;
            altering.status = 13;
            altering.infMajor = "limit_off";
            Transport.Result result = new Transport.Result() {
                @Override
                public void notify(boolean result) {
                    LogCatUtil.info(tag, "[notify] result:" + result);
                    // Any reply counts, true or false; only its arrival matters.
                    NetworkAsyncTaskExecutor.executeSerial(new AlterResultRunnable(curHealthCheckStatusEnum));
                }
            };
            Transport.instance().alter(altering, result);
        } catch (Throwable e) {
            LogCatUtil.warn(tag, "[doHealthCheck] Exception = " + e.toString());
        }
    }

    private void startSecondCheck() {
        LogCatUtil.info(tag, "[doSecondHealthCheck] status:" + checkStatus);
        runCheck(new killProcessHandlerRunnable(), HealthCheckStatusEnum.SECOND_CHECKING);
    }

    private boolean dumpNativeThreadStacks() {
        try {
            if (!AmnetSwitchManagerImpl.getInstance().enableDumpNativeThreadStacks()) {
                return false;
            }
            boolean printThreadInfoSuc = Transport.instance().dumpBifrostThreadStacks();
            LogCatUtil.info(tag, "[dumpBifrostThreadStacks] print thread suc=" + printThreadInfoSuc);
            return printThreadInfoSuc;
        } catch (Throwable e) {
            LogCatUtil.error(tag, "[dumpBifrostThreadStacks] exception=" + e.toString());
            return false;
        }
    }

    /**
     * isChecking is cleared before startRunHealthCheck so the periodic instance can schedule its
     * next cycle; an immediate instance goes idle until it is started again.
     */
    private void resetCheckState() {
        checkStatus = HealthCheckStatusEnum.INIT;
        isChecking = false;
        if (periodic) {
            startRunHealthCheck();
        }
        LogCatUtil.info(tag,
                "[restartRunHealthCheckTimer] kill canceled, status: " + checkStatus + ", isHealthChecking: "
                        + isChecking);
    }

    class DoFirstCheckResultRunnable implements Runnable {

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            LogCatUtil.info(tag, "[DoFirstCheckResultRunnable#run] starTtime:" + checkStartTime + ", curTime:"
                    + curTime + ", cur-start:" + (curTime - checkStartTime) + ", status:"
                    + String.valueOf(checkStatus));
            switch (checkStatus) {
                case FIRST_CHECKING:
                    // Leaving FIRST_CHECKING here means a first-stage reply arriving from now on
                    // no longer matches and is ignored.
                    checkStatus = HealthCheckStatusEnum.FIRST_CHK_RESULT_PROCESSING;
                    int timeout = TransportConfigureManager.getInstance().getIntValue(
                            AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000);
                    // With checkStartTime 10,000, timeout 5000 and the 1000 ms tolerance,
                    // checkTime is 14,000, so a handler running at 13,500 is treated as premature
                    // and the cycle resets instead of escalating.
                    long checkTime = checkStartTime + timeout - FIRST_CHECK_INTERVAL_TIME;
                    if (curTime < checkTime) {
                        LogCatUtil.info(tag, "[DoFirstCheckResultRunnable#run] illegal time, curTime:" + curTime
                                + ", wantTime:" + checkTime);
                        resetCheckState();
                        return;
                    }
                    LogCatUtil.info(tag,
                            "[DoFirstCheckResultRunnable#run] status:" + String.valueOf(checkStatus));
                    startSecondCheck();
                    break;
                case PASSED_CHECK:
                default:
                    resetCheckState();
                    break;
            }
        }

    }

    class FirstCheckResultHandlerRunnable extends AbstractCheckResultHandlerRunnable {

        @Override
        public void run() {
            LogCatUtil.info(tag, "[FirstCheckResultHandlerRunnable#run] enter");
            NetworkAsyncTaskExecutor.executeSerial(new DoFirstCheckResultRunnable());
        }

    }

    class killProcessHandlerRunnable extends AbstractCheckResultHandlerRunnable {

        @Override
        public void run() {
            LogCatUtil.info(tag, "[killProcessHandlerRunnable#run] enter");
            NetworkAsyncTaskExecutor.executeSerial(new DoKillProcessRunnable());
        }

    }

    class DoKillProcessRunnable implements Runnable {

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            LogCatUtil.info(tag, "[DoKillProcessRunnable#run] startTime:" + checkStartTime + ", curTime:"
                    + curTime + ", cur-start:" + (curTime - checkStartTime) + ", status:"
                    + String.valueOf(checkStatus));
            // A second-stage reply that arrived before this handler cancels the kill.
            if (HealthCheckStatusEnum.PASSED_CHECK == checkStatus) {
                resetCheckState();
                return;
            }
            if (HealthCheckStatusEnum.SECOND_CHECKING == checkStatus) {
                checkStatus = HealthCheckStatusEnum.SECOND_CHK_RESULT_PROCESSING;
            } else {
                // Any other status is only logged; the time checks below still decide.
                LogCatUtil.warn(tag,
                        "[DoKillProcessRunnable#run] status error, expected status: FIRST_CHK_RESULT_PROCESSING"
                                + ", now status:" + checkStatus.name());
            }
            int timeout = TransportConfigureManager.getInstance().getIntValue(
                    AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000);
            long wantTime = checkStartTime + timeout - FIRST_CHECK_INTERVAL_TIME;
            if (curTime < wantTime) {
                LogCatUtil.info(tag, "[DoKillProcessRunnable#run] illegal time, curTime:" + curTime
                        + ", wantTime:" + wantTime);
                resetCheckState();
                return;
            }
            // With a start of 10,000 ms, any curTime above 1,810,000 ms resets the cycle instead
            // of killing.
            if (curTime > checkStartTime + TimeUnit.MINUTES.toMillis(30)) {
                // 距离本次检查开始已超过半小时，系统可能睡眠过，本次不作杀进程处理。
                LogCatUtil.info(tag, "[DoKillProcessRunnable#run] system may sleep");
                resetCheckState();
                return;
            }
            LogCatUtil.info(tag, "[DoKillProcessRunnable#run] killing push process, pid:"
                    + android.os.Process.myPid());
            boolean dumpStackSuc = dumpNativeThreadStacks();
            recordCheckPerf(dumpStackSuc);
            // The flush is asynchronous; the one-second sleep gives it time to write before
            // killProcess ends the process.
            LoggerUtil.asyncFlushLogs2File();
            try {
                Thread.sleep(1000);
            } catch (Throwable e) {
                LogCatUtil.warn(tag, "[DoKillProcessRunnable#run] sleep exception = " + e.toString());
            }
            LogCatUtil.info(tag, "[DoKillProcessRunnable#run] push process start kill.");
            int pid = android.os.Process.myPid();
            AppAopHelper.onAppExit();
            android.os.Process.killProcess(pid);
            LogCatUtil.info(tag, "[DoKillProcessRunnable#run] push process killed.");
        }

    }

    /**
     * 记录考活性能日志
     */
    private void recordCheckPerf(boolean dumpStackSuc) {
        try {
            MonitorLoggerModel model = new MonitorLoggerModel();
            model.setBizType("MISC");
            model.setSubType("HealthCheck");
            model.setParam1("MISC");
            model.setParam2("FATAL");
            model.setLoggerLevel(1);
            model.getExtPramas().put("ProcessId", String.valueOf(android.os.Process.myPid()));
            model.getExtPramas().put("Status", String.valueOf(checkStatus));
            // Ground records whether the app was in the foreground or background when the process
            // was judged unresponsive.
            if (MiscUtils.isAtFrontDesk(AmnetEnvHelper.getAppContext())) {
                model.getExtPramas().put("Ground", "Fg");
            } else {
                model.getExtPramas().put("Ground", "Bg");
            }

            if (AmnetSwitchManagerImpl.getInstance().enableDumpNativeThreadStacks()) {
                model.getExtParams().put("DumpStacksSuccess", dumpStackSuc ? "T" : "F");
            }
            MonitorInfoUtil.record(model);
            LogCatUtil.debug(tag, "health check perf: " + model.toString());
        } catch (Throwable e) {
            LogCatUtil.error(tag, e);
        }
    }

}
