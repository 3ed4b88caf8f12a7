// Stand-in for com.alipay.mobile.common.amnet.biz.alarm.AlarmTimerManager: long-link alarms through AlarmManager.
// Each alarm broadcasts "<package>.push.action.AMNET_ALARMTIMER" (extras alarmId, startStamp, interval as strings)
// to an AlarmTimerReceiver registered here.
package com.alipay.mobile.common.amnet.biz.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class AlarmTimerManager {
    private static AlarmTimerManager instance;
    private final Context context;
    private final String action;
    private AlarmTimerReceiver receiver;

    private AlarmTimerManager(Context context) {
        this.context = context.getApplicationContext();
        this.action = this.context.getPackageName() + ".push.action.AMNET_ALARMTIMER";
        receiver = new AlarmTimerReceiver();
        this.context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized AlarmTimerManager getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AlarmTimerManager(context);
        }
        return instance;
    }

    private PendingIntent pendingIntent(int alarmId, long startStamp, long interval) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra("alarmId", String.valueOf(alarmId))
                .putExtra("startStamp", String.valueOf(startStamp))
                .putExtra("interval", String.valueOf(interval));
        return PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startAlarmTimer(int alarmId, long interval) {
        long now = System.currentTimeMillis();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, now + interval, pendingIntent(alarmId, now, interval));
    }

    public void cancelAlarmTimer(int alarmId) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(pendingIntent(alarmId, 0, 0));
    }

    public synchronized void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
