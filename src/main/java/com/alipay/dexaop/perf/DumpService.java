/*
 * Turns an externally started command into an in-app broadcast. When the service is started with
 * one of the three dump or clear actions, it re-sends that action as a broadcast restricted to
 * this app's package, carrying the current time under dump_time. initReceiver registers a
 * DumpReceiver for the same actions, and it must have run in the process for the broadcast to
 * reach a receiver.
 */
package com.alipay.dexaop.perf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基线dump的入口
 * 宿主AndroidManifest.xml增加注册
 * 1. 宿主注册服务
 * <service android:name="com.alipay.dexaop.perf.DumpService"/>
 * 2. 宿主触发dump、clear、dump and clear
 * command = "com.alipay.dexaop.perf.dump.clear"
 * `adb shell am startservice -a $(command) com.your.pkg.name/com.alipay.dexaop.perf.DumpService`
 */

public class DumpService extends Service {

    static final String TAG = "DumpService";

    /**
     * These strings serve both as the service's start actions and as the broadcast actions;
     * onStartCommand forwards the action unchanged.
     */
    static final String ACTION_DUMP = "com.alipay.dexaop.perf.dump";
    static final String ACTION_DUMP_CLEAR = "com.alipay.dexaop.perf.dump.clear";
    static final String ACTION_CLEAR = "com.alipay.dexaop.perf.clear";

    /**
     * Extra key holding the local time, formatted yyyy-MM-dd_HH:mm:ss, at which the command
     * arrived.
     */
    static final String EXTRA_DUMP_TIME = "dump_time";

    public static void initReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(DumpService.ACTION_DUMP);
        intentFilter.addAction(DumpService.ACTION_DUMP_CLEAR);
        intentFilter.addAction(DumpService.ACTION_CLEAR);

        context.registerReceiver(new DumpReceiver(), intentFilter);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);

        // A null intent or null action ends the command with nothing sent; START_NOT_STICKY asks
        // the system not to recreate the service after it is killed.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        Intent intentSend = new Intent(action);
        // setPackage restricts delivery to receivers inside this app.
        intentSend.setPackage(getPackageName());

        String datetime = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date());
        intentSend.putExtra(EXTRA_DUMP_TIME, datetime);

        // Only the three known actions are broadcast; any other action falls to the empty default
        // and nothing is sent.
        switch (action) {
            case ACTION_DUMP:
            case ACTION_DUMP_CLEAR:
            case ACTION_CLEAR: {
                sendBroadcast(intentSend);
            }
            default: {
            }
        }
        return START_NOT_STICKY;
    }

}
