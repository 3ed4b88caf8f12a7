/*
 * Receives Amnet alarm broadcasts and keeps a rolling batch of up to ten alarm records, which it
 * then reports as one monitor log. onReceive moves the work to the IO executor. handleAlarmIntent
 * checks the action and the activation state, sends a transport nop, parses the extras and
 * converts them to seconds. recordAlarm then stores the entry in the static alarmInfos/alarmCount
 * pair and mirrors it in the "amnet_alarmTimer_data" preference file, so a restarted process can
 * continue the batch. The tenth entry triggers reportAlarmLog, after which the array is dropped
 * and the file is wiped.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.amnet.biz.AmnetOperationManager;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetBeanFactory;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.Transport;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 心跳闹钟广播接收器
 */
public class AlarmTimerReceiver extends BroadcastReceiver {

    private static final String LOGTAG = "alarmManager";

    /**
     * Number of filled slots in alarmInfos, from 0 to 10; it stays at 10 after a full batch until
     * the next record resets it to 0.
     */
    private static int alarmCount = 0;
    /**
     * Holds up to ten entries in arrival order; null after a batch is reported, and recreated on
     * the next record.
     */
    private static AlarmTimerInfo[] alarmInfos = null;
    /** 是否需要从sp文件加载历史数据。需要在进程拉起完成后初始化一次，数据才是最新 */
    private static boolean needsRestore = true;
    
    /**
     * Set from every accepted broadcast before recordAlarm runs; the preference load and save
     * return early while it is null.
     */
    private Context context = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    	// The broadcast thread only hands off here, so the parsing and the synchronous preference
    	// writes run on the IO executor instead.
    	NetworkAsyncTaskExecutor.executeIO(new Runnable() {
    	    @Override
                public void run() {
    	        handleAlarmIntent(context, intent);
    	    }
    	});
    }

    /**
     * 处理广播Intent
     */
    @SuppressWarnings("deprecation")
	private void handleAlarmIntent(Context ctx, Intent intent) {
    	// Read before any checks, so the elapsed tick reflects the arrival of the broadcast rather
    	// than the end of the checks.
    	long curTime = System.currentTimeMillis();
        LogCatUtil.debug(LOGTAG, "AlarmTimerReceiver onReceive.");
        if (ctx == null || intent == null) {
            LogCatUtil.warn(LOGTAG, "onReceive null.");
            return;
        }
        context = ctx;
        
        String action = intent.getAction();
        if (action == null) {
            LogCatUtil.warn(LOGTAG, "action is null.");
            return;
        }
        LogCatUtil.debug(LOGTAG, "action=" + action);
        
        boolean thisIntent = action.equals(ctx.getPackageName() + ".push.action.AMNET_ALARMTIMER");

		int alarmId = 0;
		long startStamp = 0;
		long interval = 0;
        try {
            // Any other action, or an operation manager that is not activated, returns here
            // without sending the nop or recording anything.
            if (!thisIntent || !NetBeanFactory.getBean(AmnetOperationManager.class).isActivated()) {
                return;
            }
            //当转发为闹钟广播时,打开网络
			Transport.instance().transportNop();

            // All three extras arrive as strings; a missing bundle or key, or text that is not a
            // number, throws and drops the alarm, after the nop has already been sent.
            alarmId = Integer.parseInt(intent.getExtras().getString("alarmId"));
            startStamp = Long.parseLong(intent.getExtras().getString("startStamp"));
            interval = Long.parseLong(intent.getExtras().getString("interval"));
        } catch (Exception e) {
            LogCatUtil.warn(LOGTAG, e.toString());
            return;
        }
        // With startStamp 1,000,000 ms, interval 60,000 ms and curTime 1,065,500 ms, tick is 65,
        // startStamp becomes 1000 and interval 60, all in seconds.
        long tick = ((curTime - startStamp) / 1000);
        startStamp = startStamp/1000;
        interval = interval/1000;

        recordAlarm(alarmId, startStamp, tick, interval);
    }
    
    /**
     * 记录闹钟回调。保存在静态变量里。
     */
    private synchronized void recordAlarm(int alarmId, long startStamp, long tick, long interval) {
        if (alarmCount >= 10) {
            alarmCount = 0;
        }
        
        /** 从配置文件读取历史数据 */
        if (needsRestore) {
            // The flag is cleared before loading, so the restore runs once per process even when
            // the file holds nothing.
            needsRestore = false;
            loadAlarmsFromPrefs();
        }

        if (alarmInfos == null) {
            alarmInfos = new AlarmTimerInfo[10];
        }
        // The slot index is the count before this record, so entries fill slots 0 to 9 in order.
        alarmInfos[alarmCount] = new AlarmTimerInfo(alarmId, startStamp, tick, interval);
        LogCatUtil.debug(LOGTAG, "alarm receive mCount=" + alarmCount + ". "
                + alarmInfos[alarmCount].toString());
        /** 计数，备份修改 */
        int curNum = alarmCount;
        alarmCount++;
        if (10 <= alarmCount) {
            // Reporting comes first, while alarmInfos and alarmCount still describe the full
            // batch; clearing follows.
            reportAlarmLog();
            alarmInfos = null;
            saveAlarmToPrefs(0, ""); // 清除所有闹钟数据
        } else {
            // 将修改信息备份到本地
            String data = AlarmTimerInfo.serialization(alarmInfos[curNum]);
            // Slot curNum is saved under key number curNum + 1, together with the new count,
            // matching the 1-based keys the load reads back.
            saveAlarmToPrefs(alarmCount, data);
        }
    }
    
    /**
     * 打印闹钟日志
     */
    private static void reportAlarmLog() {
        try {
            // The batch is logged only if the switch string and the device id are both non-empty
            // and grayscaleUtdid accepts the id; otherwise it is silently discarded.
            String onOffStr = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ALARM_LOG_UPLOAD);
            if (TextUtils.isEmpty(onOffStr)) {
                LogCatUtil.warn(LOGTAG, "report error. the switch string is empty.");
                return;
            }
            String utdid = DeviceInfoUtil.getDeviceId();
            if (TextUtils.isEmpty(utdid)) {
                LogCatUtil.warn(LOGTAG, "report error. the utdid string is empty.");
                return;
            }
            if (!MiscUtils.grayscaleUtdid(utdid, onOffStr)) {
                LogCatUtil.warn(LOGTAG, "The alarmLogSwitch is close.");
                return;
            }
            if (alarmInfos != null && alarmCount > 0) {
                // Serialized entries are joined with "-" in slot order and sent as the "data"
                // extension of a single MMTP monitor record.
                String data = "";
                for (int i = 0; i < alarmCount; i++) {
                    AlarmTimerInfo info = alarmInfos[i];
                    if (info != null) {
                        data += AlarmTimerInfo.serialization(info);
                        if (i < alarmCount - 1) {
                            data += "-";
                        }
                    }
                }
                if (!data.isEmpty()) {
                    MonitorLoggerModel perfLog = new MonitorLoggerModel();
                    perfLog.setBizType("MMTP");
                    perfLog.setSubType("MMTP");
                    perfLog.setParam1("1.0");
                    perfLog.setParam2("0_0"); // 辅助字段2
                    perfLog.setParam3("mmtp_alarm");
                    perfLog.getExtPramas().put("data", data);
                    MonitorInfoUtil.record(perfLog);

                    LogCatUtil.debug(LOGTAG, "Dumping perfLog:" + perfLog.toString());
                }
            }
        } catch (Throwable e) {
            LogCatUtil.warn(LOGTAG, "report error. " + e.toString());
        }
    }
    
    /** 从配备文件里读闹钟信息 */
    @SuppressWarnings("deprecation")
	private void loadAlarmsFromPrefs() {
        if (context == null) {
            return;
        }
        LogCatUtil.debug(LOGTAG, "read preferences.");
        SharedPreferences prefs = context.getSharedPreferences("amnet_alarmTimer_data", Context.MODE_MULTI_PROCESS);
        if (!prefs.contains("alarm_count")) {
            return;
        }
        // A missing count key or a count of 0 or less leaves memory untouched. Otherwise slots are
        // rebuilt from keys 1 to count, and entries that fail to deserialize are skipped, so
        // alarmCount can end below the stored count.
        int count = prefs.getInt("alarm_count", -1);
        if (count > 0) {
            alarmCount = 0;
            alarmInfos = new AlarmTimerInfo[10];
            for (int i = 1; i <= count; i++) {
                String value = prefs.getString("alarm_data_num_" + i, null);
                AlarmTimerInfo info = AlarmTimerInfo.deserialization(value);
                if (info != null) {
                    alarmInfos[alarmCount] = info;
                    alarmCount++;
                }
            }
        }
    }

    /** 把闹钟数据保存在配备文件里。如果index=0，则删除所有历史数据 */
    @SuppressWarnings("deprecation")
	private void saveAlarmToPrefs(int index, String data) {
        if (context == null) {
            return;
        }
        // Index 0 means clear everything and needs no data, a positive index needs non-null data,
        // and a negative index is ignored.
        if (index < 0 || data == null && index != 0) {
            return;
        }
        LogCatUtil.debug(LOGTAG, "write preferences.");
        SharedPreferences prefs = context.getSharedPreferences(
                            "amnet_alarmTimer_data", 
                            Context.MODE_MULTI_PROCESS
                        );
        SharedPreferences.Editor editor = prefs.edit();
        if (index == 0) {
            editor.clear();
        } else {
            editor.remove("alarm_count");
            // The stored count comes from alarmCount, so the caller must update it before saving.
            editor.putInt("alarm_count", alarmCount);
            editor.putString("alarm_data_num_" + index, data);
        }
        editor.commit();
    }
}
