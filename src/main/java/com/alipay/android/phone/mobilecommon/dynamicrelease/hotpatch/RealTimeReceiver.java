/*
 * Reacts to three framework broadcasts. A config-change broadcast pulls two hotpatch settings from
 * the config service on a background task and mirrors them into the private "DynamicRelease"
 * preferences. The leave-hint and brought-to-foreground broadcasts ask a reflectively located
 * instant-run manager to trigger a patch, then tell DexPatchManager that the client moved to the
 * background or the foreground. syncHotpatchConfig reaches the config service through the launcher
 * agent by reflection and hands one editor and one resolved getConfig Method to both sync helpers.
 * Those helpers write only when the new value is non-empty and differs from the stored one.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Method;

public class RealTimeReceiver extends BroadcastReceiver {
    public static final String ACTION_CONFIG_CHANGED = "com.alipay.mobile.client.CONFIG_CHANGE";
    public static final String USER_LEAVEHINT = "UserLeavehint";
    public static final String TO_FOREGROUND = "ToForeground";
    /**
     * Instant-run manager cached after the first successful lookup and reused on later events; if
     * the lookup throws it stays null, so the next event tries again.
     */
    Object mAInstantRunManager = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reported first, so every broadcast is tracked whatever its action.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info("DynamicRelease", "hotpatch.RealTimeReceiver.onReceive() action=" + action);
        if (ACTION_CONFIG_CHANGED.equals(action)) {
            // The reflective service lookup and preference writes run on the async executor rather
            // than on the thread that delivered the broadcast.
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    syncHotpatchConfig();
                }
            }, "hotpatch.RealTimeReceiver.syncDynamicReleaseConfig");
        }else if("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)){
            // The patch trigger and the DexPatch event are guarded separately, so a failure in one
            // still lets the other run.
            triggerInstantRunPatch(USER_LEAVEHINT);
            try {
                DexPatchManager.getInstance().onClientEvent(DexPatchContext.CLIENT_EVENT_BACKGROUND, null);
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().warn("DynamicRelease",e);
            }
        }else if("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)){
            triggerInstantRunPatch(TO_FOREGROUND);
            try {
                DexPatchManager.getInstance().onClientEvent(DexPatchContext.CLIENT_EVENT_FOREGROUND, null);
            }catch(Throwable e){
                LoggerFactory.getTraceLogger().warn("DynamicRelease",e);
            }

        }
    }

    /**
     * Static so it can be called without a receiver instance; returns early, writing nothing, when
     * the config service cannot be found.
     */
    public static void syncHotpatchConfig() {
        try {
            Object launcher = ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent", "getInstance");
            Object microApplicationContext = ReflectUtil.invokeMethod(launcher, "getMicroApplicationContext");

            Object configService = ReflectUtil.invokeMethod(microApplicationContext, "findServiceByInterface", new Class[]{String.class}, new String[]{"com.alipay.mobile.base.config.ConfigService"});
            if (configService == null) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncDynamicReleaseConfig configService = null");
                return;
            }

            // Resolved once on the runtime class of the service and reused for both config keys.
            Method getConfigMethod = configService.getClass().getMethod("getConfig", String.class);
            getConfigMethod.setAccessible(true);

            Context context = (Context) ReflectUtil.invokeMethod(microApplicationContext, "getApplicationContext");
            SharedPreferences sharedPreferences = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // If syncIsForce throws, syncPattern is skipped for this round and the error is only
            // logged.
            try {
                syncIsForce(configService, sharedPreferences, editor, getConfigMethod);
                syncPattern(configService, sharedPreferences, editor, getConfigMethod);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
        }

    }

    /**
     * The stored default is true. Example: nothing stored and config "false" gives oldIsForce=true
     * and isForce=false, so false is written. Boolean.parseBoolean yields true only for "true"
     * (any case), so any other non-empty value such as "1" stores false. An empty or null config
     * leaves the stored value untouched.
     */
    private static void syncIsForce(Object configService, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, Method method) throws Throwable {
        String newIsForce = (String) method.invoke(configService, "hotpatch_isforce");
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncIsForce(newIsForce=" + newIsForce + ")");
        if (!TextUtils.isEmpty(newIsForce)) {
            boolean defaultIsForce = true;
            boolean oldIsForce = sharedPreferences.getBoolean("hotpatch_isforce", defaultIsForce);
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncIsForce(oldIsForce=" + oldIsForce + ")");

            boolean isForce = Boolean.parseBoolean(newIsForce);
            if (isForce != oldIsForce) {
                editor.putBoolean("hotpatch_isforce", isForce).apply();
            }
        }
    }

    /**
     * Only when the pattern changes is it both stored and pushed to AlipayAndfixManager, so an
     * unchanged pattern is not re-sent on every sync; an empty or null config value never clears a
     * stored pattern.
     */
    private static void syncPattern(Object configService, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, Method method) throws Throwable {
        String newPattern = (String) method.invoke(configService, "hotpatch_clean_pattern");
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncPattern(newPattern=" + newPattern + ")");
        if (!TextUtils.isEmpty(newPattern)) {
            String oldPattern = sharedPreferences.getString("hotpatch_clean_pattern", null);
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "syncPattern(oldPattern=" + oldPattern + ")");

            if (!TextUtils.equals(newPattern, oldPattern)) {
                editor.putString("hotpatch_clean_pattern", newPattern).apply();
                AlipayAndfixManager.getInstance().setCleanPatchPattern(newPattern);
            }
        }
    }

    /**
     * whichWay is USER_LEAVEHINT or TO_FOREGROUND; the manager class is loaded through the class
     * loader of the held context and its triggerPatch(String) is invoked reflectively.
     */
    private void triggerInstantRunPatch(final String whichWay){
        try {
            if(mAInstantRunManager==null){
            Context context = ContextHolder.getContext();
                mAInstantRunManager=ReflectUtil.invokeMethod(
                        context.getClassLoader().loadClass("com.alipay.instantrun.compat.AInstantRunManager")
                        , "getInstance");
            }
            ReflectUtil.invokeMethod(mAInstantRunManager, "triggerPatch",
                    new Class[]{String.class},
                    new Object[]{whichWay});
        }catch (Throwable tr){
            TraceLogger.e("DynamicRelease",tr);
        }
    }

}
