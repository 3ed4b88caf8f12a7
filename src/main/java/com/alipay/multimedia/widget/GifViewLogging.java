/*
 * Collects performance and state figures for one GIF view and sends them as a single behaviour
 * log. Callers feed the record methods while the GIF is set up and played. submitRemote then posts
 * the log on a serial background task, keyed by file path. The static set of reported paths is
 * shared by every instance, so a given path is reported only once per process. The background task
 * reads the fields when it runs, so values recorded after submitRemote can still appear in the
 * log.
 */
package com.alipay.multimedia.widget;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.widget.utils.AppUtils;
import com.alipay.multimedia.widget.utils.MD5Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class GifViewLogging {
    /**
     * Shared by all instances and threads. A path is added before its log is queued, so each file
     * path, including null, is queued at most once for the life of the process.
     */
    private static final Set<String> submittedPaths = Collections
            .synchronizedSet(new HashSet<String>());

    /**
     * These are updated only through recordDecode, and only for frames it accepts. submitRemote
     * reports them as maxdct, mindct, tdct and tdlt.
     */
    private int maxDecodeCost;
    private int minDecodeCost;
    private int totalDecodeCost;
    private int totalDecodeTime;
    private String filePath;
    private String resolution;
    private boolean autoStopped;
    // the first frame's decode cost
    private int firstFrameCost;
    private int frameCount;
    private int pauseCount;
    // a helper description about context
    private String contextName;
    // app id
    private String appId;
    // initial bitmap memory consume
    private long initBitmapSize;
    private boolean reusedBitmap = false;

    // sentinel meaning "no decode state recorded yet"
    private int decodeState = Integer.MIN_VALUE + 1;
    private int initState;
    // the part include : GifViewLogging's constructor process and init gifDecoder
    private long allInitStartTime;
    private long initStartTime;

    /**
     * Written by recordAllInit (reported as iact) and recordInit (reported as idct). Each holds
     * the elapsed milliseconds between the true call and the false call, narrowed to int.
     */
    private int animationInitCost;
    private int initCost;
    private String initError = "";

    /**
     * Record all init (construct process + gifDecoder init process)
     */
    public void recordAllInit(boolean startRecord) {
        // Start and stop share the lock with recordInit and recordDecode, so a stop call always
        // sees the start time written by an earlier start call.
        synchronized (this) {
            if (startRecord) {
                allInitStartTime = System.currentTimeMillis();
            } else {
                animationInitCost = (int) (System.currentTimeMillis() - allInitStartTime);
            }
        }
    }

    public void recordAutoStopAnimation() {
        autoStopped = true;
    }

    /**
     * @param frameIndex if in gif's last frame, it'll return 0. Thus data is chaos if play a gif
     *        again, so just skip decodeing when frameIndex != this.frameCount;
     */
    public void recordDecode(int decodeCost, long loopCost, int frameIndex) {
        synchronized (this) {
            // A frame counts only when its index equals the number of frames already counted. For
            // example, the first play passes indices 0, 1, 2 and leaves frameCount at 3. A replay
            // starts again at 0, which no longer equals 3, so the repeated frames are ignored.
            if (frameIndex == this.frameCount) {
                maxDecodeCost = Math.max(decodeCost, maxDecodeCost);
                minDecodeCost = Math.min(decodeCost, minDecodeCost);
                totalDecodeCost += decodeCost;
                // loopCost is a long, but the compound assignment narrows the sum back to int.
                totalDecodeTime += loopCost;
                frameCount++;

                // Index 0 can match only while frameCount is 0, so firstFrameCost is set at most
                // once.
                if (frameIndex == 0) {
                    firstFrameCost = decodeCost;
                }
            }
        }
    }

    public void recordDecodeState(int decodeState) {
        // The sentinel is replaced only once, so the first reported decode state wins and later
        // calls are ignored.
        if (this.decodeState == Integer.MIN_VALUE + 1) {
            this.decodeState = decodeState;
        }
    }

    /**
     * the part include when gifDecoder init
     */
    public void recordInit(boolean startRecord) {
        synchronized (this) {
            if (startRecord) {
                initStartTime = System.currentTimeMillis();
            } else {
                initCost = (int) (System.currentTimeMillis() - initStartTime);
            }
        }
    }

    public void recordInitBitmap(long bitmapSize, boolean reusedBitmap) {
        this.initBitmapSize = bitmapSize;
        this.reusedBitmap = reusedBitmap;
    }

    public void recordInitState(int initState) {
        recordInitState(initState, null);
    }

    public void recordInitState(int initState, String errorMsg) {
        this.initState = initState;
        // A null message, which the one-argument overload always passes, is stored as "-" so the
        // ie field is never null.
        this.initError = errorMsg == null ? "-" : errorMsg;
    }

    public void recordPath(Context context, String filePath) {
        this.filePath = filePath;
        // A null context leaves contextName unset, and submitRemote then reports ctx as "-".
        if (context != null) {
            contextName = context.getClass().getName();
        }
        // appId is taken from the top running app only when both lookups succeed; otherwise it
        // stays null and is reported as "-".
        if (AppUtils.getMicroApplicationContext() != null
                && AppUtils.getMicroApplicationContext().findTopRunningApp() != null) {
            appId = AppUtils.getMicroApplicationContext().findTopRunningApp().getAppId();
        }
    }

    public void recordPause() {
        pauseCount++;
    }

    public void recordResolution(int width, int height) {
        // For example, 320 and 240 give "320*240"; if this is never called, resol is reported as
        // "-".
        resolution = width + "*" + height;
    }

    public void submitRemote() {
        // The contains check and the add run under one lock, so two threads submitting the same
        // path cannot both get past this point.
        synchronized (submittedPaths) {
            if (submittedPaths.contains(filePath)) {
                return;
            }
            submittedPaths.add(filePath);
        }

        // The task is queued under the "mm-gif-log" name, so file hashing and logging run off the
        // calling thread.
        AppUtils.getService(TaskScheduleService.class).serialExecute(new Runnable() {
            @Override
            public void run() {
                Behavor behaviorLog = new Behavor();
                behaviorLog.setBehaviourPro("APMultiMedia");
                behaviorLog.setAppID("APMultiMedia");
                behaviorLog.setUserCaseID("UC-MM-C500");
                behaviorLog.setSeedID("GifPerf");

                behaviorLog.setLoggerLevel(2);
                // initState goes into param1; param2 and param3 are fixed at "0".
                behaviorLog.setParam1(String.valueOf(initState));
                behaviorLog.setParam2("0");
                behaviorLog.setParam3("0");

                behaviorLog.addExtParam("tdct", String.valueOf(totalDecodeCost));
                behaviorLog.addExtParam("tdlt", String.valueOf(totalDecodeTime));

                behaviorLog.addExtParam("idct", String.valueOf(initCost));
                behaviorLog.addExtParam("iact", String.valueOf(animationInitCost));
                // The average uses integer division. For example, a total of 250 ms over 3 frames
                // gives "83"; with no counted frames it reports "0" and avoids dividing by zero.
                behaviorLog
                        .addExtParam("adct", frameCount > 0 ? String.valueOf(totalDecodeCost
                                / frameCount) : "0");

                behaviorLog.addExtParam("maxdct", String.valueOf(maxDecodeCost));
                behaviorLog.addExtParam("mindct", String.valueOf(minDecodeCost));
                behaviorLog.addExtParam("dcc", String.valueOf(decodeState));
                // Any failure while hashing the file, such as an unreadable path, is reported as
                // md5 "-" and does not stop the log.
                try {
                    behaviorLog.addExtParam("md5", MD5Utils.getFileMD5String(filePath));
                } catch (Exception e) {
                    behaviorLog.addExtParam("md5", "-");
                }
                behaviorLog.addExtParam("p", filePath);
                behaviorLog.addExtParam("resol", TextUtils.isEmpty(resolution) ? "-" : resolution);
                behaviorLog.addExtParam("pause", String.valueOf(pauseCount));
                behaviorLog.addExtParam("ast", autoStopped ? "1" : "0");
                behaviorLog.addExtParam("ffdct", String.valueOf(firstFrameCost));
                behaviorLog.addExtParam("appid", TextUtils.isEmpty(appId) ? "-" : appId);
                behaviorLog.addExtParam("ctx", !TextUtils.isEmpty(contextName) ? contextName : "-");
                behaviorLog.addExtParam("initbmp", String.valueOf(initBitmapSize));
                behaviorLog.addExtParam("rebmp", reusedBitmap ? "1" : "0");

                behaviorLog.addExtParam("fc", String.valueOf(frameCount));
                behaviorLog.addExtParam("ie", initError);

                // The whole log object is written as JSON to the debug trace before it is sent as
                // an event.
                LoggerFactory.getTraceLogger().debug("GifViewLogging", JSON.toJSONString(behaviorLog));
                LoggerFactory.getBehavorLogger().event("event", behaviorLog);
            }
        }, "mm-gif-log");
    }

}
