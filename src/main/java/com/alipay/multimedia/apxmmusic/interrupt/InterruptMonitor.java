/*
 * Turns alarm-clock broadcasts and telephony call-state changes into pause and resume of playback,
 * as a single shared instance. Events from the alarm receiver and the PhoneStateListener both go
 * through switchThread, which drops repeats of the last event type. Then handlePlay pauses or
 * resumes through the CountController on the caller's thread, and only if it acted is interRun run
 * on the main thread to call the listener's onBegin or onEnd. playFlag and hasPlaying carry the
 * state from one event to the next. Without a CountController set, events are recorded but nothing
 * is paused or reported.
 */
package com.alipay.multimedia.apxmmusic.interrupt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.CountController;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.excache.UrlSelector;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 中断管理
 */
public class InterruptMonitor implements IInterruptMonitor {
    private static final String ACTION_REMINDER = "android.intent.action.EVENT_REMINDER";
    private static final String[] ACTIONS_ALARM = new String[] { "com.android.deskclock.ALARM_ALERT",
            "com.android.alarmclock.ALARM_ALERT", "com.lge.clock.alarmclock.ALARM_ALERT",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT", "com.sonyericsson.alarm.ALARM_ALERT",
            "com.htc.android.worldclock.ALARM_ALERT", "com.htc.worldclock.ALARM_ALERT",
            "com.lenovomobile.deskclock.ALARM_ALERT", "com.cn.google.AlertClock.ALARM_ALERT",
            "com.htc.android.worldclock.intent.action.ALARM_ALERT", "com.lenovo.deskclock.ALARM_ALERT",
            "com.oppo.alarmclock.alarmclock.ALARM_ALERT", "com.zdworks.android.zdclock.ACTION_ALARM_ALERT" };
    private static final String[] ACTIONS_ALARM_DONE = new String[] { "com.android.deskclock.ALARM_DONE",
            "com.android.alarmclock.ALARM_DONE", "com.lge.clock.alarmclock.ALARM_DONE",
            "com.samsung.sec.android.clockpackage.alarm.ALARM_DONE", "com.sonyericsson.alarm.ALARM_DONE",
            "com.htc.android.worldclock.ALARM_DONE", "com.htc.worldclock.ALARM_DONE",
            "com.lenovomobile.deskclock.ALARM_DONE", "com.cn.google.AlertClock.ALARM_DONE",
            "com.htc.android.worldclock.intent.action.ALARM_DONE", "com.lenovo.deskclock.ALARM_DONE",
            "com.oppo.alarmclock.alarmclock.ALARM_DONE", "com.android.alarmclock.alarm_killed", "alarm_killed",
            "com.cn.google.AlertClock.cancel_yuyin" };
    private static final String TAG = "InterruptMonitor";
    private APMusicPlayerService.IAudioInterruptListener mAudioInterruptListener;// 接收
    private BroadcastReceiver mPhoneReceiver = null;// 通话
    private PhoneStateListener phoneStateListener;
    private BroadcastReceiver mAlarmReceiver = null;// 闹钟、提醒
    private TelephonyManager mTelMgr = null;
    /**
     * Guards startMonitor and cancelMonitor so receivers are registered once and unregistered only
     * while registered.
     */
    private volatile boolean hasMonitor = false;

    private static final int BEGIN_INTERRUPT = 1;
    private static final int END_INTERRUPT = 2;
    /**
     * Starts at -1 so the first event of either type passes the repeat check; afterwards it holds
     * the last requested type.
     */
    private volatile int playFlag = -1;
    private CountController mCountController;

    /**
     * Reads playFlag when it runs on the main thread, not when it was posted, so it reports
     * whatever type was set last.
     */
    private Runnable interRun = new Runnable() {
        @Override
        public void run() {
            switch (playFlag) {
                case BEGIN_INTERRUPT:
                    begin();
                    break;
                case END_INTERRUPT:
                    end();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * False only between an interrupt that found nothing playing and the matching end, so that end
     * does not resume playback the user had not started.
     */
    private volatile boolean hasPlaying = true;

    /**
     * The listener is built here, possibly later on the main thread, so phoneStateListener can
     * still be null when the first phone broadcast arrives.
     */
    private InterruptMonitor() {
        // 初始化phoneStateListener
        createPhoneList();
    }

    public static InterruptMonitor getInstance() {
        return InnerClass.mMointer;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class InnerClass {
        private static InterruptMonitor mMointer = new InterruptMonitor();
    }

    @Override
    public void setAudioInterruptListener(APMusicPlayerService.IAudioInterruptListener listener) {
        this.mAudioInterruptListener = listener;
    }

    @Override
    public void setCountController(CountController controller) {
        this.mCountController = controller;
    }

    @Override
    public synchronized void startMonitor() {
        if (!hasMonitor) {
            hasMonitor = true;
            startBroadcastMonitor();
            startPhoneCallMonitor();
        }
    }

    @Override
    public synchronized void cancelMonitor() {
        if (hasMonitor) {
            hasMonitor = false;
            // Stops call-state callbacks; mTelMgr is set only once the phone receiver has attached
            // the listener.
            if (mTelMgr != null && phoneStateListener != null) {
                mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            // unregisterReceiver throws for a receiver that is not registered; such failures are
            // swallowed. playFlag and hasPlaying are not reset, so they carry over into a later
            // startMonitor.
            try {
                AppUtils.getApplication().unregisterReceiver(mAlarmReceiver);// 反注册
                AppUtils.getApplication().unregisterReceiver(mPhoneReceiver);

            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * 通话状态
     */
    private void startPhoneCallMonitor() {
        // These broadcasts only serve as a trigger to attach the call-state listener; their
        // contents are not inspected.
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);// 用来监听拨出去的电话
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);// 电话状态
        // Each startPhoneCallMonitor makes a new receiver, so isListen starts false again after a
        // cancel and restart.
        mPhoneReceiver = new BroadcastReceiver() {
            private boolean isListen = false;

            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                MLog.d(TAG, "phone call onReceive, action = " + intent.getAction());
                // The call-state listener is attached lazily on the first phone broadcast. After
                // that, RINGING, OFFHOOK and IDLE come through onCallStateChanged and not through
                // this receiver.
                if (!isListen) {
                    // Kept in the field so cancelMonitor can detach the listener. If
                    // phoneStateListener is not built yet, isListen stays false and the next phone
                    // broadcast retries.
                    mTelMgr = (TelephonyManager) AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelMgr != null && phoneStateListener != null) {
                        mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        isListen = true;
                    }
                }

            }
        };
        AppUtils.getApplication().registerReceiver(mPhoneReceiver, filter);
    }

    /**
     * 闹钟、提醒
     */
    private void startBroadcastMonitor() {
        IntentFilter filter = new IntentFilter();// 闹钟
        filter.addAction(ACTION_REMINDER);
        for (String action : ACTIONS_ALARM) {
            filter.addAction(action);
        }
        for (String action : ACTIONS_ALARM_DONE) {
            filter.addAction(action);
        }
        mAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String action = intent.getAction();
                MLog.d(TAG, "onReceive action=".concat(String.valueOf(action)));
                if (!TextUtils.isEmpty(action)) {
                    // Dispatch is by suffix. Every entry in ACTIONS_ALARM ends in ALARM_ALERT and
                    // begins an interrupt; the done and killed actions end it.
                    if (action.endsWith("ALARM_ALERT")) {
                        switchThread(BEGIN_INTERRUPT);
                    } else if (action.endsWith("ALARM_DONE") || action.endsWith("alarm_killed")) {
                        switchThread(END_INTERRUPT);
                    }
                }
            }
        };
        // From API 33 a receiver for broadcasts sent by other apps, such as the clock apps listed
        // above, is registered with RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppUtils.getApplication().registerReceiver(mAlarmReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            AppUtils.getApplication().registerReceiver(mAlarmReceiver, filter);
        }
    }

    /**
     * 中断回调
     */
    private void begin() {
        MLog.d(TAG, ">>begin call");
        if (mAudioInterruptListener != null) {
            mAudioInterruptListener.onBegin();
        }
    }

    private void end() {
        MLog.d(TAG, ">>end call");
        if (mAudioInterruptListener != null) {
            mAudioInterruptListener.onEnd();
        }
    }

    /**
     * Returns true only when it actually paused or resumed, which is what lets switchThread post
     * the callback. For example, a call while nothing plays sets hasPlaying false and returns
     * false. Hanging up then resets hasPlaying to true and returns false without resuming.
     */
    private boolean handlePlay(int type) {
        if (mCountController == null) {
            MLog.d(TAG, "handlePlay mController == null");
            return false;
        }
        //来电
        if (type == BEGIN_INTERRUPT && mCountController != null && !mCountController.existPlaying()) {
            MLog.d(TAG, "handlePlay not play");
            hasPlaying = false;
            return false;
        }
        if (!hasPlaying && type == END_INTERRUPT) {
            MLog.d(TAG, " needn't to resume");
            hasPlaying = true;
            return false;
        }
        switch (type) {
            case BEGIN_INTERRUPT:
                MLog.d(TAG, "handlePlay pause");
                mCountController.pause();
                break;
            case END_INTERRUPT:
                MLog.d(TAG, "handlePlay resume");
                mCountController.resume();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on the broadcast or listener thread. playFlag is set before handlePlay, so an ignored
     * event still counts for the repeat check. For example, RINGING followed by OFFHOOK, or an
     * alarm during a call, gives BEGIN twice, and the second is dropped.
     */
    private void switchThread(int type) {
        MLog.d(TAG, "SwitchThread  oldType = " + playFlag + ",type=" + type + ", " + (type == BEGIN_INTERRUPT ? "interrupt" : "resume"));
        // 一个消息可以触发多个广播，所以要存上一个状态
        if (playFlag == type) {
            return;
        }
        playFlag = type;
        //同步handlePlay
        if (!handlePlay(type)) {
            MLog.d(TAG, " handlePlay finished,but needn't callback");
            return;
        }
        switchMain(interRun);// 跳转到主线程
    }

    /**
     * 电话
     */
    private void createPhoneList() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // PhoneStateListener delivers callbacks on the looper of the thread that
                // constructs it, which is why construction goes through switchMain.
                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        super.onCallStateChanged(state, incomingNumber);
                        MLog.d(TAG, "onCallStateChanged, state = " + state + ", phoneNumber = " + incomingNumber);
                        switch (state) {
                            // 响铃/来电
                            case TelephonyManager.CALL_STATE_RINGING:
                            // OFFHOOK also begins an interrupt, which covers outgoing calls that
                            // never ring.
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                switchThread(BEGIN_INTERRUPT);
                                break;
                            // 电话挂断
                            case TelephonyManager.CALL_STATE_IDLE:
                                switchThread(END_INTERRUPT);
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        };
        switchMain(runnable);
    }

    private void switchMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Runs inline when already on the main looper, so callers on that thread get the callback
        // synchronously; otherwise it is posted.
        if (HttpdUtils.isInMainLooper()) {
            runnable.run();
        } else {
            UrlSelector.getIns().postMainThread(runnable);
        }
    }
}
