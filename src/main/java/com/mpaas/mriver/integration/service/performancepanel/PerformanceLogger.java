/*
 * Collects startup timing for a mini program or H5 launch in static, process-wide state and
 * reports it as performance monitor events. initInner resets the per-launch state and stamps
 * STARTUP_BEGIN. Setters and track() then fill sTrackInfo (milestone times on the elapsedRealtime
 * clock), and onTinyAppProcessEvent fills per-process section times in sTinyAppProcessInfo.
 * logStartup first copies the common flags into a map, optionally fetches startup statistics from
 * the WebView, and then doLogStartup turns the milestones into cost fields for one
 * "tiny_app_launch" event. Once a launch is reported, lastStartup equals STARTUP_BEGIN and both
 * further section events and repeat reports are ignored until the next init.
 */
package com.mpaas.mriver.integration.service.performancepanel;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.ExecutionAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.util.LogcatUtil;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.engine.MRWebView;
import com.mpaas.mriver.integration.memcache.TinyMemStorage;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.nebula.api.webview.APWebViewPerformance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PerformanceLogger {

    /**
     * Kind of app being launched; its string value is what the "app_type" field carries in every
     * event. Only initInner assigns a kind in this class (TINY_APP), so UNKNOWN holds until init
     * runs.
     */
    private enum AppType {
        UNKNOWN("-1"),
        TINY_APP("1"),
        H5("2"),
        TINY_APP_RN("3");

        AppType(String s) {
            value = s;
        }

        String value;
    }

    public static final String PERF_OPENAPP_TIME = "perf_open_app_time";
    public static final String PERF_OPENAPP_TIMESTAMP = "perf_open_app_timestamp";

    public static final String TAG = "PerformanceLogger";

    /**
     * Constant true, so the setLocal and setDoRpc log lines always print.
     */
    private static final boolean DEBUG = true;

    /**
     * Guards registerAppearAdvice so the window-focus advice is registered once per process,
     * however many launches call initInner.
     */
    private static final AtomicBoolean bInited = new AtomicBoolean(false);
    private static String currentAppId;

    /**
     * Startup milestones kept in sTrackInfo. Most hold an elapsedRealtime value;
     * STARTUP_OPEN_TIMESTAMP holds a wall-clock value, and STARTUP_PROCESS_LAUNCH_TIME and
     * STARTUP_H5_RPC_TIME hold durations rather than points in time.
     */
    public enum TrackType {
        STARTUP_OPEN_TIMESTAMP,  // APP启动时间时间戳,和intent里的一致
        STARTUP_OPEN,  // APP启动时间(使用elapsed time, 相对启动时间)
        STARTUP_PREPARE,
        STARTUP_BEGIN,
        STARTUP_WINDOW_APPEAR,
        STARTUP_PAGE_START,
        STARTUP_PAGE_FINISH,
        STARTUP_PAGE_RENDER,
        STARTUP_DOM_READY,
        STARTUP_JS_FINISH,
        STARTUP_APP_LOADED,
        STARTUP_PAGE_LOADED,
        STARTUP_PAGE_LOADED_CLIENT,
        STARTUP_WORKER_FRAMEWORK_LOADED,
        STARTUP_PROCESS_LAUNCH_TIME,
        STARTUP_FOREGROUND_START_TIME,
        STARTUP_H5_RPC_TIME,
        STARTUP_H5_RPC_START_TIME,
        STARTUP_MAP_CREAT_TIME,
        PAGE_SWITCH_DOM_READY,
        STARTUP_FIRSTPAINT_DATALEN,
        STARTUP_FIRSTPAINT_RENDERTIME,
        STARTUP_FIRSTPAINT_TRANSFERTIME,
    }

    /**
     * Milestone per type for the current launch. track() keeps the first value written, but the
     * setters below call put directly and overwrite. A plain HashMap that is read and written from
     * the focus advice, the WebView callback and the IO executor.
     */
    private final static Map<TrackType, Long> sTrackInfo = new HashMap<>();


    /**
     * Process name -> section name -> elapsedRealtime of the first time that section was reported.
     * Created lazily by getSectionList, serialised into "detail_info" and emptied by doLogStartup.
     */
    private static HashMap<String, ConcurrentHashMap<String, Long>> sTinyAppProcessInfo;
    private static Boolean isPreload;
    private static Boolean isLocal;
    private static Boolean isDoRpc;
    private static Boolean isDoThreadControl;
    private static String sMapType;  // 地图类型
    private static int sPreloadAppState = -1;
    private static boolean sReusable = false;  // 是否可以被复用
    private static boolean sReusing = false;  // 本次启动是否被复用
    private static int sReusableReason = -1;  // 不可复用的原因
    private static List<String> sReusableAppIdList;  // 从可复用APP列表
    static String firstPageUrl;
    static long sIpcCost;
    static String sStartupQuery;
    static String sPreloadFrom;
    static String sMapTypeUsed;
    static String sH5WebviewVersion;
    static String sIsMapPreload;
    static String sChInfo; // h5 中配置的渠道号信息
    static boolean sPreloadCompleted = false;
    static long sPreloadTimeCost = 0;
    static long sLoadUrlTimeStamp = 0;
    static long sSrvReadyTimeStamp;
    static long sTimeFromLaunch;
    private static AppType sAppType = AppType.UNKNOWN;
    /**
     * STARTUP_BEGIN value of the launch already reported; when it equals the current
     * STARTUP_BEGIN, logging and section collection stop for this launch.
     */
    private static long lastStartup = -1; //增加上次启动时间,避免重复打点
    /**
     * Set by the focus advice after it records STARTUP_WINDOW_APPEAR, and cleared by initInner so
     * each launch records its first focus gain once.
     */
    private static boolean hasRecord = false; //增加标记,如果已经打过点则不再打点
    private static boolean isUcInitAbandoned = false; //是否uc内核没初始化
    private static boolean isUcReInitSuccess = false; //是否uc重新初始化成功
    private static boolean sIsPackagePreloaded = false; //是否预下载了包
    private static boolean sIsPackagePrelodOnTarget = false; //预下载的包是否与请求的一致
    private static boolean sPreloadWait = false; // 是否等待数据下载完成再进入小程序
    private static boolean sStartWithPipelineNotReady = false;
    private static boolean sStartWithPipelineForceTrigger = false;

    /**
     * Used only for the 1% sampling of H5 page-switch events.
     */
    private static Random sRandom = new Random();

    /**
     * App id -> true once recordAppStarted has been called for it; recordAppStart checks it.
     */
    private static Map<String, Boolean> appStartMap = new HashMap<>(); // appId是否启动完成

    /**
     * Public entry for a new launch; any failure inside initInner is logged and swallowed so
     * startup is never interrupted by the logger.
     */
    public static void init(String appId) {
        try {
            initInner(appId);
        } catch (Throwable e) {
            // let it go~
            RVLogger.e(TAG, "performance logger init error.", e);
        }
    }

    /**
     * Resets per-launch state for appId and stamps the new STARTUP_BEGIN. The clear must come
     * before track(STARTUP_BEGIN), because track keeps the first value and an old begin time would
     * otherwise survive. Flags such as preload, reuse and map settings are not reset here and keep
     * whatever their setters last stored.
     */
    private static void initInner(String appId) {
        sAppType = AppType.TINY_APP;
        currentAppId = appId;
        sTrackInfo.get(TrackType.STARTUP_WINDOW_APPEAR);
        sTrackInfo.clear();
        firstPageUrl = null;
        hasRecord = false;
        lastStartup = -1;
        sLoadUrlTimeStamp = 0;
        sMapType = null;

        // Section times are dropped only when running in the main process; other processes keep
        // what they have gathered.
        if (sTinyAppProcessInfo != null && LoggerFactory.getProcessInfo().isMainProcess()) {
            sTinyAppProcessInfo.clear();
        }
        long current = SystemClock.elapsedRealtime();
        RVLogger.d("tiny_launch_cost", "3 PerformanceLogger#initInner launch_cost maybe start:" + current);
        track(TrackType.STARTUP_BEGIN, current);
        // Safe to call on every launch; the AtomicBoolean makes registration happen only the first
        // time.
        registerAppearAdvice();

    }

    /**
     * Hooks onWindowFocusChanged of the framework's activity base class so the first time a window
     * gains focus after initInner is recorded as STARTUP_WINDOW_APPEAR, one of the four milestones
     * doLogStartup requires.
     */
    public static void registerAppearAdvice() {
        if (bInited.getAndSet(true)) {
            return;
        }
        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)", new ExecutionAdvice() {

            @Override
            public void onExecutionAfter(String pointCut, Object target, Object[] args) {

            }

            @Override
            public void onExecutionBefore(String pointCut, Object target, Object[] args) {

            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String pointCut, Object target, Object[] args) {
                // args[0] is the hasFocus flag of onWindowFocusChanged; focus losses and calls
                // with unexpected arguments are ignored.
                if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                    boolean bFocused = (Boolean) args[0];
                    Log.i(TAG, "onFocus:" + bFocused);
                    if (bFocused && !hasRecord) {
                        track(TrackType.STARTUP_WINDOW_APPEAR);
                        hasRecord = true;
                    }
                }
                return null;
            }
        });
    }

    public static String getCurrentAppId(){
        return currentAppId;
    }

    public static void setLocal(boolean isLocal) {
        if (DEBUG) {
            Log.i(TAG, "setLocal:" + isLocal);
        }
        PerformanceLogger.isLocal = isLocal;
    }

    public static void setDoRpc(boolean doRpc) {
        if (DEBUG) {
            Log.i(TAG, "setDoRpc:" + doRpc);
        }
        PerformanceLogger.isDoRpc = doRpc;
    }

    /**
     * Convenience overload stamping the section with the current elapsedRealtime.
     */
    public static void onTinyAppProcessEvent(String processName, String section) {
        onTinyAppProcessEvent(processName, section, SystemClock.elapsedRealtime());
    }

    /**
     * Records the first time a named section happens in a process. Calls are ignored when either
     * name is empty, before any app id is set, or once this launch's startup event has been
     * logged. Repeat reports of a section keep the earliest time. The first "H5PageImpl.loadUrl()"
     * section also sets sLoadUrlTimeStamp, which becomes "before_load_url".
     */
    public static void onTinyAppProcessEvent(String processName, String section, long sTime) {
        try {
            if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(section) || TextUtils.isEmpty(currentAppId)) {
                return;
            }

            Long openAppTime = sTrackInfo.get(TrackType.STARTUP_BEGIN);
            if (openAppTime != null && lastStartup == openAppTime) {
                //已经统计过,不再计势
                return;
            }
            if (sLoadUrlTimeStamp == 0 && "H5PageImpl.loadUrl()".equals(section)) {
                sLoadUrlTimeStamp = SystemClock.elapsedRealtime();
            }
            ConcurrentHashMap<String, Long> sectionList = getSectionList(processName);
            // For this one app id, "render_setData" is only accepted after one of the two listed
            // ".end" sections has already been recorded for the same process; earlier reports are
            // dropped.
            if ("2018030502317859".equalsIgnoreCase(currentAppId)) {
                if ("render_setData".equalsIgnoreCase(section)
                        && !(sectionList.containsKey("mtop.tmall.tac.gateway.execute.end") || sectionList.containsKey("mtop.ju.data.get.end"))) {
                    return;
                }
            }
            if (sectionList.containsKey(section)) {
                // keep old
                return;
            }
            sectionList.put(section, sTime);
        } catch (Throwable t) {
            RVLogger.w("onTinyAppProcessEvent error!", "", t);
        }
    }

    /**
     * Returns the section map for processName, creating both the outer map and the entry when
     * missing, so the result is never null.
     */
    private static ConcurrentHashMap<String, Long> getSectionList(String processName) {
        if (sTinyAppProcessInfo == null) {
            sTinyAppProcessInfo = new HashMap();
        }
        ConcurrentHashMap<String, Long> sectionList = sTinyAppProcessInfo.get(processName);
        if (sectionList == null) {
            sectionList = new ConcurrentHashMap();
            sTinyAppProcessInfo.put(processName, sectionList);
        }
        return sectionList;
    }

    public static void onPackagePrelodResult(boolean isPreloaded, boolean isOnTarget) {
        sIsPackagePreloaded = isPreloaded;
        sIsPackagePrelodOnTarget = isOnTarget;
    }

    public static void setH5WebviewVersion(String version){
        sH5WebviewVersion = version;
    }

    public static void setPreload(boolean isPreload) {
        PerformanceLogger.isPreload = isPreload;
    }

    public static void setReusable(boolean reusable) {
        sReusable = reusable;
    }

    public static void setReusing(boolean reusing) {
        sReusing = reusing;
    }

    public static void setPreloadAppState(int appState) {
        sPreloadAppState = appState;
    }

    public static void setReusableReason(int sReusableReason) {
        PerformanceLogger.sReusableReason = sReusableReason;
    }

    public static void setReusableAppIdList(List<String> reusableAppIdList) {
        sReusableAppIdList = reusableAppIdList;
    }

    /**
     * prepareTime is the elapsedRealtime at which preparation began. sIpcCost is how long ago that
     * was, e.g. prepareTime 1000 and now 1040 give 40. The same moment is also stored as the main
     * process's "LiteProcessServerManager.startApp()" section.
     */
    public static void setPrepareTime(long prepareTime) {
        sTrackInfo.put(TrackType.STARTUP_PREPARE, prepareTime);
        sIpcCost = SystemClock.elapsedRealtime() - prepareTime;
        onTinyAppProcessEvent("main", "LiteProcessServerManager.startApp()", prepareTime);

    }

    public static void setUcInitAbandoned() {
        isUcInitAbandoned = true;
    }

    public static void setUcReInitSuccess(){
        isUcReInitSuccess = true;
    }

    /**
     * Preload cost is the time since the process launched, both measured on the elapsedRealtime
     * clock: process launch at 500 and now 2500 give 2000, reported as "preload_cost" and
     * "preload_complete_cost".
     */
    public static void setPreloadCompleted() {
        RVLogger.d("PerformanceLogger", "PerformanceLogger#setPreloadCompleted");
        sPreloadCompleted = true;
        long currentProcess = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchElapsedTime();
        long current = SystemClock.elapsedRealtime();
        sPreloadTimeCost = current - currentProcess;
    }

    //打H5的rpc时间
    public static void setRpcTime(long rpcTime) {
        sTrackInfo.put(TrackType.STARTUP_H5_RPC_TIME, rpcTime);
    }

    public static void setTimeFromLaunch(long time) {
        sTimeFromLaunch = time;
    }

    public static void setIsPreloadWait(boolean isPreloadWait) {
        sPreloadWait = isPreloadWait;
    }

    /**
     * Stored as an absolute elapsedRealtime; doLogStartup reports it relative to prepareBegin as
     * "srv_ready".
     */
    public static void setSrvReady() {
        sSrvReadyTimeStamp = SystemClock.elapsedRealtime();
    }

    public static void setStartWithPipelineNotReady(boolean value) {
        RVLogger.d("PerformanceLogger", "setStartWithPipelineNotReady " + value);
        sStartWithPipelineNotReady = value;
    }

    public static void setStartWithPipelineForceTrigger(boolean value) {
        RVLogger.d("PerformanceLogger", "setStartWithPipelineForceTrigger " + value);
        sStartWithPipelineForceTrigger = value;
    }

    public static void setForegroundStartTime(long startTime) {
        sTrackInfo.put(TrackType.STARTUP_FOREGROUND_START_TIME, startTime);
    }
    public static void setPreloadFrom(String preloadFrom) {
        sPreloadFrom = preloadFrom;
    }
    public static void setChInfo(String chInfo) {
        RVLogger.d("PerformanceLogger", "setChInfo: " + chInfo);
        sChInfo = chInfo;
    }

    public static String getChInfo() {
        return sChInfo;
    }

    /**
     * Stores the open time (elapsedRealtime) and its wall-clock counterpart from startParams,
     * which must be non-null. The two together let getTimeStamp convert elapsed times to
     * wall-clock times; the default -1 is stored when the bundle lacks the key.
     */
    public static void setOpenAppTime(long openTime, Bundle startParams) {
        sTrackInfo.put(TrackType.STARTUP_OPEN, openTime);
        sTrackInfo.put(TrackType.STARTUP_OPEN_TIMESTAMP, startParams.getLong(PERF_OPENAPP_TIMESTAMP, -1L));
        try {
            long processLaunchTime = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchElapsedTime();
            long current = SystemClock.elapsedRealtime();
            // Stores a duration, the time from process launch to now, not a timestamp; through
            // track, so an earlier value for this launch wins.
            track(TrackType.STARTUP_PROCESS_LAUNCH_TIME, current - processLaunchTime);
        } catch (Throwable t) {
            RVLogger.w(TAG, "init ready process launch time error!", t);
        }
    }

    public static void setStartupQuery(String startupQuery) {
        sStartupQuery = startupQuery;
    }

    public static void setMapTypeUsed(String mapTypeUsed) {
        sMapTypeUsed = mapTypeUsed;
    }

    public static void setIsMapPreload(String isMapPreload) {
        sIsMapPreload = isMapPreload;
    }

    public static void setMapCreatTime(long mapCreatTime) {
        sTrackInfo.put(TrackType.STARTUP_MAP_CREAT_TIME, mapCreatTime);
    }

    public static Boolean getIsDoThreadControl() {
        return isDoThreadControl;
    }

    public static void setIsDoThreadControl(Boolean isDoThreadControl) {
        PerformanceLogger.isDoThreadControl = isDoThreadControl;
    }

    /**
     * Stamps trackType with the current elapsedRealtime.
     */
    public static void track(TrackType trackType) {
        track(trackType, SystemClock.elapsedRealtime());
    }

    /**
     * The first value per type wins for the launch, so late or repeated callbacks cannot move a
     * milestone; PAGE_SWITCH_DOM_READY is exempt and always overwritten, since it recurs on every
     * page switch.
     */
    public static void track(TrackType trackType, long timestamp) {
        if (trackType != TrackType.PAGE_SWITCH_DOM_READY
                && sTrackInfo.containsKey(trackType)) {
            return;
        }
        Log.i(TAG, String.format("track %s", trackType));
        sTrackInfo.put(trackType, timestamp);
    }

    /**
     * Starts the startup report for h5Page. Common params are captured now, before any
     * asynchronous WebView work, so they reflect state at this call. Without a render view the
     * report is made at once without WebView data; otherwise retrieveUcData fetches that data
     * first.
     */
    public static void logStartup(Page h5Page) {
        //避免重复log
        Long openAppTime = sTrackInfo.get(TrackType.STARTUP_BEGIN);
        // Cheap early exit; doLogStartup repeats this check under its lock, because the
        // asynchronous path can reach it later.
        if (openAppTime != null && lastStartup == openAppTime) {
            Log.i(TAG, "last start up equal, duplicate.");
            return;
        }
        Map<String, String> beforeDataParams = extractParamsBeforeUcData(h5Page);
        try {
            if (h5Page == null || h5Page.getRender() == null || h5Page.getRender().getView() == null) {
                doLogStartup(null, beforeDataParams, h5Page);
                return;
            }

            retrieveUcData(h5Page, beforeDataParams);
        } catch (Throwable t) {
            Log.e(TAG, "doLogStartup error!", t);
        }

    }

    /**
     * Asks the WebView for its startup statistics and reports them through the callback. If the
     * WebView cannot provide them, or the cast to MRRender or the call throws, the report is made
     * immediately with null data, so a launch is not left unreported.
     */
    private static void retrieveUcData(final Page h5Page, final Map<String, String> beforeRetrieveUcDataCommonParams) {
        try {
            RVLogger.d(TAG, "retrieveUcData");
            MRWebView webView = ((MRRender) h5Page.getRender()).getWebView();
            if (webView != null && webView instanceof APWebViewPerformance) {
                ((APWebViewPerformance) webView).getStartupPerformanceStatistics(new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(final String data) {
                        RVLogger.d(TAG, "ValueCallback#onReceiveValue:" + Thread.currentThread().getName());
                        doLogStartupNotOnMainThread(data, beforeRetrieveUcDataCommonParams, h5Page);
                    }
                });
            } else {
                doLogStartup(null, beforeRetrieveUcDataCommonParams, h5Page);
            }
        } catch (Throwable throwable) {
            doLogStartup(null, beforeRetrieveUcDataCommonParams, h5Page);
            RVLogger.w(TAG, "retrieveUcData error!", throwable);
        }
    }

    /**
     * The statistics callback may arrive on the main thread; in that case the report is moved to
     * the IO executor so its string parsing and logging stay off the UI thread.
     */
    private static void doLogStartupNotOnMainThread(final String data, final Map<String, String> beforeRetrieveUcDataCommonParams, final Page h5Page) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            doLogStartupInner(data, beforeRetrieveUcDataCommonParams, h5Page);
        } else {
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "doLogStartupNotOnMainThread");
                    doLogStartupInner(data, beforeRetrieveUcDataCommonParams, h5Page);
                }
            });
        }
    }

    /**
     * Wraps doLogStartup so a failure while building the report becomes a separate
     * "do_log_startup_error" event instead of being lost; a failure to send that event is only
     * logged.
     */
    private static void doLogStartupInner(String data, Map<String, String> beforeRetrieveUcDataCommonParams, Page h5Page) {
        try {
            if (data != null) {
                RVLogger.d(TAG, "retrieveUcData data = " + data);
            }
            doLogStartup(data, beforeRetrieveUcDataCommonParams, h5Page);
        } catch (Throwable tr) {
            RVLogger.e(TAG, "doLogStartup ERROR!", tr);
            try {
                logDoLogStartupError();
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "report doLogStartup ERROR again..", throwable);
            }
        }
    }

    private static void logDoLogStartupError() {
        Map params = new HashMap();
        params.put("app_id", currentAppId);
        log("do_log_startup_error", params);
    }

    /**
     * Builds and sends one "tiny_app_launch" event from the milestones. It is synchronized so the
     * duplicate check and the write of lastStartup are done together, and only one concurrent
     * caller reports a given launch. Example with openTime 1000, prepareBegin 1200, windowAppear
     * 1400, pageStart 1500, pageFinish 2000, render 2100, domReady 2300, pageLoaded 2500:
     * prepare_cost 200, load_cost 300, appear_cost 400, loadcomplete_cost 800, render_cost 900,
     * launch_cost 1500.
     */
    private synchronized static void doLogStartup(String data, Map<String, String> beforeRetrieveUcDataCommonParams, Node h5Page) {
        RVLogger.d(TAG, "doLogStartup");
        Map<String, String> commonParams = beforeRetrieveUcDataCommonParams;
        Long openAppTime = sTrackInfo.get(TrackType.STARTUP_BEGIN);
        if (openAppTime != null && lastStartup == openAppTime) {
            Log.i(TAG, "last start up equal, duplicate.");
            return;
        }

        Long prepareBegin = sTrackInfo.get(TrackType.STARTUP_PREPARE);
        Long windowAppear = sTrackInfo.get(TrackType.STARTUP_WINDOW_APPEAR);
        Long pageStart = sTrackInfo.get(TrackType.STARTUP_PAGE_START);
        Long pageFinish = sTrackInfo.get(TrackType.STARTUP_PAGE_FINISH);
        Long renderFinish = sTrackInfo.get(TrackType.STARTUP_PAGE_RENDER);
        Long appLoadTimeStamp = sTrackInfo.get(TrackType.STARTUP_APP_LOADED);
        Long pageLoadedTimeStamp = sTrackInfo.get(TrackType.STARTUP_PAGE_LOADED);
        Long pageLoadedTimeStampClient = sTrackInfo.get(TrackType.STARTUP_PAGE_LOADED_CLIENT);
        Long workerFrameworkLoadedTimeStamp = sTrackInfo.get(TrackType.STARTUP_WORKER_FRAMEWORK_LOADED);
        Long processLaunchTime = sTrackInfo.get(TrackType.STARTUP_PROCESS_LAUNCH_TIME);
        Long foregroundStartTime = sTrackInfo.get(TrackType.STARTUP_FOREGROUND_START_TIME);
        Long h5RpcTime = sTrackInfo.get(TrackType.STARTUP_H5_RPC_TIME);
        Long dataLen = sTrackInfo.get(TrackType.STARTUP_FIRSTPAINT_DATALEN);
        Long renderTime = sTrackInfo.get(TrackType.STARTUP_FIRSTPAINT_RENDERTIME);
        Long transferTime = sTrackInfo.get(TrackType.STARTUP_FIRSTPAINT_TRANSFERTIME);
        Long mapCreatTime = sTrackInfo.get(TrackType.STARTUP_MAP_CREAT_TIME);

        // These four are needed for every cost below; if any is missing nothing is sent and
        // lastStartup is left unchanged, so a later call for the same launch can still report.
        if (openAppTime == null || windowAppear == null || pageStart == null || pageFinish == null) {
            RVLogger.w(TAG, "log time is null when logStartup!!begin:" + openAppTime +
                    " appear: " + windowAppear + " pageStart:" + pageStart +
                    " pageFinish:" + pageFinish);
            Log.w(TAG, String.format("log time is null when logStartup!!, begin=%s, " +
                    "appear=%spageStart=%s, pageFinish=%s, firstPageUrl=%s",
                    openAppTime, windowAppear, pageStart, pageFinish, firstPageUrl));
            return;
        }
        // A mini program must have its prepare time; an H5 launch falls back to its begin time
        // instead.
        if (sAppType == AppType.TINY_APP && prepareBegin == null) {
            Log.w(TAG, "prepareBegin time is null in tiny app!!");
            RVLogger.d(TAG, "logStartup#prepareBegin time is null in tiny app!");
            return;
        }
        if (sAppType == AppType.H5 && prepareBegin == null) {
            prepareBegin = openAppTime;
        }
        // Without a render callback, the page-finish time stands in as the render end, so
        // render_cost equals loadcomplete_cost.
        if (renderFinish == null) {
            RVLogger.w(TAG, "page Render does not callback!");
            renderFinish = pageFinish;
        }
        // Marked as reported only after validation passes; from here on this launch cannot be
        // reported again.
        lastStartup = openAppTime;
        Long domReadyTimeStamp = sTrackInfo.get(TrackType.STARTUP_DOM_READY);
        Long domReady = renderFinish;
        if (domReadyTimeStamp != null) {
            RVLogger.d(TAG, "launch cost has domReady info, domReady:" + domReadyTimeStamp + ", pageRender:" + renderFinish);
            // The later of DOM ready and page render counts as DOM ready, e.g. domReady 2300 and
            // render 2100 give 2300.
            domReady = Math.max(domReadyTimeStamp, renderFinish);
        }
        Long openTime = sTrackInfo.get(TrackType.STARTUP_OPEN);
        // When setOpenAppTime was never called, costs measured from the open time start at the
        // prepare time, so prepare_cost becomes 0.
        if (openTime == null) {
            openTime = prepareBegin;
        }
        Map<String, String> params = new HashMap<>();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        // Only present after setPreloadCompleted has run for this process.
        if (sPreloadTimeCost != 0) {
            params.put("preload_cost", String.valueOf(sPreloadTimeCost));
        }
        params.put("prepare_cost", String.valueOf(prepareBegin - openTime));
        params.put("load_cost", String.valueOf(pageStart - prepareBegin));
        params.put("appear_cost", String.valueOf(windowAppear - openTime));
        params.put("loadcomplete_cost", String.valueOf(pageFinish - prepareBegin));
        params.put("render_cost", String.valueOf(renderFinish - prepareBegin));
        params.put("from_app_start", String.valueOf(sTimeFromLaunch));
        params.put("srv_ready", String.valueOf(sSrvReadyTimeStamp - prepareBegin));
        params.put("start_pipeline_not_ready", String.valueOf(sStartWithPipelineNotReady));
        params.put("pipeline_force_trigger", String.valueOf(sStartWithPipelineForceTrigger));
        long pageLoadedTime = pageLoadedTimeStamp == null ? 0 : pageLoadedTimeStamp;
        pageLoadedTimeStampClient = pageLoadedTimeStampClient == null ? 0 : pageLoadedTimeStampClient;

        // The launch end is the latest of DOM ready, page finish and page loaded; a missing
        // page-loaded time counts as 0 and so never wins. The client variant uses the client-side
        // page-loaded stamp instead.
        long endTime = Math.max(Math.max(domReady, pageFinish), pageLoadedTime);
        long endTimeClient = Math.max(Math.max(domReady, pageFinish), pageLoadedTimeStampClient);
        long launchElapsedTime = endTime - openTime;
        long launchElapsedTimeClient = endTimeClient - openTime;


        // Ends at DOM ready or page finish only, ignoring page loaded, e.g. max(2300, 2000) - 1000
        // = 1300.
        long loadingScreenLaunchElapsedTime = Math.max(domReady, pageFinish) - openTime;
        params.put("launch_cost", String.valueOf(launchElapsedTime));
        params.put("launch_cost_client", String.valueOf(launchElapsedTimeClient));

        // The main process's T2 loading-status section, if reported, gives a third launch cost
        // measured from the open time.
        if (sTinyAppProcessInfo != null && sTinyAppProcessInfo.get("main") != null &&
                sTinyAppProcessInfo.get("main").get("WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2") != null) {
            params.put("launch_cost_t2", String.valueOf(sTinyAppProcessInfo.get("main").get("WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2") - openTime));
        }

        params.put("loading_screen_launch_cost", String.valueOf(loadingScreenLaunchElapsedTime));
        params.put("ipc_cost", String.valueOf(sIpcCost));

        RVLogger.d("tiny_launch_cost", "openAppTime: " + openTime + " " +
                "pageLoadedTimeStamp: " + pageLoadedTime + " " +
                "pageLoadedTimeStampClient: " + pageLoadedTimeStampClient + " " +
                "domReady: " + domReady + " " +
                "pageFinish: " + pageFinish + " " +
                "launch_cost_end: " + endTime + " " +
                "launch_cost: " + launchElapsedTime + " " +
                "launch_cost_client_end: " + endTimeClient + " " +
                "launch_cost_client: " + launchElapsedTimeClient + " " +
                "loading_screen_launch_cost: " + loadingScreenLaunchElapsedTime);

        // A zero stamp is treated the same as an absent one for these optional fields.
        if (appLoadTimeStamp != null && appLoadTimeStamp != 0) {
            params.put("app_loaded_cost", String.valueOf(appLoadTimeStamp - openTime));
        }
        Long jsFinish = sTrackInfo.get(TrackType.STARTUP_JS_FINISH);
        if (jsFinish != null) {
            params.put("js_launch_cost", String.valueOf(jsFinish - openTime));
        }
        if (pageLoadedTimeStamp != null && pageLoadedTimeStamp != 0) {
            params.put("page_loaded_cost", String.valueOf(pageLoadedTimeStamp - openTime));
            params.put("app_first_page", "firstPage");
        }
        if (workerFrameworkLoadedTimeStamp != null && workerFrameworkLoadedTimeStamp != 0) {
            // Reported as stored, not relative to the open time.
            params.put("worker_framework_loaded_cost", String.valueOf(workerFrameworkLoadedTimeStamp));
        }
        if (processLaunchTime != null && processLaunchTime != 0) {
            params.put("ready_process_launched", String.valueOf(processLaunchTime));
        }
        if (foregroundStartTime != null && foregroundStartTime != 0) {
            params.put("foreground_start_time", String.valueOf(foregroundStartTime));
        }
        if (h5RpcTime != null) {
            params.put("h5_rpc_time", String.valueOf(h5RpcTime));
        }
        if (dataLen != null) {
            params.put("js_dataLen", String.valueOf(dataLen));
        }
        if (renderTime != null) {
            params.put("js_renderTime", String.valueOf(renderTime));
        }
        if (transferTime != null) {
            params.put("js_transferTime", String.valueOf(transferTime));
        }
        if (sLoadUrlTimeStamp != 0) {
            params.put("before_load_url", String.valueOf(sLoadUrlTimeStamp - openTime));
        }

        // sMapType is set only by logAMapPerf, which also stores the map sections used here. Map
        // load cost is the later of "map_loaded" and "map_data_ready" minus page loaded; if either
        // section or page loaded is absent, the resulting exception is caught and only map_type is
        // kept.
        if (!TextUtils.isEmpty(sMapType)) {
            try {
                params.put("map_type", sMapType);
                ConcurrentHashMap maped = getSectionList("main");
                params.put("map_load_cost", String.valueOf(Math.max(
                        (Long) maped.get("map_loaded"),
                        (Long) maped.get("map_data_ready")) - pageLoadedTimeStamp));
            } catch (Throwable t) {
                RVLogger.w(TAG, "process map data error!", t);
            }
        }

        final ConcurrentHashMap<String, Long> sectionList = getSectionList("main");

        // Copied into the main process's sections so it also appears in detail_info.
        if (pageLoadedTimeStamp != null && pageLoadedTimeStamp != 0) {
            sectionList.put("pageLoaded", pageLoadedTimeStamp);
        }

        // data is a ";"-separated list of "key:value" pairs with numeric values. "as9" is the base
        // added to "d1" and "d4". The render base is e0 - as0 + as9, and "e3", "e2" and "e5" are
        // offsets from it. Example "as9:100;d1:5;e0:50;as0:10;e5:30" gives sw.init.start 105,
        // render base 140 and render.first.screen 170. If a required key is missing or a value is
        // not a number, parsing stops and the fields already added remain.
        if (data != null) {
            try {
                String[] dataArray = data.split(";");
                Map<String, String> dataMap = new HashMap<>();
                for (String item : dataArray) {
                    if (!TextUtils.isEmpty(item)) {
                        String[] entry = item.split(":");
                        dataMap.put(entry[0], entry[1]);
                    }
                }
                long baseTimeStamp = Long.valueOf(dataMap.get("as9"));
                if (dataMap.containsKey("d1")) {
                    sectionList.put("sw.init.start", Long.valueOf(dataMap.get("d1")) + baseTimeStamp);
                }
                if (dataMap.containsKey("d4")) {
                    sectionList.put("sw.init.end", Long.valueOf(dataMap.get("d4")) + baseTimeStamp);
                }
                long rendBaseTimeStamp = Long.valueOf(dataMap.get("e0")) - Long.valueOf(dataMap.get("as0")) + baseTimeStamp;
                if (dataMap.containsKey("e3")) {
                    sectionList.put("render.layout", Long.valueOf(dataMap.get("e3")) + rendBaseTimeStamp);
                }
                if (dataMap.containsKey("e2")) {
                    sectionList.put("render.first.frame", Long.valueOf(dataMap.get("e2")) + rendBaseTimeStamp);
                }
                if (dataMap.containsKey("e5")) {
                    rendBaseTimeStamp = rendBaseTimeStamp + Long.valueOf(dataMap.get("e5"));
                    if (pageLoadedTimeStamp != null && pageLoadedTimeStamp != 0) {
                        // Time from page loaded to the first-screen stamp, e.g. 170 - 120 = 50
                        // when page loaded is 120.
                        params.put("first_screen", String.valueOf(rendBaseTimeStamp - pageLoadedTimeStamp));
                    }
                    sectionList.put("render.first.screen", rendBaseTimeStamp);
                }
                params.put("uc_data", data);
            } catch (Throwable tr) {
                RVLogger.w(TAG, "process uc data error!", tr);
            }
        }
        // Serialises every process's sections as "process##section$time%section$time", with
        // processes joined by "|", e.g. "main##a$1%b$2|worker##c$3"; the trailing "%" of each
        // process is removed. The map is then cleared so the next launch starts empty.
        if (sTinyAppProcessInfo != null) {
            StringBuilder detailBuffer = new StringBuilder();
            Set<String> processNames = sTinyAppProcessInfo.keySet();
            if (processNames != null) {
                for (String processName : processNames) {
                    if (detailBuffer.length() != 0) {
                        detailBuffer.append("|");
                    }
                    ConcurrentHashMap<String, Long> subDetailMap = sTinyAppProcessInfo.get(processName);
                    detailBuffer.append(processName);
                    detailBuffer.append("##");
                    if (subDetailMap != null) {
                        Set<String> sections = subDetailMap.keySet();
                        if (sections != null) {
                            for (String section : sections) {
                                detailBuffer.append(section);
                                detailBuffer.append("$");
                                detailBuffer.append(subDetailMap.get(section));
                                detailBuffer.append("%");
                            }
                            detailBuffer.deleteCharAt(detailBuffer.length() - 1);
                        }
                    }
                }
                sTinyAppProcessInfo.clear();
            }

            params.put("detail_info", detailBuffer.toString());
        }

        // The startup query, when set, adds the launcher activity's last create time read by
        // reflection, the URL-encoded query, and the process launch and open times; a failure in
        // any step drops the remaining fields of this block.
        if (sStartupQuery != null) {
            try {
                long lastCreateTime = (Long) ReflectUtil.getField("com.alipay.mobile.quinox.LauncherActivity", "sLastCreateTime", null);
                params.put("launcher_create", String.valueOf(lastCreateTime));
                params.put("startup_query", URLEncoder.encode(sStartupQuery));
                long proecessLaunch = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchElapsedTime();
                params.put("process_launch", String.valueOf(proecessLaunch));
                params.put("open_app_time", String.valueOf(openTime));
            } catch (Throwable e) {
                RVLogger.e(TAG, "get launcher activity create time error!", e);
            }
        }
        if (mapCreatTime != null) {
            params.put("map_creat_time", String.valueOf(mapCreatTime));
        }
        // Logger level 1 is set only for this event; the other events pass -1 and keep the
        // builder's level.
        log("tiny_app_launch", params, 1);
    }

    /**
     * Same map as extractParamsBeforeUcData, exposed under a second name.
     */
    public static Map<String, String> extractCommonParams(Node h5Page) {
        return extractParamsBeforeUcData(h5Page);
    }

    /**
     * Snapshot of the launch flags as strings. Boolean wrappers that were never set report "0",
     * string fields may be null, and the first page URL is URL-encoded or the text "null". For an
     * MRPage it also adds the appx version for its appId and whether the start params contain
     * "subPackages". Any exception stops filling, and the partial map is returned.
     */
    public static Map<String, String> extractParamsBeforeUcData(Node h5Page) {
        Map<String, String> commonParams = new HashMap<>();
        try {
            commonParams.put("app_id", currentAppId);
            commonParams.put("preload_from", sPreloadFrom);
            commonParams.put("preload_completed", sPreloadCompleted ? "1" : "0");
            commonParams.put("h5_webview_version", sH5WebviewVersion);
            commonParams.put("ucinit_abandoned", isUcInitAbandoned ? "1" : "0");
            commonParams.put("uc_reInit_success", isUcReInitSuccess ? "1" : "0");
            commonParams.put("app_type", sAppType.value);
            commonParams.put("is_preload", isPreload != null && isPreload ? "1" : "0");
            commonParams.put("is_local", isLocal != null && isLocal ? "1" : "0");
            commonParams.put("is_do_rpc", isDoRpc != null && isDoRpc ? "1" : "0");
            commonParams.put("is_do_thread_control", isDoThreadControl != null && isDoThreadControl ? "1" : "0");
            commonParams.put("url", firstPageUrl == null ? "null" : URLEncoder.encode(firstPageUrl));
            commonParams.put("is_preload_wait", sPreloadWait ? "1" : "0");
            // package_on_target is only meaningful when a package was preloaded, so both are
            // omitted otherwise.
            if (sIsPackagePreloaded) {
                commonParams.put("package_preloaded", "1");
                commonParams.put("package_on_target", sIsPackagePrelodOnTarget ? "1" : "0");
            }
            commonParams.put("running_bit", String.format("%d", LoggerFactory.getLogContext().runningBit()));
            commonParams.put("map_used_type", sMapTypeUsed);
            commonParams.put("is_map_preload", sIsMapPreload);
            if (h5Page instanceof MRPage) {
                MRPage mrPage = (MRPage) h5Page;
                String appId = BundleUtils.getString(mrPage.getStartParams(), "appId");
                if (appId != null) {
                    String version = TinyMemStorage.getInstance().getAppxVersion(appId);
                    commonParams.put("appxVersion", version);
                }
                if (BundleUtils.contains(mrPage.getStartParams(),"subPackages")) {
                    commonParams.put("useSubPackage", "yes");
                } else {
                    commonParams.put("useSubPackage", "no");
                }
            }
            commonParams.put("enable_clearSW", "1");
        } catch (Throwable error) {
            RVLogger.e("extractParamsBeforeUcData", error);
        }
        return commonParams;
    }

    public static void logRenderFrameworkLoaded(int cost) {
        Map params = new HashMap();
        params.put("app_id", currentAppId);
        params.put("app_type", sAppType.value);
        params.put("cost", String.valueOf(cost));
        log("tiny_app_render_framework_loaded", params);
    }

    public static void logH5PreloadException(String type) {
        Map params = new HashMap();
        params.put("exception_type", type);
        log("h5_preload_exception", params);
    }

    /**
     * URI of the active page of the top app, or "" when there is no top app or active page.
     */
    private static String getTopPageUrl() {
        AppManager appManager = RVProxy.get(AppManager.class);
        App app = appManager.findTopApp();
        if (app != null) {
            Page topPage = app.getActivePage();
            if (topPage != null) {
                return topPage.getPageURI();
            }
        }
        return "";
    }

    /**
     * Reports a page switch. For H5 apps only about 1% of calls pass the sampling. For the root
     * page, the supplied status is replaced by the time since STARTUP_OPEN, e.g. opened at 1000
     * and now 1800 gives cost 800. Any failure is logged and swallowed.
     */
    public static void logPageSwitch(int status, String url, boolean isRoot) {
        try{
            if (sAppType == AppType.H5) {
                if (sRandom.nextDouble() > 0.01) {
                    // H5 页面只采 1% 的日志
                    RVLogger.w(TAG, "logPageSwitch, but do not satisfy the sampling.");
                    return;
                }
            }
            Map params = new HashMap();
            params.put("app_id", currentAppId);
            params.put("main_page", isRoot ? "1" : "0");
            params.put("app_type", sAppType.value);
            params.put("to_url", URLEncoder.encode(url));
            params.put("url", getTopPageUrl());
            if (isRoot) {
                Long startTime = sTrackInfo.get(TrackType.STARTUP_OPEN);
                if (startTime != null) {
                    status = (int) (SystemClock.elapsedRealtime() - startTime);
                }
            }
            params.put("cost", String.valueOf(status));
            log("tiny_app_page_switch", params);
        }catch (Throwable e){
            RVLogger.w(TAG,"logPageSwitch",e);
        }

    }

    /**
     * Reported only while an app id is known and the app is not running in the background.
     */
    public static void logMainProcessDied() {
        if (currentAppId != null && !ActivityHelper.isBackgroundRunning()) {
            Map params = new HashMap();
            params.put("app_id", currentAppId);
            params.put("app_type", sAppType.value);
            log("tiny_app_main_process_died", params);
        }
    }

    /**
     * 获取性能数据
     */
    public static Map<String, String> getPerformanceData() {
        // "open_app_time" is included only when recorded; "preload_complete_cost" is always
        // included and is 0 until setPreloadCompleted runs.
        Map<String, String> perfData = new HashMap<>();
        Long openTime = sTrackInfo.get(TrackType.STARTUP_OPEN);
        if (openTime != null) {
            perfData.put("open_app_time", String.valueOf(openTime));
        }
        perfData.put("preload_complete_cost", String.valueOf(sPreloadTimeCost));
        return perfData;
    }

    /**
     * Stores the four map milestones as main-process sections, with earlier reports of a section
     * winning, and sets sMapType, which makes doLogStartup add map_type and map_load_cost.
     */
    public static void logAMapPerf(boolean support3D, long initStart, long initEnd, long dataStart, long dataEnd) {
        onTinyAppProcessEvent("main", "map_start", initStart);
        onTinyAppProcessEvent("main", "map_loaded", initEnd);
        onTinyAppProcessEvent("main", "map_data_start", dataStart);
        onTinyAppProcessEvent("main", "map_data_ready", dataEnd);
        sMapType = support3D ? "3d" : "2d";
        RVLogger.d(TAG, "logAMapPerf mapCost = " + (initEnd - initStart) + ", dataCost  = "
                + (dataEnd - dataStart));
    }

    public static void logStopShowingLiteProcess() {
    }

    private static void log(String bizType, Map<String, String> params) {
        log(bizType, null, null, null, params, -1);
    }


    private static void log(String bizType, Map<String, String> params, int logLevel) {
        log(bizType, null, null, null, params, logLevel);
    }

    /**
     * Common sender for every event in this class: bizType becomes the sub type, non-null params
     * become ext params, and the process alias is always added as "running_process". A logLevel of
     * 0 or less leaves the builder's level unchanged.
     */
    private static void log(String bizType, String param1, String param2, String param3, Map<String, String> params, int logLevel) {
        Performance.Builder builder = new Performance.Builder();
        builder.setSubType(bizType);
        if (param1 != null) {
            builder.setParam1(param1);
        }
        if (param2 != null) {
            builder.setParam2(param2);
        }
        if (param3 != null) {
            builder.setParam3(param3);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        builder.addExtParam("running_process", LoggerFactory.getProcessInfo().getProcessAlias());

        Log.i(TAG, String.format("log#%s, %s", bizType, params));

        Performance performance = builder.build();
        if (logLevel > 0) {
            performance.setLoggerLevel(logLevel);
        }
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }

    /**
     * Returns early for an app already marked started by recordAppStarted; otherwise it only
     * writes a debug line.
     */
    public static void recordAppStart(String appId) {
        if (appStartMap.containsKey(appId) && appStartMap.get(appId)) {
            //只统计首次的
            return;
        }
        RVLogger.d(TAG, "record app start:" + appId);
    }

    private static void doRecordAppStart(String appId) {
        if (!appStartMap.containsKey(appId)) {
            RVLogger.d(TAG, "check lite app start fail, but no startup time.");
            return;
        }
        boolean currentStartStatus = appStartMap.get(appId).booleanValue();
        appStartMap.remove(appId);
        RVLogger.d(TAG, "check app:" + appId + " started, " + currentStartStatus);
    }

    /**
     * Marks appId as started and logs whether it matches the app this logger was initialised for.
     */
    public static void recordAppStarted(String appId) {
        RVLogger.d(TAG, "record app started:" + appId);
        appStartMap.put(appId, true);
        final boolean isPerformanceLoggerInited = PerformanceLogger.currentAppId != null && PerformanceLogger.currentAppId.equals(appId);
        RVLogger.e(TAG, "recordAppStarted success ? " + isPerformanceLoggerInited + " currentAppId = " + PerformanceLogger.currentAppId + ", appId = " + appId);
    }

    /**
     * Dumps logcat to a file in the cache dir, passing 3000 as the ms argument, then appends each
     * line as an INFO "applog" event after a start marker line. Any old dump file is deleted
     * first. It is synchronized so two dumps do not share the same file.
     */
    synchronized static void dumpLogcat() {
        RVLogger.d(TAG, "dumpLogAllLines, start logcatDump");
        File file = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "dumpLogcatForTinyApp");
        if (file.exists()) {
            file.delete();
        }

        int ms = 3000;
        LogcatUtil.dumpLogcat(file, ms);

        BufferedReader bufferedReader = null;
        int count = 0;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            LogEvent startLog =
                    new LogEvent("applog", "", LogEvent.Level.INFO,
                            "dumpLogcatForTinyApp start**********\n");
            LoggerFactory.getLogContext().appendLogEvent(startLog);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                LogEvent logEvent =
                        new LogEvent("applog", "", LogEvent.Level.INFO,
                                line + "\n");
                LoggerFactory.getLogContext().appendLogEvent(logEvent);
                count++;
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, "dumpLogAllLines", t);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e) {
                }
            }
        }
        RVLogger.d(TAG, "dumpLogcatForTinyApp, end logcatDump, count=" + count);
    }

    /**
     * Returns cost intervals as wall-clock start and end pairs converted by getTimeStamp, for
     * example for a performance panel. The same four milestones and the same fallbacks as
     * doLogStartup apply, and it returns null when they fail or on any exception. Unlike
     * doLogStartup it does not touch lastStartup, so it can be called any number of times.
     */
    public static JSONObject getTrackData() {
        JSONObject costObject = new JSONObject();
        try {
            Map<TrackType, Long> trackInfos = sTrackInfo;
            Long openAppTime = trackInfos.get(TrackType.STARTUP_BEGIN);
            Long prepareBegin = trackInfos.get(TrackType.STARTUP_PREPARE);
            Long windowAppear = trackInfos.get(TrackType.STARTUP_WINDOW_APPEAR);
            Long pageStart = trackInfos.get(TrackType.STARTUP_PAGE_START);
            Long pageFinish = trackInfos.get(TrackType.STARTUP_PAGE_FINISH);
            Long renderFinish = trackInfos.get(TrackType.STARTUP_PAGE_RENDER);
            Long domReadyTimeStamp = sTrackInfo.get(TrackType.STARTUP_DOM_READY);
            Long pageLoadedTimeStamp = trackInfos.get(TrackType.STARTUP_PAGE_LOADED);
            Long h5RpcTime = sTrackInfo.get(TrackType.STARTUP_H5_RPC_TIME);
            Long h5rpc_starttime = sTrackInfo.get(TrackType.STARTUP_H5_RPC_START_TIME);
            if (openAppTime == null || windowAppear == null || pageStart == null || pageFinish == null) {
                RVLogger.debug(TAG, "getTrackData#log time is null when logStartup!!begin:" + openAppTime +
                        " appear: " + windowAppear + " pageStart:" + pageStart +
                        " pageFinish:" + pageFinish);
                return null;
            }
            if (sAppType == AppType.TINY_APP && prepareBegin == null) {
                RVLogger.debug(TAG, "getTrackData#prepareBegin time is null in tiny app!");
                return null;
            }
            if (sAppType == AppType.H5 && prepareBegin == null) {
                prepareBegin = openAppTime;
            }
            if (renderFinish == null) {
                RVLogger.debug(TAG, "getTrackData#page Render does not callback!");
                renderFinish = pageFinish;
            }
            Long domReady = renderFinish;
            if (domReadyTimeStamp != null) {
                RVLogger.debug(TAG, "getTrackData#launch cost has domReady info, domReady:" + domReadyTimeStamp + ", pageRender:" + renderFinish);
                domReady = Math.max(domReadyTimeStamp, renderFinish);
            }
            Long recordedOpenTime = sTrackInfo.get(TrackType.STARTUP_OPEN);
            // unboxing fails when neither the open time nor the prepare time is known
            long openTime = recordedOpenTime != null ? recordedOpenTime : prepareBegin;
            pageLoadedTimeStamp = (pageLoadedTimeStamp == null) ? 0 : pageLoadedTimeStamp;
            long endTime = Math.max(Math.max(domReady, pageFinish), pageLoadedTimeStamp);

            // h5RpcTime and the RPC start time are unboxed here. If either is missing, h5_rpc_time
            // is left out.
            if (h5rpc_starttime != null && h5RpcTime != null) {
                // The RPC start time and duration are used as stored, without wall-clock
                // conversion: start 300 and duration 120 give end 420.
                JSONObject h5rpc_object = new JSONObject();
                h5rpc_object.put("start", h5rpc_starttime);
                h5rpc_object.put("end", h5rpc_starttime + h5RpcTime);
                costObject.put("h5_rpc_time", h5rpc_object);
            }

            JSONObject prepare_object = new JSONObject();
            prepare_object.put("start", getTimeStamp(openTime));
            prepare_object.put("end", getTimeStamp(prepareBegin));
            costObject.put("prepare_cost", prepare_object);


            JSONObject appear_object = new JSONObject();
            appear_object.put("start", getTimeStamp(openTime));
            appear_object.put("end", getTimeStamp(windowAppear));
            costObject.put("appear_cost", appear_object);

            JSONObject loadurl_object = new JSONObject();
            loadurl_object.put("start", getTimeStamp(openTime));
            loadurl_object.put("end", getTimeStamp(sLoadUrlTimeStamp));
            costObject.put("before_load_url", loadurl_object);

            JSONObject launch_object = new JSONObject();
            launch_object.put("start", getTimeStamp(openTime));
            launch_object.put("end", getTimeStamp(endTime));
            costObject.put("launch_cost", launch_object);

            JSONObject load_object = new JSONObject();
            load_object.put("start", getTimeStamp(prepareBegin));
            load_object.put("end", getTimeStamp(pageStart));
            costObject.put("load_cost", load_object);

            JSONObject render_object = new JSONObject();
            render_object.put("start", getTimeStamp(prepareBegin));
            render_object.put("end", getTimeStamp(renderFinish));
            costObject.put("render_cost", render_object);

            JSONObject loadcomplete_object = new JSONObject();
            loadcomplete_object.put("start", getTimeStamp(prepareBegin));
            loadcomplete_object.put("end", getTimeStamp(pageFinish));
            costObject.put("loadcomplete_cost", loadcomplete_object);

            // The wrapped success object is only logged; callers receive costObject.
            JSONObject resultObject = new JSONObject();
            resultObject.put("success", true);
            resultObject.put("result", costObject);

            RVLogger.debug(TAG, "perf cost " + resultObject.toJSONString());
            return costObject;
        } catch (Throwable t) {
            RVLogger.e(TAG, "get track data exception ", t);
            return null;
        }
    }

    /**
     * Converts an elapsedRealtime value to wall-clock time using the pair stored by
     * setOpenAppTime: open timestamp 50000, open time 1000 and log time 1300 give 50300. Returns
     * -1 when any of the three is missing.
     */
    private static long getTimeStamp(Long logTime) {
        Map<TrackType, Long> trackInfos = sTrackInfo;
        Long openTimeStamp = trackInfos.get(TrackType.STARTUP_OPEN_TIMESTAMP);
        Long openTime = trackInfos.get(TrackType.STARTUP_OPEN);
        if (logTime != null && openTime != null && openTimeStamp != null) {
            return openTimeStamp + (logTime - openTime);
        }
        return -1;
    }

    /**
     * Returns the live milestone map itself, so callers see later updates and their changes affect
     * the report.
     */
    public static Map<TrackType, Long> getStackInfo() {
        return sTrackInfo;
    }

    /**
     * Looks up a recorded section time; an unknown process name gets an empty entry created by
     * getSectionList, and the result is null.
     */
    public static Long getTimeBySection(String processName, String sectionName) {
        ConcurrentHashMap<String, Long> sectionMap = getSectionList(processName);
        if (sectionMap != null) {
            return sectionMap.get(sectionName);
        }
        return null;
    }
}
