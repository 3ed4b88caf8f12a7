/*
 * Decides during the mini-program prepare flow whether every plugin an app declares is on the
 * authorized list for that app. check() either lets prepare continue, blocks it while a fresh list
 * is fetched, or hands an unauthorized app to PluginUnAuthorizedProxy. The authorized plugin ids
 * and the time of the last successful fetch are kept per appId in KVStorageProxy.
 * UpdateAppPluginsCallbackImpl writes them and both isPluginAuthorized methods read them. Until a
 * fetch has succeeded once, every plugin counts as authorized.
 */
package com.mpaas.mriver.integration.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppPluginsCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.ValidPluginInfo;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.fastjson.JSONArray;
import com.mpaas.mriver.base.proxy.PluginUnAuthorizedProxy;
import com.mpaas.mriver.integration.config.MRInherentConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序插件授权检查
 *
 */
public class PluginAuthorize {

    private static final String TAG = "PluginAuthorize";
    private static final String KEY_PLUGINS_LIST = "APP_PLUGINS_LIST";//上次请求接口时获取的插件列表
    private static final String KEY_LAST_PLUGINS_UPDATE_TIME = "LAST_UPDATE_TIME";//上次请求接口时间
    private static final String KEY_CHECK_PLUGIN = "APP_CHECK_PLUGINS";//是否开启授权检查
    private static final String KEY_CHECK_PLUGINS_INTERVAL = "APP_CHECK_PLUGINS_INTERVAL";//授权检查间隔
    /**
     * Interval in seconds, so 30 * 60 = 1800 s, which is 30 minutes; it is multiplied by 1000
     * before being compared with millisecond timestamps.
     */
    private static final long DEFAULT_INTERVAL_TIME = 30 * 60l;
    /**
     * The three prepare collaborators are kept so the asynchronous callbacks created in check()
     * can later unlock the controller and move it on.
     */
    private PrepareContext mPrepareContext;
    private PrepareController mPrepareController;
    private PrepareCallback mPrepareCallback;


    public PluginAuthorize(PrepareContext context, PrepareController controller, PrepareCallback callback) {
        this.mPrepareContext = context;
        this.mPrepareController = controller;
        this.mPrepareCallback = callback;
    }

    /**
     * Returns true when this step has taken over the prepare flow, either by locking it for a
     * blocking fetch or by reporting the app as unauthorized; false lets prepare go on normally.
     */
    public boolean check() {
        if (mPrepareContext == null || mPrepareController == null) {
            return false;
        }
        Bundle startParams = mPrepareContext.getStartParams();
        // The start parameter wins over the inherent config. If the parameter is absent, the check
        // is skipped only when the config is exactly "NO". If it is present, the check runs only
        // when it is exactly "YES". For example, with no parameter and no config the check runs,
        // and a parameter of "yes" skips it.
        boolean skipCheck =
                startParams == null || TextUtils.isEmpty(BundleUtils.getString(startParams, KEY_CHECK_PLUGIN))
                        ? TextUtils.equals("NO", MRInherentConfig.getConfig(KEY_CHECK_PLUGIN))
                        : !TextUtils.equals("YES", BundleUtils.getString(startParams, KEY_CHECK_PLUGIN));

        if (skipCheck) {
            return false;
        }
        String appId = mPrepareContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        AppModel appModel = mPrepareContext.getAppModel();
        boolean hasPlugins = appModel != null && appModel.getAppInfoModel() != null &&
                appModel.getAppInfoModel().getPlugins() != null && !appModel.getAppInfoModel().getPlugins().isEmpty();
        String lastUpdateTime = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_LAST_PLUGINS_UPDATE_TIME);

        // A non-numeric config value is logged and the 1800 s default is kept; a value of 0 forces
        // the blocking fetch in the branch below.
        String intervalPluginTime = MRInherentConfig.getConfig(KEY_CHECK_PLUGINS_INTERVAL);
        long intervalTime = DEFAULT_INTERVAL_TIME;
        if (!TextUtils.isEmpty(intervalPluginTime)) {
            try {
                intervalTime = Long.parseLong(intervalPluginTime);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        if (!hasPlugins) {
            //没有插件信息时，异步更新授权信息，不阻塞Prepare
            updatePluginInfoAsync(appId, intervalTime);
            return false;
        } else if (TextUtils.isEmpty(lastUpdateTime) || intervalTime == 0) {
            //有插件列表但未刷新过授权信息（或间隔为0），阻塞Prepare，更新插件权限列表并检测是否授权
            mPrepareCallback.showLoading(true, mPrepareContext.getEntryInfo());
            mPrepareController.postTimeOut(mPrepareContext.getTimeout());
            mPrepareController.lock(this);
            UpdateAppPluginsCallback pluginsCallback = new UpdateAppPluginsCallbackImpl(appId) {
                @Override
                public void onSuccess(List<ValidPluginInfo> validPluginInfoList) {
                    // super.onSuccess must run first: it stores the update time and plugin list
                    // that isPluginAuthorized reads; without it the time would be empty and the
                    // check would always pass.
                    super.onSuccess(validPluginInfoList);
                    if (isPluginAuthorized(appId, appModel.getAppInfoModel().getPlugins())) {
                        mPrepareController.unlock(PluginAuthorize.this);
                        mPrepareController.moveToNext();
                    } else {
                        PrepareException prepareEx = new PrepareException("8", "plugins not authorized!");
                        prepareEx.setNeedShowFail(true);
                        mPrepareController.unlock(PluginAuthorize.this);
                        mPrepareController.moveToError(prepareEx);
                    }

                }

                @Override
                public void onError(UpdateAppException updateError) {
                    // An updater error that carries a code is passed through with its own
                    // show-fail flag; an error without one becomes code "2".
                    PrepareException prepareEx;
                    if (updateError != null && !TextUtils.isEmpty(updateError.getCode())) {
                        prepareEx = new PrepareException(updateError.getCode(), updateError.getMessage(), updateError);
                        prepareEx.setNeedShowFail(updateError.isNeedShowError());
                    } else {
                        prepareEx = new PrepareException("2", "", updateError);
                    }
                    mPrepareController.unlock(PluginAuthorize.this);
                    mPrepareController.moveToError(prepareEx);
                }
            };
            // When no updater exists for the app, prepare is sent to an error with code "0" and no
            // request is made.
            if (!updatePluginAuthorizeInfo(pluginsCallback)) {
                mPrepareController.moveToError(new PrepareException("0", "Cannot find updater for " + mPrepareContext.getAppId()));
            }
            return true;
        } else {
            //已有授权信息，直接检查本地授权结果，async更新插件白名单列表
            updatePluginInfoAsync(appId, intervalTime);
            // This branch judges the app against the stored list, which may be up to one interval
            // old; the background refresh started just above only affects later checks.
            boolean isPluginAuthorized = isPluginAuthorized(appId, appModel.getAppInfoModel().getPlugins());
            RVLogger.d(TAG, "check " + appId + " isPluginAuthorized = " + isPluginAuthorized);
            if (!isPluginAuthorized) {
                // onUnAuthorized is posted to the main looper, so it runs after check() has
                // returned true.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RVProxy.get(PluginUnAuthorizedProxy.class).onUnAuthorized(appId, mPrepareContext.getStartContext());
                    }
                });
            }
            //插件未授权时返回true
            return !isPluginAuthorized;
        }

    }


    /**
     * The app's own id is always added to the authorized set. For example, a stored list ["p1"]
     * with declared plugins p1 and p2 gives false, because p2 is not in {appId, p1}.
     */
    private boolean isPluginAuthorized(String appId, List<PluginModel> appPlugins) {
        String lastUpdateTime = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_LAST_PLUGINS_UPDATE_TIME);
        if (TextUtils.isEmpty(lastUpdateTime)) {
            //没有请求过插件授权列表接口
            return true;
        }
        String pluginListJson = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_PLUGINS_LIST);
        try {
            List<String> authPlugins = new ArrayList<>();
            authPlugins.add(appId);
            // A missing or unparsable stored list is caught here and only logged, which leaves
            // just the appId authorized instead of failing the whole check.
            try {
                JSONArray pluginList = JSONArray.parseArray(pluginListJson);
                for (int i = 0; i < pluginList.size(); i++) {
                    authPlugins.add(pluginList.getString(i));
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            // Null plugin entries are skipped; any unexpected exception falls through to true.
            for (PluginModel plugin : appPlugins) {
                if (plugin != null && !authPlugins.contains(plugin.getAppId())) {
                    return false;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return true;
    }

    /**
     * Static single-plugin version of the same rule, usable without a prepare context. It returns
     * true when no fetch has been recorded, when pluginId equals appId, or when pluginId is in the
     * stored list.
     */
    public static boolean isPluginAuthorized(String appId, String pluginId) {
        String lastUpdateTime = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_LAST_PLUGINS_UPDATE_TIME);
        if (TextUtils.isEmpty(lastUpdateTime)) {
            //没有请求过插件授权列表接口
            RVLogger.d(TAG, "plugin has not update: " + appId + " " +pluginId);
            return true;
        }
        String pluginListJson = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_PLUGINS_LIST);
        try {
            List<String> authPlugins = new ArrayList<>();
            authPlugins.add(appId);
            try {
                JSONArray pluginList = JSONArray.parseArray(pluginListJson);
                for (int i = 0; i < pluginList.size(); i++) {
                    authPlugins.add(pluginList.getString(i));
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            RVLogger.d(TAG,"app permission plugins: " + authPlugins.size());
            return authPlugins.contains(pluginId);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return true;
    }

    /**
     * Requests a refresh only when more than intervalTime seconds have passed since the last
     * successful fetch. A missing or unparsable time leaves last at 0, so diff is the whole epoch
     * time and a request is always made.
     */
    private void updatePluginInfoAsync(String appId, long intervalTime) {
        String lastUpdateTime = RVProxy.get(KVStorageProxy.class).getString(appId, KEY_LAST_PLUGINS_UPDATE_TIME);
        long last = 0;
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            try {
                last = Long.parseLong(lastUpdateTime);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        long now = System.currentTimeMillis();
        long diff = now - last;
        RVLogger.d(TAG, "updatePluginInfoAsync " + appId + " " + diff + " " + intervalTime);
        // 跟上次接口请求时间拉开intervalTime相差至少intervalTime秒才请求一次
        if (diff > intervalTime * 1000) {
            // The result is ignored here: with no updater nothing happens, and the default
            // callback only stores data, never touching the prepare controller.
            updatePluginAuthorizeInfo(new UpdateAppPluginsCallbackImpl(appId));
        }
    }

    /**
     * 获取小程序授权检测能力所需信息
     */
    private boolean updatePluginAuthorizeInfo(UpdateAppPluginsCallback callback) {
        String appId = mPrepareContext.getAppId();
        // The updater is chosen from the current appId and start params, and only that one appId
        // is requested.
        IAppUpdater updater = AppUpdaterFactory.createUpdater(appId, mPrepareContext.getStartParams());
        if (updater != null) {
            List<String> latestAppIds = new ArrayList<>();
            latestAppIds.add(appId);
            updater.updateAppPluginList(latestAppIds, callback);
        } else {
            RVLogger.w(TAG, "cannot find IAppUpdater for " + appId + " and param: " + mPrepareContext.getStartParams());
            return false;
        }
        return true;
    }

    /**
     * Default callback that persists a fetch result under its appId. check() subclasses it to add
     * the prepare decisions on top.
     */
    private static class UpdateAppPluginsCallbackImpl implements UpdateAppPluginsCallback {

        private String appId;

        public UpdateAppPluginsCallbackImpl(String appId) {
            this.appId = appId;
        }

        @Override
        public void onSuccess(List<ValidPluginInfo> validPluginInfoList) {
            RVLogger.d(TAG, "UpdateAppPluginsCallbackImpl updateSuccess " + appId);
            // The timestamp is written on every success, even an empty one, which marks the app as
            // checked and ends the "authorize everything" state.
            RVProxy.get(KVStorageProxy.class).putString(appId, KEY_LAST_PLUGINS_UPDATE_TIME, Long.toString(System.currentTimeMillis()));
            if (validPluginInfoList != null && !validPluginInfoList.isEmpty()) {
                RVLogger.d(TAG, "UpdateAppPluginsCallbackImpl updateSuccess " + appId + " " + validPluginInfoList.size());
                for (ValidPluginInfo item : validPluginInfoList) {
                    // Only the entry whose appId matches is stored; a null pluginIdList is saved
                    // as an empty JSON array. If no entry matches, the previously stored list
                    // stays.
                    if (item != null && TextUtils.equals(item.appId, appId)) {
                        List<String> plugins = item.pluginIdList;
                        JSONArray array = new JSONArray();
                        if (plugins != null) {
                            for (String plugin : plugins) {
                                array.add(plugin);
                            }
                        }
                        RVProxy.get(KVStorageProxy.class).putString(appId, KEY_PLUGINS_LIST, array.toJSONString());
                        break;
                    }
                }
            } else {
                RVLogger.d(TAG, "UpdateAppPluginsCallbackImpl updateSuccess empty " + appId);
                // An empty or null result removes the stored list, so afterwards only the appId
                // itself counts as authorized.
                RVProxy.get(KVStorageProxy.class).remove(appId, KEY_PLUGINS_LIST);
            }
        }

        @Override
        public void onError(UpdateAppException updateError) {
            // Failures are only logged and the timestamp is not updated, so the next call to
            // updatePluginInfoAsync tries again.
            RVLogger.d(TAG, "UpdateAppPluginsCallbackImpl updateErr " + appId);
            RVLogger.w(TAG, "", updateError);
        }

    }

}
