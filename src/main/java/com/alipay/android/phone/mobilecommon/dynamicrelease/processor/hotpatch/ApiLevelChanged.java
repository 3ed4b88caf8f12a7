package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

/**
 * This tiny class is used to process api level changed scene.
 *
 */
public final class ApiLevelChanged {

    public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";

    /**
     * @return true if api level changed, false if not api level changed, or called in other processes.
     */
    public static boolean processApiLevelChanged(final Context context, PatchManager patchManager) {

        // The check and cleanup run only in the main process, so the shared preference and patch
        // stores are not cleared from several processes at once.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);

        boolean apiLevelChanged = isApiLevelChanged(sp);

        TraceLogger.d("DynamicRelease", "apiLevelChanged=" + apiLevelChanged + (apiLevelChanged ? ", goto clear hotpatch things." : "."));

        if (apiLevelChanged) {
            LoggerFactory.getLogContext().setHotpatchVersion("0");
            LoggerFactory.getLogContext().setHotpatchDesc("0");
            LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
            patchManager.cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);
            DexPatchManager.getInstance().cleanPatches(false, false);
            // 清空 shared preference.
            sp.edit().clear().apply();
            // 直接删除缓存文件 hotpach.cache
            File hotpatchCache = new File(context.getFilesDir(), "hotpach.cache");
            if (hotpatchCache.exists()) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + hotpatchCache);
                if(!hotpatchCache.delete()) {
                    // If the file cannot be deleted right away, it is scheduled for deletion when
                    // the VM exits.
                    hotpatchCache.deleteOnExit();
                }
            }
            HotpatchProcessor.clearHotpatchState(context);
        }

        return apiLevelChanged;
    }

    private static boolean isApiLevelChanged(SharedPreferences sp) {

        // The stored level is compared with the running device's level. A difference makes the
        // caller wipe all hotpatch state.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (sp.contains(KEY_API_LEVEL)) {
            int oldSDK_INT = sp.getInt(KEY_API_LEVEL, SDK_INT);

            // If storedSysVersion does not equal to current system version, we consider it to be system upgrade case
            return SDK_INT != oldSDK_INT;
        } else {
            // If SP does not contain KEY_API_LEVEL as a key yet, store current API level
            sp.edit().putInt(KEY_API_LEVEL, SDK_INT).apply();
            return false;
        }
    }
}
