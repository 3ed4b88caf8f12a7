/*
 * Hands guide-dialog requests to a background executor as runnable tasks. One entry point queues
 * the task every time; the other first checks how long it has been since the last accepted call.
 * The one shared instance comes from getInstance, and lastShowTime, used only by the throttled
 * path, is its only state.
 */
package com.vivo.push.guide;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushCore;
import com.vivo.push.util.ExecutorProvider;
import com.vivo.push.util.LogUtil;

/**
 * 管理引导弹窗
 */
public final class GuideDialogManager {
    /**
     * 上次展示时间
     */
    private long lastShowTime = 0;

    /**
     * 展示引导弹窗
     * @param activity activity
     * @param iPushActionListener listener
     */
    public final void showGuideDialog(Activity activity, IPushActionListener iPushActionListener) {
        // A null listener makes the call do nothing, because every outcome is reported through it.
        if (iPushActionListener == null) return;
        ExecutorProvider.get().execute(new ShowGuideDialogTask(this, activity, iPushActionListener));
    }

    /**
     * 展示引导弹窗, 带有防抖
     * @param activity activity
     * @param iPushActionListener listener
     * @param date 传给展示任务的参数
     */
    public final void showGuideDialogThrottled(Activity activity,
                                               IPushActionListener iPushActionListener, long date) {
        if (iPushActionListener == null) return;
        PushCore.getInstance();
        // A call that comes too soon reports state 1002 to the listener on the caller's thread and
        // leaves lastShowTime unchanged, so the interval keeps counting from the last accepted
        // call.
        if (!PushCore.isCallIntervalAllowed(lastShowTime)) {
            LogUtil.log("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            iPushActionListener.onStateChanged(1002);
            return;
        }
        // The time is recorded before the task is queued, using the monotonic clock since boot, so
        // wall-clock changes do not shift the throttle window; the field is written without
        // locking.
        lastShowTime = SystemClock.elapsedRealtime();
        ExecutorProvider.get().execute(new TryShowGuideDialogTask(this, activity, iPushActionListener, date));
    }

    /**
     * 单例持有者
     */
    private static final class SingletonHolder {
        /**
         * The JVM creates the instance the first time the holder class is initialized, which
         * happens on the first getInstance call.
         */
        private static final GuideDialogManager INSTANCE = new GuideDialogManager((byte) 0);
    }

    /**
     * The byte argument is not used; the call just delegates to the private constructor.
     */
    GuideDialogManager(byte ignored) {
        this();
    }

    /**
     * private方法, 防止其他地方实例化该类
     */
    private GuideDialogManager() {}

    public static GuideDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
