/*
 * An app-level extension bound to its App node through setNode, which keeps the node only as a
 * weak reference. intercept classifies the app from its AppModel and writes the type into the
 * start params, the App and the load result. onLoadResult adds a config-driven injection parameter
 * and a JSON object of startup timings to the app's start params.
 */
package com.mpaas.mriver.integration.app;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.utils.AppStartupParamsInterceptUtil;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.appinfo.AppType;

import java.lang.ref.WeakReference;

public class AppLoadInterceptor implements AppLoadInterceptorPoint, AppOnLoadResultPoint, NodeAware<App> {
    public static final String H5_INJECT_JST2_PARAM = "h5_inject_jst2_param";
    private WeakReference<App> mAppNodeRef;

    @Override
    public void intercept(String s, Bundle startParams, Bundle sceneParas, AppLoadResult appLoadResult) {
        // If setNode was never called or the App has been collected, the start params and the load
        // result are left unchanged.
        App app = mAppNodeRef == null ? null : mAppNodeRef.get();
        if (app == null) {
            return;
        }

        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            AppType appType = AppInfoUtil.getAppType(appModel);
            // isTinyApp is true only for WEB_TINY; every other AppType gives false.
            startParams.putBoolean("isTinyApp", appType == AppType.WEB_TINY);
            app.setAppType(appType.getType());
        } else {
            // Without an AppModel the app is treated as WEB_H5.
            startParams.putBoolean("isTinyApp", false);
            app.setAppType(AppType.WEB_H5.getType());
        }
        appLoadResult.appType = app.getAppType();
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    private static final String TAG = "AppLoadInterceptor";

    @Override
    public void setNode(WeakReference<App> weakReference) {
        this.mAppNodeRef = weakReference;
    }
    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onLoadResult(App app, AppLoadResult appLoadResult) {
        AppStartupParamsInterceptUtil.handleStartupParams(app.getStartParams());
        if (app != null && app.getStartParams() != null){
            // Both keys are written only when this config value is non-empty. The timing JSON
            // below is written whatever the config says.
            String h5_inject_jst2_param = RVProxy.get(RVConfigService.class).getConfigWithProcessCache(H5_INJECT_JST2_PARAM, null);
            Bundle startParams = app.getStartParams();
            if (startParams != null && !TextUtils.isEmpty(h5_inject_jst2_param)) {
                startParams.putString(H5_INJECT_JST2_PARAM, h5_inject_jst2_param);
                startParams.putString("profileT2","[{\"version\":[\"2.7.16\",\"2.8.9\",\"2.999\"],\"value\":3}]");
            }
            RVLogger.d(TAG,"androidT2 h5_inject_jst2_param: " + h5_inject_jst2_param);

            String startUpTiming = buildStartUpTiming(app);
            app.getStartParams().putString("startupTimings",startUpTiming) ;
        }
    }

    /**
     * The offset is wall-clock time minus elapsed realtime, which turns elapsed-realtime stamps
     * into epoch milliseconds. Example: currentTimeMillis 1,000,000 and elapsedRealtime 400,000
     * give an offset of 600,000, so a start_app_timing of 350,000 becomes 950,000. Missing or
     * non-positive stamps are left out, so the result can be "{}". getSceneParams must not be
     * null.
     */
    private String buildStartUpTiming(App app) {
        JSONObject jsonObject = new JSONObject();
        long diff = SystemClock.elapsedRealtime();
        // converts elapsed-realtime values to wall-clock time
        long timestamp =  System.currentTimeMillis() -diff;
        long startTime = app.getSceneParams().getLong("start_app_timing",-1);
        if (startTime > 0) {
            jsonObject.put("startAppLaunch",startTime +timestamp) ;
        }
        long appCreateTime = app.getSceneParams().getLong("nxAppOnCreateTime",-1);
        if (appCreateTime > 0) {
            jsonObject.put("applicationLaunch",appCreateTime + timestamp) ;
        }

        return jsonObject.toJSONString();
    }

}
