/*
 * Applies bundle rollbacks and additions by calling the bundle manager of the application context
 * through reflection, then updates bundle descriptions and reports the outcome. process turns
 * rollback resIds into names to remove and add entities' locations into paths to install. It
 * pauses KillProcess and submits both lists in one updateBundles call, whose Boolean result,
 * effect, decides the rest. When effect is true, updated bundles may be loaded at once, the lite
 * process is notified, killing resumes and a local broadcast goes out. When effect is false, a
 * restart is flagged and the entities are recorded on KillProcess; processDynamicRelease folds the
 * three-state result into a boolean.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理 bundle 动态发布，通过 BundleManager.updateBundles 更新本地 bundle。
 */
public class BundleProcessor implements DynamicReleaseProcessorExt {

    /**
     * Action of the local broadcast sent when an update takes effect without restart; the extras
     * applyBundles and rollbackBundles carry the resIds.
     */
    private static final String BROADCAST_ACTION = "com.alipay.mobile.dynamicrelease.bundle.update";
    private Context              mContext;

    public BundleProcessor(Context context) {
        mContext = context;
    }

    /**
     * SUCCESS and SUCCESS_NEED_RESTART both map to true, so this boolean form does not show
     * whether a restart is pending.
     */
    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackList,
                                         List<DynamicReleaseEntity> addList) {
        DynamicReleaseProcessResult result = process(rollbackList, addList);
        return DynamicReleaseProcessResult.SUCCESS == result
               || DynamicReleaseProcessResult.SUCCESS_NEED_RESTART == result;
    }

    @Override
    public DynamicReleaseProcessResult process(List<DynamicReleaseEntity> rollbackList,
                                               List<DynamicReleaseEntity> addList) {
        boolean success = false;

        // Clears any kill flag left from an earlier run before pausing. Within this method the
        // flag is set again only when the update needs a restart.
        KillProcess.getInstance(mContext).clearKillProcessFlag(mContext);
        // 在执行升级动作的过程中，暂停 kill process 操作。
        KillProcess.getInstance(mContext).pauseKillProcess();

        // Null or empty lists just give empty name and path lists. All three lists are created as
        // ArrayLists, which the casts in the broadcast step rely on.
        List<String> removeNames = new ArrayList<String>();
        if (null != rollbackList && !rollbackList.isEmpty()) {
            for (DynamicReleaseEntity rollback : rollbackList) {
                removeNames.add(rollback.resId);
            }
        }
        List<String> updatePaths = new ArrayList<String>();
        List<String> applyNames = new ArrayList<String>();// 仅用于发送广播通知
        if (null != addList && !addList.isEmpty()) {
            for (DynamicReleaseEntity add : addList) {
                updatePaths.add(add.getLocation());
                applyNames.add(add.resId);
            }
        }

        boolean effect = false;
        try {
            Context context = mContext.getApplicationContext();
            // 将更新提交到 BundleManager
            Object bundleManager = ReflectUtil.invokeMethod(context, "getBundleManager");
            TraceLogger.d("DynamicRelease",
                "BundleManager.updateBundles(updatePaths=" + StringUtil.collection2String(updatePaths) + ", removeNames="
                        + StringUtil.collection2String(removeNames) + "), begin.");
            Bundle extras = new Bundle();
            Set<String> updatedBundleNames = new HashSet<String>();
            // updateBundles(List, List, Set, boolean, boolean, Bundle)
            Object result = ReflectUtil.invokeMethod(bundleManager, "updateBundles",
                new Class[] { List.class, List.class, Set.class, boolean.class, boolean.class, Bundle.class }, new Object[] { updatePaths,
                        removeNames, updatedBundleNames, false, false, extras });
            effect = (Boolean) result;
            TraceLogger.d("DynamicRelease", "BundleManager.updateBundles(), end. updatedBundleNames="
                    + StringUtil.collection2String(updatedBundleNames) + ", effect=" + effect);
            // 更新配置
            Object descriptionManager = ReflectUtil.invokeMethod("com.alipay.mobile.framework.DescriptionManager", "createInstance",
                new Class[] { Context.class }, new Object[] { context });
            // The raw result object fills the boolean parameter, so the descriptions are updated
            // with the same effect value.
            ReflectUtil.invokeMethod(descriptionManager, "updateDescriptionsFromMetaInfoCfg", new Class[] { Collection.class,
                    Collection.class, boolean.class }, new Object[] { removeNames, updatedBundleNames, result });
            if (effect) {
                try {
                    ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(ConfigService.class.getName());
                    // Immediate loading happens only when the config value equals "on". Any error
                    // in this block is logged and does not change the result.
                    String doLoadBundle = configService.getConfig("bundle_update_im_do_load_bundle");
                    if ("on".equals(doLoadBundle)) {
                        // loadBundle
                        for (String bundleName : updatedBundleNames) {
                            LoggerFactory.getTraceLogger().info("DynamicRelease",
                                "process.loadBundle for bundleName:" + bundleName);
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().loadBundle(bundleName);
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info("DynamicRelease", "process.loadBundle but off");
                    }
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", throwable);
                }
                //notify lite
                try {
                    ReflectUtil
                        .invokeMethod("com.alipay.mobile.liteprocess.LiteProcessApi", "notifyBundleUpdate", new Class[] { Bundle.class }, new Object[] { extras });
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", throwable);
                }
            }

            // Without effect the update waits for a restart. The need-restart flag is set and
            // every non-null entity with a resId is registered by resId and version, while kill
            // processing stays paused. With effect, the pause is lifted instead.
            if (!effect) {
                KillProcess.setNeedRestart(mContext, true);
                if (null != addList) {
                    for (DynamicReleaseEntity entity : addList) {
                        if (null != entity && null != entity.resId) {
                            KillProcess.getInstance(context).addParams(entity.resId, entity.resVersion);
                        }
                    }
                }
                if (null != rollbackList) {
                    for (DynamicReleaseEntity entity : rollbackList) {
                        if (null != entity && null != entity.resId) {
                            KillProcess.getInstance(context).addParams(entity.resId, entity.resVersion);
                        }
                    }
                }
            } else {// 若不需要重启，则恢复之前暂停的 kill process 操作
                KillProcess.getInstance(mContext).resumeKillProcess();
            }

            // 通过 LocalBroadcast 向外发送对应事件
            if (effect) {
                try {
                    Intent localIntent = new Intent(BROADCAST_ACTION);
                    // These casts hold because both lists were built as ArrayLists above; a
                    // broadcast failure is only logged.
                    localIntent.putStringArrayListExtra("applyBundles", (ArrayList<String>) applyNames);
                    localIntent.putStringArrayListExtra("rollbackBundles", (ArrayList<String>) removeNames);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                } catch (Throwable e) {
                    TraceLogger.w("DynamicRelease", e);
                }
            }
            success = true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            String stackTraceString = Log.getStackTraceString(e);
            // An exception whose stack trace carries the "Last update not done" message gets no
            // per-bundle failure log. Any other exception logs each rollback entity with status 0
            // and each add entity with status 1.
            if (null == stackTraceString
                    || !stackTraceString.contains("Last update not done, wait till next launch.")) {
                if (null != rollbackList && !rollbackList.isEmpty()) {
                    for (DynamicReleaseEntity bundle : rollbackList) {
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.BUNDLE.name(), bundle.resId,
                            bundle.resVersion, 0, "Start|Fail", e, bundle.getLogParams());
                    }
                }
                if (null != addList && !addList.isEmpty()) {
                    for (DynamicReleaseEntity bundle : addList) {
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.BUNDLE.name(), bundle.resId,
                            bundle.resVersion, 1, "Start|Download|Verify|Fail", e, bundle.getLogParams());
                    }
                }
            }
        }

        // success means the try block finished. effect then chooses SUCCESS, or
        // SUCCESS_NEED_RESTART after marking the kill flag so a restart follows.
        if (success) {
            if (effect) {
                return DynamicReleaseProcessResult.SUCCESS;
            } else {
                // 更新未能即时生效，需要重启 app，这里打上重启 flag
                KillProcess.getInstance(mContext).markKillProcessFlag();
                return DynamicReleaseProcessResult.SUCCESS_NEED_RESTART;
            }
        } else {
            return DynamicReleaseProcessResult.FAILED;
        }
    }

}
