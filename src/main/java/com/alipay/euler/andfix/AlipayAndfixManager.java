/*
 * Process-wide singleton that starts the hotpatch subsystems and rolls every kind of patch back
 * when crash text matches a configurable regular expression. createInstance must run before
 * getInstance returns non-null, and init is then called once at startup. In the main process, init
 * first feeds the newest previous native crash log to filter and registers a listener that feeds
 * later native crash uploads to filter. Only after that does it initialise PatchManager,
 * AInstantRunManager and the API-level change handling. filter lazily reads the pattern from
 * shared preferences and, on a match, cleans patches in PatchManager, AInstantRunManager and, in
 * the main process, DexPatchManager.
 */
package com.alipay.euler.andfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.ApiLevelChanged;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayAndfixManager {

    static final String TAG = "DynamicRelease_AndFix";
    private static AlipayAndfixManager instance;
    private PatchManager patchManager;

    private Context context;

    /**
     * Set once the first filter call has tried to read the stored pattern, so the
     * SharedPreferences read happens at most once per instance.
     */
    private boolean cleanPatternLoaded = false;
    private Pattern cleanPatchPattern;

    public final static String KEY_HOTPATCH_CLEAN_PATTERN = "hotpatch_clean_pattern";

    private AlipayAndfixManager(Context context) {
        super();
        LoggerFactory.getTraceLogger().debug(TAG, "AlipayAndfixManager() => new PatchManager()");
        // The application context is kept when available so the singleton does not hold on to a
        // short-lived context; the given context is the fallback when it is null.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }

        patchManager = new PatchManager(context, new AlipayLogger());
        AInstantRunManager.createInstance(this.context);
    }

    /**
     * Double-checked creation: only the first call builds the instance, and later calls return it
     * whatever context they pass.
     */
    public static AlipayAndfixManager createInstance(Context context) {
        if (instance == null) {
            synchronized (AlipayAndfixManager.class) {
                if (instance == null) {
                    instance = new AlipayAndfixManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until createInstance has been called.
     */
    public static AlipayAndfixManager getInstance() {
        return instance;
    }

    public PatchManager init(String appVersion, boolean patchEnabled) {
        long st = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().debug(TAG, "PatchManager.init(versionName=" + appVersion + ", debuggable=" + patchEnabled + ")");
        // 主进程初始化时：处理上次的崩溃文件，并注册native crash监听
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // The crash from the previous run is checked before any patch manager is initialised,
            // so a matching crash triggers cleaning before patchManager.init runs.
            handleCrashOnStartup(context);
            initCrashOnStartup();
        }

        patchManager.init(appVersion, patchEnabled); // current version
        AInstantRunManager.getInstance().init(appVersion, patchEnabled);
        ApiLevelChanged.processApiLevelChanged(context, patchManager);

        LoggerFactory.getTraceLogger().info(TAG, "AlipayAndfixManager.init() cost " + (System.currentTimeMillis()-st) + " ms.");
        return patchManager;
    }

    public PatchManager getPatchManager() {
        return patchManager;
    }

    //////////////////////////////////////////////////////////////////////////////////
    ////////////////////// 补丁回退机制 //////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////


    public synchronized void setCleanPatchPattern(String cleanPattern) {
        LoggerFactory.getTraceLogger().debug(TAG, "setCleanPatchPattern("+cleanPattern+")");
        if (!StringUtil.isEmpty(cleanPattern)) {
            try {
                cleanPatchPattern = Pattern.compile(cleanPattern);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        } else {
            cleanPatchPattern = null;
        }
    }

    /**
     * Always returns false; the cleaning is a side effect. Matching uses find(), so the pattern
     * may occur anywhere in the crash text, e.g. a pattern naming a class matches a full stack
     * trace that mentions it.
     */
    public synchronized boolean filter(String exception) {
        if (!cleanPatternLoaded) {
            // The flag is set before reading, so a missing key is not retried on later calls; a
            // pattern set later through setCleanPatchPattern still takes effect.
            cleanPatternLoaded = true;
            SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_MULTI_PROCESS);
            String cleanPattern = sp.getString(KEY_HOTPATCH_CLEAN_PATTERN, null);
            if (cleanPattern != null) {
                setCleanPatchPattern(cleanPattern);
            }
        }

        if (cleanPatchPattern != null) {
            Matcher matcher = cleanPatchPattern.matcher(exception);
            boolean filterSuccess = matcher.find();
            if (filterSuccess) {
                LoggerFactory.getTraceLogger().debug(TAG, "cleanPatchPattern.filter()==true. Go to cleanPatches()");
                // Records a "Clean" behaviour event with isForce=true before the patches are
                // removed.
                AlipayLogger.writeLog(true);
                patchManager.cleanPatches(false);

                AInstantRunManager.getInstance().cleanPatches(false);
                // Dex patches are cleaned only in the main process and only if their manager
                // already exists.
                if (LoggerFactory.getProcessInfo().isMainProcess() && DexPatchManager.getInstance() != null) {
                    DexPatchManager.getInstance().cleanPatches(false, false);
                }
            } else {
                LogUtil.e(TAG, "mCleanPatchPattern.matcher(exception).find() return false");
            }
        } else {
            LogUtil.w(TAG, "mCleanPatchPattern==null");
        }
        return false;
    }

    /**
     * 程序启动时，如果检测到native crash则使用此策略进行处理
     */
    public void initCrashOnStartup() {
        Log.d(TAG, "initCrashOnStartup.setOnNativeCrashUploadListener()");
        // The startup-crash flag is only logged; every uploaded native crash log goes to filter,
        // and the log text is masked as "****" in the trace.
        NativeCrashHandlerApi.setOnNativeCrashUploadListener(new NativeCrashHandlerApi.OnNativeCrashUploadListener() {
            @Override
            public void onUpload(String log) {
                boolean startupCrash = StartupSafeguard.getInstance().isStartupCrash();
                LoggerFactory.getTraceLogger().warn(TAG, "OnNativeCrashUpload(log=["+(log==null?"null":"****")+"]), startupCrash="+startupCrash);
                filter(log);
            }
        });
    }

    /**
     * 处理上次crash内容，文件名以CrashSDK开头、以jni.log结尾
     */
    private void handleCrashOnStartup(Context context){
        // Only the newest file named CrashSDK...jni.log is read. For files modified at 1000 and
        // 2000 the one at 2000 wins; since the comparison is strict and starts from 0, a file
        // whose lastModified is 0 is never chosen.
        File crashDir = context.getDir("crash", Context.MODE_PRIVATE);
        if (!crashDir.exists() || !crashDir.isDirectory()) {
            return;
        }

        File[] files = crashDir.listFiles();
        if (files == null || files.length <= 0) {
            // no crash file
            return;
        }

        File target = null;
        long maxDate = 0;
        for(File file : files){
            if (file != null
                    && file.getName().startsWith("CrashSDK")
                    && file.getName().endsWith("jni.log")){
                long fileDate = file.lastModified();
                if (fileDate > maxDate) {
                    target = file;
                    maxDate = fileDate;
                }
            }
        }
        if (target != null) {
            LoggerFactory.getTraceLogger().warn(TAG, "handleCrashOnStartup crash file:"+target.getName());
            try {
                // The whole file is read into a string and matched against the clean pattern; a
                // file that disappears after listing is just logged.
                filter(StreamUtil.streamToString(new FileInputStream(target)));
            } catch (FileNotFoundException e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "handleCrashOnStartup but no crash files");
        }
    }

}
