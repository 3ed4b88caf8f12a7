/*
 * Static facade over one AlarmTimerManager. init must run first; after that, start and cancel
 * delegate to the manager, and before it they do nothing and return false.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

public class AlarmTimerService {

    private static final String LOGTAG = "alarmManager";
    
    private static AlarmTimerManager alarmManager = null;
    
    private AlarmTimerService() {}
    
    /**
     * 初始化AlarmTimerManager单例
     */
    public synchronized static void init(Context context, String appId) {
        // Every call replaces the reference with whatever getInstance returns for this context and
        // appId.
        alarmManager = AlarmTimerManager.getInstance(context, appId);
    }
    
    /**
     * check alarm timer service whether or not init
     */
    public static boolean isInited() {
        synchronized (AlarmTimerService.class) {
            if (alarmManager == null) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 卸载广播
     */
    public static void unregisterReceiver() {
        // Unlike start and cancel, this has no init check, so init must have run before it is
        // called.
        alarmManager.unregisterReceiver();
    }
    
    /**
     * 启动AlarmTimer
     * @param alarmId 闹钟ID
     * @param interval 时间
     */
    public static boolean startAlarmTimer(int alarmId, long interval) {
        LogCatUtil.debug(LOGTAG, "startAlarmTimer. alarmId=" + alarmId + ", time=" + interval);
        if (alarmManager == null) {
            return false;
        }
        
        alarmManager.startAlarmTimer(alarmId, interval);
        return true;
    }

    /**
     * 取消AlarmTimer
     */
    public static boolean cancelAlarmTimer(int alarmId) {
        if (alarmManager == null) {
            return false;
        }
        
        alarmManager.cancelAlarmTimer(alarmId);
        return true;
    }
}
