/*
 * Hooks into the app-prepare step pipeline and acts only after two step types. After START, it
 * registers the launch timestamp with the performance logger. It then schedules a background app
 * update four seconds later, except for dev-source launches. After UPDATE, it hands control to
 * PluginAuthorize and returns that check's result from after. init must run first because both
 * paths read the stored context and callback, and the remaining hooks do nothing.
 */
package com.mpaas.mriver.integration.resource;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.mpaas.mriver.integration.plugin.PluginAuthorize;
import com.mpaas.mriver.integration.service.performancepanel.PerformanceLogger;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * PrepareInterceptor对小程序链路进行干扰操作的功能插件
 */
public class MriverPrepareInterceptor implements StepInterceptor {
    private static final String TAG = "AriverRes:MriverPrepareInterceptor";

    /**
     * Set once in init and read later by setPerformanceLog, updateAppAsync and the PluginAuthorize
     * built in after.
     */
    protected PrepareContext mPrepareContext;
    protected PrepareCallback mPrepareCallback;

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        mPrepareContext = context;
        mPrepareCallback = callback;
    }


    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        // Returns false for every step without looking at it.
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Only START and UPDATE are handled; every other step type falls through to return false.
        switch (prepareStep.getType()) {
            case START:
                setPerformanceLog();
                updateAppAsync();
                break;
            case UPDATE:
                // PluginAuthorize receives the context, the controller and the callback, and its
                // check result is returned unchanged from after.
                return new PluginAuthorize(mPrepareContext, prepareController, mPrepareCallback).check();
        }
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {

    }

    @Override
    public boolean onError(PrepareException e, PrepareController prepareController) {
        return false;
    }

    // 通知性能日志中心启动类型
    private void setPerformanceLog() {
        Bundle startParams = mPrepareContext.getStartParams();
        // The launch timestamp comes from the "miniapp_start_ts" start parameter; a zero or
        // negative value skips performance logging entirely.
        long appOpenTime = BundleUtils.getLong(startParams, "miniapp_start_ts");
        if (appOpenTime > 0) {
            // The logger is initialised with the app id before the open time is set, so the time
            // is recorded against this app.
            PerformanceLogger.init(mPrepareContext.getAppId());
            PerformanceLogger.setOpenAppTime(appOpenTime, startParams);
        }
    }

    private void updateAppAsync() {
        try {
            // Launches from a dev source return here, so no background update is ever scheduled
            // for them.
            if (AppInfoScene.isDevSource(mPrepareContext.getStartParams())) {
                RVLogger.d(TAG, "not updateNebulaAppAsync by debug scene!");
                return;
            }
            // The app id is copied into a final local so the delayed Runnable can use it without
            // reading mPrepareContext later.
            final String appId = mPrepareContext.getAppId();
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = ExecutorUtils.getScheduledExecutor();
            // When no shared scheduled executor is available, the update is skipped silently.
            if (scheduledThreadPoolExecutor != null) {
                // The update runs once, four seconds after START, on the shared executor rather
                // than on the prepare thread.
                scheduledThreadPoolExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Both callback methods are empty, so the update's success or failure
                        // never reaches the prepare flow.
                        MriverAppUpdaterUtil.updateApp(appId, false, new UpdateAppCallback() {
                            @Override
                            public void onSuccess(List<AppModel> appModels) {
                                // do nothing
                            }

                            @Override
                            public void onError(UpdateAppException e) {

                            }
                        });
                    }
                }, 4, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            // Exceptions from the dev-source check or from scheduling are logged and swallowed, so
            // START processing still completes.
            RVLogger.e(TAG, e);
        }
    }
}
