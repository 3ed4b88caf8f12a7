/*
 * Broadcast receiver that dumps, clears, or dumps-then-clears the recorded perf data, chosen by
 * the intent action. Every action requires a dump-time extra, which names the output folder for
 * the dump-and-clear case. That case logs the dump, writes it to
 * /sdcard/dexaop_perf/<time>/<process name>.log and then clears the recorder. A canonical-path
 * check keeps the folder under the base directory.
 */
package com.alipay.dexaop.perf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.dexaop.DumpUtils;
import com.alipay.dexaop.PerfRecorder;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DumpReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        // Null intent, action or time extra means nothing is done.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        String time = intent.getStringExtra(DumpService.EXTRA_DUMP_TIME);

        if (time == null || action == null) {
            return;
        }

        switch (action) {
            case DumpService.ACTION_DUMP: {
                String perfData = DumpUtils.dumpPerfData();
                Log.w(DumpService.TAG, "perfDump:\n" + perfData);
                return;
            }
            case DumpService.ACTION_CLEAR: {
                PerfRecorder.clearData();
                return;
            }

            case DumpService.ACTION_DUMP_CLEAR: {
                String data = DumpUtils.dumpPerfData();
                Log.w(DumpService.TAG, "perfDump:\n" + data);

                File baseDir = new File("/sdcard/dexaop_perf");
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }

                File file = new File(baseDir, time);
                // Rejection returns before clearData, so the recorded data is kept.
                if (!isWithin(baseDir, file)) {
                    return;
                }
                if (!file.exists()) {
                    file.mkdirs();
                }

                file = new File(file, LoggerFactory.getProcessInfo().getProcessName() + ".log");
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                } catch (Throwable throwable) {
                    // A failed write is only logged; the data is still cleared below.
                    LoggerFactory.getTraceLogger().warn(DumpService.TAG, throwable);
                }

                PerfRecorder.clearData();

                return;
            }
            default: {
                return;
            }
        }
    }

    private static boolean isWithin(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator rejects a sibling such as /sdcard/dexaop_perf2 and the base
            // itself (time "."). A time of "../x" resolves outside the base and fails. Any
            // IOException also counts as outside.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
