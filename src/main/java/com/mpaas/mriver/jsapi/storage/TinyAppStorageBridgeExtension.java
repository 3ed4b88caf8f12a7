/*
 * Exposes mini-program local storage as bridge actions backed by one SQLite table per app id and
 * user id. Each local-storage action validates any JSON parameters it takes, resolves the (app id,
 * user id) pair through resolveAppAndUser, gets the matching helper from SqliteOpenHelperManager,
 * and runs ORMLite queries on TinyAppCacheModel rows while holding that helper's monitor. Every
 * write and delete adjusts a running size kept in the helper by key length plus value length, and
 * writes are checked against per-app limits parsed once in onInitialized. The last helper used is
 * kept in dbHelper so onFinalized can close it on the IO executor, optionally after a delay. When
 * the key-value flag from onAppStart is set, each local-storage action first computes a storage
 * name and schedules a one-time background pass over the legacy rows; plugin-storage actions only
 * validate input and the logged-in user.
 */
package com.mpaas.mriver.jsapi.storage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.Where;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.EncryptOrmliteSqliteOpenHelper;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.SqliteOpenHelperManager;
import com.alipay.android.phone.mobilesdk.storage.database.tinyapp.TinyAppCacheModel;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Acts both as a bridge extension and as an app start point, so onAppStart runs before the storage
 * actions for an app; antKvEnabled holds only the value from the latest onAppStart call, and
 * dbHelper holds the helper from the latest bindSqliteHelper call, whichever app or user that was.
 */
public class TinyAppStorageBridgeExtension extends SimpleBridgeExtension implements AppStartPoint {

    /**
     * 提供小程序存储能力
     */
    public static final String TAG = "TinyAppStorageBridgeExtension";

    /**
     * Bridge action names; the local-storage ones are also passed to logStorageCall, so every log
     * line names the action that accepted or rejected the call.
     */
    public static final String GET_PLUGIN_STORAGE = "getPluginStorage";

    public static final String SET_PLUGIN_STORAGE = "setPluginStorage";

    public static final String REMOVE_PLUGIN_STORAGE = "removePluginStorage";

    public static final String CLEAR_PLUGIN_STORAGE = "clearPluginStorage";

    public static final String GET_PLUGIN_STORAGE_INFO = "getPluginStorageInfo";

    public static final String SET_TINY_LOCAL_STORAGE = "setTinyLocalStorage";

    public static final String GET_TINY_LOCAL_STORAGE = "getTinyLocalStorage";

    public static final String REMOVE_TINY_LOCAL_STORAGE = "removeTinyLocalStorage";

    public static final String CLEAR_TINY_LOCAL_STORAGE = "clearTinyLocalStorage";

    public static final String GET_TINY_LOCAL_STORAGE_INFO = "getTinyLocalStorageInfo";

    public static final String SEND_TINY_LOCAL_STORAGE_TO_IDE = "sendTinyLocalStorageToIDE";

    public static final String TA_EXT_PLA = "ta_ext_pla_";

    public static final String TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV = "TINYAPP_DATA_MIGRATION_INTERNAL_ANTKV";

    /**
     * Sent with every success reply. Failure codes are written inline: 2 for a missing parameter
     * or id, 11 for an unknown key, 12 for the total limit, 13 for a failed save, 14 for the
     * per-item limit, 15 for a failed delete, 16 for a failed clear, 17 for a failed info query
     * and 18 for a missing helper or a failed query.
     */
    private static final int ERROR_OK = 0;

    /**
     * When true, isTinyServiceApp removes tinySource from the start params after reading it, so
     * only the first read sees the service flag; overwritten from config in onInitialized.
     */
    private Boolean removeSourceEnabled = true;

    // 存储使用AntKV
    private boolean antKvEnabled;

    //存储限制配置，默认限制单个存储最大200k， 总存储10M，可配置
    private JSONObject storageSizeConfig = null;

    // 控制是否关闭db连接开关，默认false
    private Boolean autoCloseDb = false;

    // 控制延迟关闭db的开关，默认false
    private Boolean delayCloseDb = false;

    // 延迟关闭db的时间，默认0
    private long delayCloseDbTime = 0l;

    /**
     * Closed by onFinalized; volatile because the storage actions set it on IO threads and the
     * close task reads it later on another thread.
     */
    private volatile EncryptOrmliteSqliteOpenHelper dbHelper;

    // AntKV加密字段开关
    private boolean encryptStrings = false;

    // 正在进行旧数据迁移
    private volatile boolean migrating = false;

    // 首次读取tinySource时记录被service型小程序调用的App
    private final Map<App, Boolean> tinyServiceApps = Collections.synchronizedMap(new WeakHashMap<App, Boolean>());

    /**
     * Reads every config switch once per extension; loadStorageSizeConfig leaves storageSizeConfig
     * null on an empty or bad config, and getStorageLimits then falls back to 200 KB per item and
     * 10 MB in total.
     */
    @Override
    public void onInitialized() {
        removeSourceEnabled = ConfigCenter.shouldRemoveTinyAppSource();
        autoCloseDb = ConfigCenter.enableAutoCloseDBConnection();
        delayCloseDb = ConfigCenter.enableDelayCloseDBConnection();
        delayCloseDbTime = ConfigCenter.getDelayCloseDBTime();
        encryptStrings = ConfigCenter.enableEncryptString();
        RVLogger.d(TAG, "AntKV enableEncrypt status = " + encryptStrings);
        loadStorageSizeConfig();
    }

    /**
     * resolveAppId is called here first for the app, and through isTinyServiceApp it may consume
     * tinySource; from then on the service-app status comes only from tinyServiceApps, so this
     * call must come before the storage actions for the result to be stable.
     */
    @Override
    public void onAppStart(App app) {
        // 存储是否使用AntKV
        antKvEnabled = ConfigCenter.useAntKVConfig(resolveAppId(app));
        RVLogger.d(TAG, "AntKV status = " + antKvEnabled);
    }

    /**
     * Closes only the helper held in dbHelper, and only when the key-value flag is off; the close
     * itself always runs on the IO executor, so onFinalized does not wait on the database.
     */
    @Override
    public void onFinalized() {
        RVLogger.d(TAG, "tinyapp enter onFinalized");
        if (!antKvEnabled) {
            RVLogger.d(TAG, "tinyapp will close enableAutoCloseDB = true");
            if (delayCloseDb) {
                // Looper.myLooper() is null on a thread without a looper and a Handler cannot be
                // built from a null looper, so the delayed path needs onFinalized to run on a
                // looper thread.
                Looper looper = Looper.myLooper();
                Handler handler = new Handler(looper);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Two hops: the handler waits delayCloseDbTime milliseconds on the
                        // finalizing thread's looper, then the close is moved to the IO executor.
                        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                            @Override
                            public void run() {
                                // dbHelper is read when the task runs, so after the delay this
                                // closes whatever helper the latest action bound, not necessarily
                                // the one current when onFinalized was called.
                                if (dbHelper != null) {
                                    dbHelper.close();
                                    RVLogger.d(TAG, "delay tinyapp did close enableDelayCLoseDB = true，delayTime = " + delayCloseDbTime);
                                }
                            }
                        });
                    }
                }, delayCloseDbTime);
            } else {
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        if (dbHelper != null) {
                            dbHelper.close();
                            RVLogger.d(TAG, "tinyapp did close enableDelayCLoseDB = false");
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the IO executor as the ThreadType annotation asks; in both flag states the write
     * itself goes through setStorageItem to the SQLite helper.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "setTinyLocalStorage start");
        if (antKvEnabled) {
            // migrateLegacyData returns at once while migrating is set, so only the first action
            // after start queues the background pass unless that pass failed and reset the flag.
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        setStorageItem(app, page, param, callback);
        RVLogger.d(TAG, "setTinyLocalStorage end");
    }

    /**
     * Same pre-step as setTinyLocalStorage; the page is not passed on because reads never mirror
     * the table to the remote-debug panel.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorage start");
        if (antKvEnabled) {
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        getStorageItem(app, param, callback);
        RVLogger.d(TAG, "getTinyLocalStorage end");
    }

    /**
     * Passes the page so a single-row delete can push the new table contents to the remote-debug
     * panel.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removeTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "removeTinyLocalStorage start");
        if (antKvEnabled) {
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        removeStorageItem(app, page, param, callback);
        RVLogger.d(TAG, "removeTinyLocalStorage end");
    }

    /**
     * Only the shared pre-step reads param; clearStorage works on the whole table for the resolved
     * app and user.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearTinyLocalStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "clearTinyLocalStorage start");
        if (antKvEnabled) {
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        clearStorage(app, page, callback);
        RVLogger.d(TAG, "clearTinyLocalStorage end");
    }

    /**
     * Replies with the keys, the current size and the per-app total limit through getStorageInfo.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorageInfo(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "getTinyLocalStorageInfo start");
        if (antKvEnabled) {
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        getStorageInfo(app, callback);
        RVLogger.d(TAG, "getTinyLocalStorageInfo end");
    }

    /**
     * Sends the whole table to the debug panel but never sends a success reply; the callback is
     * answered only when the app id or user id cannot be resolved.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void sendTinyLocalStorageToIDE(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        RVLogger.d(TAG, "sendTinyLocalStorageToIDE start");
        if (antKvEnabled) {
            getAntKVStorageSourceName(app, page, param);
            // 触发旧数据迁移
            migrateLegacyData(app);
        }
        String methodName = "sendTinyLocalStorageToIDE";
        String key = "";
        // The empty key only labels log lines; when resolution fails IDs is null and the
        // remote-debug task checks for that and does nothing.
        Pair<String, String> IDs = resolveAppAndUser(app, callback, methodName, key);

        sendStorageToRemoteDebug(IDs, app, page);

        RVLogger.d(TAG, "sendTinyLocalStorageToIDE end");
    }

    /**
     * Checks that key is present and non-empty, then checks only for a logged-in user; error 2 is
     * sent on the first failing check and no reply is sent when all checks pass.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getPluginStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        String key;
        // Absence and emptiness are tested separately so the log tells them apart; the reply is
        // the same error 2 in both cases.
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "getPluginStorage", "", false, error, "invalid param key");
            return;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "getPluginStorage", key, false, error, "invalid param key");
            return;
        }
        requireUserId(callback, "getPluginStorage", key);
    }

    /**
     * Requires key and then data, each both present and non-empty; the first failing check replies
     * with error 2 and returns.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setPluginStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        String key;
        String data;
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "setPluginStorage", "", false, error, "invalid param key");
            return;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "setPluginStorage", key, false, error, "invalid param key");
            return;
        }
        if (!param.containsKey("data")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "setPluginStorage", "", false, error, "invalid param data");
            return;
        }
        data = JSONUtils.getString(param, "data", "");
        if (TextUtils.isEmpty(data)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "setPluginStorage", data, false, error, "invalid param data");
            return;
        }

        requireUserId(callback, "setPluginStorage", key);
    }

    /**
     * Same checks as getPluginStorage, with only the key parameter required.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removePluginStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        String key;
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "removePluginStorage", "", false, error, "invalid param key");
            return;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", "removePluginStorage", key, false, error, "invalid param key");
            return;
        }
        requireUserId(callback, "removePluginStorage", key);
    }

    /**
     * Takes no parameters, so only the logged-in user check runs.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearPluginStorage(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        requireUserId(callback, "clearPluginStorage", "");
    }

    /**
     * Takes no parameters, so only the logged-in user check runs.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getPluginStorageInfo(@BindingCallback BridgeCallback callback, @BindingRequest JSONObject param, @BindingNode(Page.class) Page page, @BindingNode(App.class) App app) {
        requireUserId(callback, "getPluginStorageInfo", "");
    }

    /**
     * Sends error 2 and logs when no user is logged in, and stays silent otherwise; both branches
     * return null and every caller ignores the value.
     */
    private static Pair<String, String> requireUserId(BridgeCallback callback, String method, String key) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall(userId, method, key, false, error, "invalid userId");

            return null;
        } else {
            return null;
        }
    }

    /**
     * Stores a non-null helper in dbHelper so onFinalized can close it and returns true; for a
     * null helper it returns false and sends error 18 only when a callback is given, which lets
     * the background remote-debug task call it with null.
     */
    private boolean bindSqliteHelper(EncryptOrmliteSqliteOpenHelper sqliteOpenHelper, BridgeCallback callback) {
        if (sqliteOpenHelper != null) {
            dbHelper = sqliteOpenHelper;
            return true;
        } else {
            if (callback != null) {
                Integer error = 18;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "数据库初始化异常");
                callback.sendJSONResponse(result);
            }
            return false;
        }
    }

    /**
     * Chooses the storage namespace, in this order: a service-called app gets parentAppId_appId,
     * an embedded web view gets tag_embed, then parentAppId, then appId. Example: parentAppId P
     * and appId C give P_C when tinySource was miniservice and P otherwise. A null app gives an
     * empty string, which callers treat as error 2.
     */
    private String resolveAppId(App app) {
        String currentAppId = "";
        if (app != null) {
            Bundle startParams = app.getStartParams();

            String parentAppId = BundleUtils.getString(startParams, "parentAppId");
            // embed_webview_flag is preferred; MINI-PROGRAM-WEB-VIEW-TAG is read only when the
            // first is empty.
            String webViewTag = BundleUtils.getString(startParams, "embed_webview_flag");
            if (TextUtils.isEmpty(webViewTag)) {
                webViewTag = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
            }

            // Tested before the web-view tag and has a side effect: it may remove tinySource from
            // startParams, so later calls rely on tinyServiceApps.
            if (isTinyServiceApp(app)) {
                // 被service型小程序调用时，使用parentAppId_appId
                currentAppId = BundleUtils.getString(startParams, "appId");
                if (TextUtils.isEmpty(currentAppId)) {
                    RVLogger.d(TAG, "currentAppId is null, " + parentAppId);
                    // Without an appId a service-called app falls back to parentAppId, the same
                    // namespace a plain parent-app call resolves to.
                    return parentAppId;
                }
                currentAppId = parentAppId + "_" + currentAppId;
            } else if (!TextUtils.isEmpty(webViewTag)) {
                // 内嵌webview场景，使用 webViewTag_embed
                currentAppId = webViewTag + "_embed";
            } else if (!TextUtils.isEmpty(parentAppId)) {
                currentAppId = parentAppId;
            } else {
                // 没有parentAppId时使用appId
                currentAppId = BundleUtils.getString(startParams, "appId");
            }
            RVLogger.d(TAG, "appId = " + currentAppId);
        }
        return currentAppId;
    }

    /**
     * Every caller treats an empty result as a missing user and replies with error 2.
     */
    private static String getCurrentUserId() {
        return MRAccountUtil.getUserId();
    }

    /**
     * Returns (appId, userId), or null after it has already replied with error 2 and logged which
     * id was missing, so callers just return without replying again.
     */
    private Pair<String, String> resolveAppAndUser(App app, BridgeCallback callback, String method, String key) {
        String appId;
        String userId;
        appId = resolveAppId(app);
        if (TextUtils.isEmpty(appId)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", method, key, false, error, "invalid appId");
            return null;
        }
        userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall(appId, method, key, false, error, "invalid userId");
            return null;
        } else {
            RVLogger.d(TAG, "获取到的小程序ID为：" + appId + "，获取到的用户ID为：" + userId);
        }
        return new Pair<>(appId, userId);
    }

    /**
     * Validates key and data, checks the per-item limit against data length and the total limit
     * against the running size, then replaces every existing row for the key with one new row.
     * Validation and limit rejections return true after replying; false comes only from a missing
     * helper, a null query result or a SQLException.
     */
    private boolean setStorageItem(App app, Page page, JSONObject param, BridgeCallback callback) {
        String key;
        String data;
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", SET_TINY_LOCAL_STORAGE, "", false, error, "invalid param key");
            return true;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", SET_TINY_LOCAL_STORAGE, key, false, error, "invalid param key");
            return true;
        }
        if (!param.containsKey("data")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", SET_TINY_LOCAL_STORAGE, "", false, error, "invalid param data");
            return true;
        }
        data = JSONUtils.getString(param, "data", "");
        if (TextUtils.isEmpty(data)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", SET_TINY_LOCAL_STORAGE, data, false, error, "invalid param data");
            return true;
        }
        Pair<String, String> IDs = resolveAppAndUser(app, callback, SET_TINY_LOCAL_STORAGE, key);
        if (IDs == null) {
            return true;
        }

        // first is the per-item limit in KB and second the total limit in MB, with defaults 200
        // and 10.
        Pair<Integer, Integer> limits = getStorageLimits(IDs.first);

        // One helper per app id and user id, so each user of each app has separate rows and a
        // separate size total.
        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
        if (!bindSqliteHelper(sqliteOpenHelper, callback)) {
            return false;
        }

        // Locking the helper serialises query, delete and insert for one app and user across IO
        // threads, so the size total is read and adjusted as one step.
        synchronized (sqliteOpenHelper) {
            if (autoCloseDb) {
            }
            // Compares character count with KB times 1024: with the default 200 the cut-off is
            // 204800, so 204800 characters pass and 204801 get error 14. The key length is not
            // part of this check.
            if (data.length() > limits.first * 1024) {
                Integer error = 14;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "data长度超过200k");
                callback.sendJSONResponse(result);
                logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "param data length over 200k, length = " + data.length());
                return true;
            }
            // Size accounting counts the key plus the value. The deletes in this class use the same
            // sum, so the running total stays consistent.
            int addSize = key.length() + data.length();
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                QueryBuilder<TinyAppCacheModel, Integer> queryBuilder = dao.queryBuilder();
                Where<TinyAppCacheModel, Integer> where = queryBuilder.where();
                // Matches rows on the key column; zero, one or several rows can come back, and
                // each count has its own branch below.
                PreparedQuery<TinyAppCacheModel> preparedQuery = where.eq("key", key).prepare();
                List<TinyAppCacheModel> list = dao.query(preparedQuery);
                if (list == null) {
                    Integer error = 18;
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", error);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "query result returns null");
                    return false;
                }
                // Update path: the old row's key and value lengths are swapped for the new ones
                // before checking. Example: total 1000, old key 3 plus value 10, new key 3 plus
                // data 50 gives 1000 - 13 + 53 = 1040, compared with total MB times 1048576.
                if (list.size() == 1) {
                    TinyAppCacheModel tinyAppCacheModel = list.get(0);
                    int lastKeyLength = tinyAppCacheModel.getKey().length();
                    int lastValueLength = tinyAppCacheModel.getValue().length();
                    int ins = sqliteOpenHelper.getCurrentSize() - (lastValueLength + lastKeyLength) + addSize;
                    // Uses '>', so a new total exactly equal to the limit is accepted here, while
                    // the insert path below needs the total to stay strictly below it.
                    if (ins > limits.second * 1024 * 1024) {
                        Integer error = 12;
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("error", error);
                        result.put("errorMessage", "数据库存储达到上限");
                        callback.sendJSONResponse(result);
                        logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "database reach max size,do not allow update");
                        return true;
                    }
                    // The old row is deleted before the new one is saved, so if the save reports
                    // no creation the key has no row and the size total is left unchanged.
                    dao.delete(list);
                    // minusSize is negative, so the total moves by the net change; in the example
                    // above 53 - 13 = +40.
                    saveStorageItem(page, app, callback, key, data, IDs, sqliteOpenHelper, addSize, dao, -(lastKeyLength + lastValueLength));
                    return true;
                }

                // Insert path: current size plus addSize must be strictly below the limit; with 10
                // MB, reaching exactly 10485760 is refused with error 12.
                if (list.size() == 0) {
                    //total size < 10M
                    if (sqliteOpenHelper.getCurrentSize() + addSize < limits.second * 1024 * 1024) {
                        saveStorageItem(page, app, callback, key, data, IDs, sqliteOpenHelper, addSize, dao, 0);
                    } else {
                        Integer error = 12;
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("error", error);
                        result.put("errorMessage", "数据库存储达到上限");
                        callback.sendJSONResponse(result);
                        logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "database reach max size,do not allow insert");
                    }
                    return true;
                } else if (list.size() > 1) {
                    //delete all
                    int lastSize = 0;
                    // Sums every duplicate so all of them can be replaced by one row and the net
                    // change applied once through minusSize.
                    for (TinyAppCacheModel tinyAppCacheModel : list) {
                        lastSize += tinyAppCacheModel.getKey().length() + tinyAppCacheModel.getValue().length();
                    }
                    int ins = sqliteOpenHelper.getCurrentSize() - lastSize + addSize;
                    if (ins > limits.second * 1024 * 1024) {
                        Integer error = 12;
                        JSONObject result = new JSONObject();
                        result.put("success", false);
                        result.put("error", error);
                        result.put("errorMessage", "数据库存储达到上限");
                        callback.sendJSONResponse(result);
                        logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "database reach max size,do not allow update");
                        return true;
                    }
                    dao.delete(list);
                    saveStorageItem(page, app, callback, key, data, IDs, sqliteOpenHelper, addSize, dao, -lastSize);
                }
            } catch (SQLException ex) {
                Integer error = 13;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "存储时native异常");
                callback.sendJSONResponse(result);
                logStorageError(IDs.first, SET_TINY_LOCAL_STORAGE, key, error, "exception ", ex);
                return false;
            }

            return true;
        }
    }

    /**
     * Inserts one row and, only when ORMLite reports it created, replies success, applies addSize
     * + minusSize to the running total and mirrors the table to the debug panel. A non-created
     * result gets error 13 and leaves the total as it was; a SQLException goes to the caller's
     * catch, which also answers with error 13.
     */
    private void saveStorageItem(Page page, App app, BridgeCallback callback, String key, String data, Pair<String, String> IDs, EncryptOrmliteSqliteOpenHelper sqliteOpenHelper, int addSize, Dao<TinyAppCacheModel, Integer> dao, int minusSize) throws SQLException {
        if (dao.createOrUpdate(new TinyAppCacheModel(key, data)).isCreated()) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("error", ERROR_OK);
            callback.sendJSONResponse(result);
            logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "key = " + key + " , data = " + data);
            sqliteOpenHelper.updateCurrentSize(addSize + minusSize);
            sendStorageToRemoteDebug(IDs, app, page);
        } else {
            Integer error = 13;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "存储时native异常");
            callback.sendJSONResponse(result);
            logStorageCall(IDs.first, SET_TINY_LOCAL_STORAGE, key, false, error, "key = " + key + " , data = " + data + ", isCreate returns false");
        }
    }

    /**
     * Reads one key: error 11 when there is no row, the value when there is one, and with
     * duplicates the last row in query order is returned while the rest are deleted and their
     * sizes taken off the total. Returns false only on a missing helper or a query failure.
     */
    private boolean getStorageItem(App app, JSONObject param, BridgeCallback callback) {
        String key;
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", GET_TINY_LOCAL_STORAGE, "", false, error, "invalid param key");
            return true;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", GET_TINY_LOCAL_STORAGE, key, false, error, "invalid param key");
            return true;
        }
        Pair<String, String> IDs = resolveAppAndUser(app, callback, GET_TINY_LOCAL_STORAGE, key);
        if (IDs == null) {
            return true;
        }

        if (param.containsKey("isAppFirstPage")
                && param.getBoolean("isAppFirstPage") != null
                && param.getBoolean("isAppFirstPage")) {
        }

        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
        if (!bindSqliteHelper(sqliteOpenHelper, callback)) {
            return false;
        }

        synchronized (sqliteOpenHelper) {
            if (autoCloseDb) {
            }
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                QueryBuilder<TinyAppCacheModel, Integer> queryBuilder = dao.queryBuilder();
                Where<TinyAppCacheModel, Integer> where = queryBuilder.where();
                PreparedQuery<TinyAppCacheModel> preparedQuery = where.eq("key", key).prepare();
                List<TinyAppCacheModel> list = dao.query(preparedQuery);
                if (list == null) {
                    Integer error = 18;
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", error);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE, key, false, error, "query result returns null");
                    return false;
                }

                if (list.size() == 0) {
                    Integer error = 11;
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", error);
                    result.put("errorMessage", "查无此key");
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE, key, false, error, "there is no key");
                    return true;
                } else if (list.size() > 1) {
                    //return the last one, delete others
                    TinyAppCacheModel tinyAppCacheModel = list.remove(list.size() - 1);
                    //delete all
                    int lastSize = 0;
                    for (TinyAppCacheModel obj : list) {
                        lastSize += obj.getKey().length() + obj.getValue().length();
                    }
                    dao.delete(list);

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    result.put("data", tinyAppCacheModel.getValue());
                    callback.sendJSONResponse(result);
                    // Size is lowered after the reply, but still inside the lock, so no other
                    // action on this helper sees the total between the delete and the update.
                    sqliteOpenHelper.updateCurrentSize(-lastSize);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "get data success, duplicate key, return new result, delete others");
                } else {
                    TinyAppCacheModel tinyAppCacheModel = list.get(0);
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    result.put("data", tinyAppCacheModel.getValue());
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "get data success");
                }
            } catch (Exception ex) {
                Integer error = 18;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "查询时native异常");
                callback.sendJSONResponse(result);
                logStorageError(IDs.first, GET_TINY_LOCAL_STORAGE, key, error, "exception ", ex);
                return false;
            }

            return true;
        }
    }

    /**
     * Removing a key with no row is reported as success. Duplicate rows are all deleted and the
     * total lowered by their summed size; only the single-row path mirrors the table to the debug
     * panel.
     */
    private boolean removeStorageItem(App app, Page page, JSONObject param, BridgeCallback callback) {
        String key;
        Pair<String, String> IDs;
        int removeSize;
        if (!param.containsKey("key")) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", REMOVE_TINY_LOCAL_STORAGE, "", false, error, "invalid param key");
            return true;
        }

        key = JSONUtils.getString(param, "key", "");
        if (TextUtils.isEmpty(key)) {
            Integer error = 2;
            JSONObject result = new JSONObject();
            result.put("success", false);
            result.put("error", error);
            result.put("errorMessage", "必填参数为空");
            callback.sendJSONResponse(result);
            logStorageCall("", REMOVE_TINY_LOCAL_STORAGE, key, false, error, "invalid param key");
            return true;
        }
        IDs = resolveAppAndUser(app, callback, REMOVE_TINY_LOCAL_STORAGE, key);
        if (IDs == null) {
            return true;
        }

        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
        if (!bindSqliteHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            if (autoCloseDb) {
            }
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                QueryBuilder<TinyAppCacheModel, Integer> queryBuilder = dao.queryBuilder();
                Where<TinyAppCacheModel, Integer> where = queryBuilder.where();
                PreparedQuery<TinyAppCacheModel> preparedQuery = where.eq("key", key).prepare();
                List<TinyAppCacheModel> list = dao.query(preparedQuery);
                if (list == null) {
                    Integer error = 18;
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", error);
                    result.put("errorMessage", "查询时native异常");
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, REMOVE_TINY_LOCAL_STORAGE, key, false, error, "query result returns null");
                    return false;
                }

                if (list.size() == 0) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, REMOVE_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "remove success");
                    return true;
                } else if (list.size() > 1) {
                    //delete all
                    removeSize = 0;
                    for (TinyAppCacheModel obj : list) {
                        removeSize += obj.getKey().length() + obj.getValue().length();
                    }
                    dao.delete(list);

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    callback.sendJSONResponse(result);

                    sqliteOpenHelper.updateCurrentSize(-removeSize);
                    logStorageCall(IDs.first, REMOVE_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "remove success");
                    return true;
                } else {
                    TinyAppCacheModel tinyAppCacheModel = list.get(0);
                    // Example: key "a" with a 9-character value lowers the running total by 10.
                    removeSize = tinyAppCacheModel.getKey().length() + tinyAppCacheModel.getValue().length();
                    dao.delete(tinyAppCacheModel);

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    callback.sendJSONResponse(result);

                    sqliteOpenHelper.updateCurrentSize(-removeSize);
                    sendStorageToRemoteDebug(IDs, app, page);
                    logStorageCall(IDs.first, REMOVE_TINY_LOCAL_STORAGE, key, true, ERROR_OK, "remove success");
                    return true;
                }
            } catch (Exception ex) {
                Integer error = 15;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "删除时native异常");
                callback.sendJSONResponse(result);

                logStorageError(IDs.first, REMOVE_TINY_LOCAL_STORAGE, key, error, "exception ", ex);
                return false;
            }
        }
    }

    /**
     * Deletes every row, queries again and deletes whatever is still there, then replies success;
     * a null second query result sends no reply, and the debug mirror runs in both cases.
     */
    private boolean clearStorage(App app, Page page, BridgeCallback callback) {
        Pair<String, String> IDs = resolveAppAndUser(app, callback, CLEAR_TINY_LOCAL_STORAGE, "");
        if (IDs == null) {
            return true;
        }

        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
        if (!bindSqliteHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            if (autoCloseDb) {
            }
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                // Both branches after the second query send the same success reply; the branch
                // only decides whether a second delete is needed.
                dao.delete(dao.queryForAll());
                List<TinyAppCacheModel> list = dao.queryForAll();
                if (list != null) {
                    if (list.size() > 0) {
                        dao.delete(list);
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("error", ERROR_OK);
                        callback.sendJSONResponse(result);
                    } else {
                        JSONObject result = new JSONObject();
                        result.put("success", true);
                        result.put("error", ERROR_OK);
                        callback.sendJSONResponse(result);
                    }

                    logStorageCall(IDs.first, CLEAR_TINY_LOCAL_STORAGE, "", true, ERROR_OK, "clear success");
                }
                // Runs after a successful clear and also when the second queryForAll returned
                // null.
                sendStorageToRemoteDebug(IDs, app, page);
            } catch (Exception e) {
                Integer error = 16;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "清除失败");
                callback.sendJSONResponse(result);

                logStorageError(IDs.first, CLEAR_TINY_LOCAL_STORAGE, "", error, "exception ", e);
                RVLogger.e(TAG, "clearTinyLocalStorage exception ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Replies with all user keys, the current size in KB rounded to two places and the limit in
     * KB. Example: a size of 1536 gives 1.5, and the default 10 MB limit gives 10 * 1024 * 1024 /
     * 1024 = 10240.
     */
    private boolean getStorageInfo(App app, BridgeCallback callback) {
        Pair<String, String> IDs = resolveAppAndUser(app, callback, GET_TINY_LOCAL_STORAGE_INFO, "");
        if (IDs == null) {
            return true;
        }

        Pair<Integer, Integer> limits = getStorageLimits(IDs.first);

        EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
        if (!bindSqliteHelper(sqliteOpenHelper, callback)) {
            return false;
        }
        synchronized (sqliteOpenHelper) {
            if (autoCloseDb) {
            }
            try {
                Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                List<TinyAppCacheModel> list = dao.queryForAll();
                String currentSizeKey = sqliteOpenHelper.getCurrentSizeKey();
                List<String> allKeyList = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    TinyAppCacheModel tinyAppCacheModel = list.get(i);
                    // A row whose key equals the helper's size key is skipped, so the size
                    // bookkeeping never shows up as a user key.
                    if (!tinyAppCacheModel.getKey().equals(currentSizeKey)) {
                        allKeyList.add(tinyAppCacheModel.getKey());
                    }
                }
                String[] allKey = allKeyList.toArray(new String[allKeyList.size()]);
                // A size of -1 is treated as unknown: currentSize is left out of the reply while
                // keys and limitSize are still sent.
                float size = sqliteOpenHelper.getCurrentSize();
                float sizeKB = size / 1024f;
                // Math.round(x * 100) / 100f keeps two decimals: 1234 bytes is 1.205078 KB,
                // 120.5078 rounds to 121, giving 1.21.
                sizeKB = Math.round(sizeKB * 100) / 100f;
                if (size != -1) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    result.put("keys", allKey);
                    result.put("currentSize", sizeKB);
                    // The product is int arithmetic and stays valid for totals up to 2047 MB; from
                    // 2048 it wraps negative, here and in the limit checks of setStorageItem.
                    result.put("limitSize", limits.second * 1024 * 1024 / 1024);
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE_INFO, "", true, ERROR_OK, "all keys = " + Arrays.toString(allKey) + ", current size = " + sizeKB + "kb, limit size = " + limits.second * 1024 * 1024 / 1024 + "kb");
                } else {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("error", ERROR_OK);
                    result.put("keys", allKey);
                    result.put("limitSize", limits.second * 1024 * 1024 / 1024);
                    callback.sendJSONResponse(result);
                    logStorageCall(IDs.first, GET_TINY_LOCAL_STORAGE_INFO, "", true, ERROR_OK, "all keys = " + Arrays.toString(allKey) + ", current size = " + sizeKB + "kb, limit size = " + limits.second * 1024 * 1024 / 1024 + "kb");
                }
            } catch (Exception ex) {
                Integer error = 17;
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("error", error);
                result.put("errorMessage", "获取信息失败");
                callback.sendJSONResponse(result);
                logStorageError(IDs.first, GET_TINY_LOCAL_STORAGE_INFO, "", error, "exception ", ex);
                return false;
            }

            return true;
        }
    }

    /**
     * Static helper for other code: -1 when either id is empty, -2 when getting the helper or its
     * size throws, including a null helper, and otherwise the helper's running total.
     */
    public static int getCurrentStorageSize(String appId, String userId) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId)) {
            try {
                EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(appId, userId);
                return sqliteOpenHelper.getCurrentSize();
            } catch (Throwable e) {
                RVLogger.e(TAG, "getCurrentStorageSize throws exception ", e);
                return -2;
            }
        } else {
            return -1;
        }
    }

    /**
     * Debug-level line used for successes and rejections alike; for a successful set, errorMsg
     * holds the stored key and data.
     */
    private static void logStorageCall(String appId, String method, String key, boolean success, int errorCode, String errorMsg) {
        RVLogger.d(TAG, "appId = " + appId + ", method = " + method + ", key = " + key + ", success = " + success + ", error = " + errorCode + ", errorMessage = " + errorMsg);
    }

    /**
     * Error-level variant that attaches the exception so its stack trace reaches the log.
     */
    private static void logStorageError(String appId, String method, String key, int errorCode, String errorMsg, Exception e) {
        RVLogger.e(TAG, "appId = " + appId + ", method = " + method + ", key = " + key + ", success = false, error = " + errorCode + ", errorMessage = " + errorMsg, e);
    }

    /**
     * No Permission object is supplied for any of these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * 判断App是否被某个service型小程序调用
     */
    private boolean isTinyServiceApp(App app) {
        if (app == null) {
            return false;
        }
        Bundle startParams = app.getStartParams();
        String tinySource = BundleUtils.getString(startParams, "tinySource");
        // Reading tinySource consumes it. Once removal is enabled, only the first isTinyServiceApp
        // call for a start sees the service flag, and the result is kept per app for later calls.
        if ("miniservice".equals(tinySource)) {
            tinyServiceApps.put(app, Boolean.TRUE);
        }
        if (removeSourceEnabled && startParams != null) {
            // make sure only once and the first one
            startParams.remove("tinySource");
        }
        // Tests membership rather than the value just read, so once an app is marked it stays a
        // service app for its lifetime; the weak keys let the entry go when the App is no longer
        // referenced elsewhere.
        return tinyServiceApps.containsKey(app);
    }

    /**
     * Works only for apps started with nbsource debug or inspect; an IO task then reads every row
     * except the size row into a key-to-value object and sends it as {"data": {...}} on the
     * tinyAppRemoteDebug_storage channel. Errors inside the task are only logged.
     */
    private void sendStorageToRemoteDebug(final Pair<String, String> IDs, final App app, final Page page) {
        if (app != null) {
            Bundle bundle = app.getStartParams();
            String source = BundleUtils.getString(bundle, "nbsource");
            if ("debug".equals(source) || "inspect".equals(source)) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks the ids because sendTinyLocalStorageToIDE passes a null pair
                        // when resolution failed.
                        if (app != null && IDs != null && !TextUtils.isEmpty(IDs.first) && !TextUtils.isEmpty(IDs.second)) {
                            EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(IDs.first, IDs.second);
                            // A null callback means a missing helper ends the task without any
                            // reply; on success this also reassigns dbHelper.
                            if (bindSqliteHelper(sqliteOpenHelper, null)) {
                                if (autoCloseDb) {
                                }
                                try {
                                    JSONObject data = new JSONObject();

                                    Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                                    List<TinyAppCacheModel> list = dao.queryForAll();
                                    String currentSizeKey = sqliteOpenHelper.getCurrentSizeKey();
                                    for (int i = 0; i < list.size(); i++) {
                                        TinyAppCacheModel tinyAppCacheModel = list.get(i);
                                        if (!tinyAppCacheModel.getKey().equals(currentSizeKey)) {
                                            data.put(tinyAppCacheModel.getKey(), tinyAppCacheModel.getValue());
                                        }
                                    }

                                    JSONObject result = new JSONObject();
                                    result.put("data", data);

                                    String appId = BundleUtils.getString(app.getStartParams(), "appId");
                                    // Checked after the query, so the rows are read even when
                                    // nothing is attached; only the send is skipped.
                                    if (isRemoteDebugActive(page)) {
                                        RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(page, "tinyAppRemoteDebug_storage", result.toJSONString());
                                    }
                                } catch (Exception e) {
                                    RVLogger.d(TAG, "sendStorageMsgToRemoteDebug exception " + e);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * True when either a remote debug connection or the debug panel exists for the page.
     */
    private static boolean isRemoteDebugActive(Page page) {
        return RemoteDebugUtils.isRemoteDebugConnected(page) || RemoteDebugUtils.isDebugPanelExists(page);
    }

    // 存储名称， md5(appid + userid)
    public String getAntKVStorageSourceName(App app, Page page, JSONObject param) {
        // The name is the MD5 of appId followed directly by userId with no separator, so appId A
        // and userId U hash the string AU.
        String appId = resolveAppId(app);
        String userId = getCurrentUserId();
        return MD5Util.getMD5String(appId + userId);
    }

    // SqliteOpenHelper -> antkv 数据迁移，只触发一次
    private void migrateLegacyData(App app) {
        if (migrating) {
            return; // Already doing data migration
        }
        // Set before the task is queued so later calls return at once; it is reset only when the
        // background query throws, and stays set when no helper is found.
        migrating = true;
        // Both ids are captured now on the calling thread, so the task uses the app and user
        // current when the action ran.
        String userId = getCurrentUserId();
        String appId = resolveAppId(app);
        // 后台线程查询数据
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                EncryptOrmliteSqliteOpenHelper sqliteOpenHelper = SqliteOpenHelperManager.getInstance(MRAppUtil.getAppContext()).getSqliteOpenHelper(appId, userId);
                if (sqliteOpenHelper == null) {
                    RVLogger.d(TAG, "doing data migration ，helper is null");
                    // migrating 不重置
                    return;
                }
                RVLogger.d(TAG, "doing data migration start");
                try {
                    // Holding the helper's lock makes the read wait for any storage action already
                    // running on the same app and user.
                    synchronized (sqliteOpenHelper) {
                        Dao<TinyAppCacheModel, Integer> dao = sqliteOpenHelper.getDao();
                        List<TinyAppCacheModel> oldData = dao.queryForAll();
                    }
                } catch (Exception e) {
                    migrating = false; // 操作失败，重置的标志
                    // A SQLException returns before the end log line; other exceptions fall
                    // through and still log the end.
                    if (e instanceof SQLException) {
                        RVLogger.d(TAG, "data migration，query all data failed, e = " + e.getMessage());
                        return;
                    } else {
                        RVLogger.d(TAG, "data migration，AntKV operation falied，e = " + e.getMessage());
                    }
                }
                RVLogger.d(TAG, "doing data migration end");
            }
        });
    }

    // 初始化，从json获取单个存储最大值、总存储最大值限制
    // json结构
    // {
    // "appId1":{
    // "single" : 200
    // "total" : 10
    // },
    // "appId2":{
    // "single" : 200
    // "total" : 10
    // }
    //  }
    private void loadStorageSizeConfig() {
        // When parsing throws or yields null, storageSizeConfig keeps its earlier value, null by
        // default.
        String config = ConfigCenter.getStorageSizeConfig();
        try {
            JSONObject jsonObject = JSON.parseObject(config);
            if (jsonObject != null) {
                storageSizeConfig = jsonObject;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "loadStorageSizeConfig parse exception ", e);
        }
    }

    /**
     * 获取对应appId的存储限制，单个存储大小、存储总大小限制
     *
     * @return first=单个存储大小限制(单位kb), second=存储总大小限制(单位M)
     */
    private Pair<Integer, Integer> getStorageLimits(String appId) {
        //默认限制单个存储最大200k， 总存储10M，可配置
        Integer defaultSingle = 200;
        Integer defaultTotal = 10;

        Integer single = defaultSingle;
        Integer total = defaultTotal;
        // Falls back field by field: a missing config, a missing app entry, or a single or total
        // that is null or 0 takes the default. Example: {"a":{"single":500}} gives (500, 10) for
        // app a and (200, 10) for any other app.
        if (storageSizeConfig == null) {
            return new Pair<>(single, total);
        }
        if (storageSizeConfig.get(appId) == null) {
            return new Pair<>(single, total);
        }

        // The app's entry must be a JSON object; any other value makes this cast throw out of the
        // method, and the caller's storage action fails.
        JSONObject specialObj = (JSONObject)storageSizeConfig.get(appId);
        Integer singleValue = specialObj.getInteger("single");
        Integer totalValue = specialObj.getInteger("total");
        if (singleValue == null || singleValue == 0) {
            singleValue = single;
        }
        if (totalValue == null || totalValue == 0) {
            totalValue = total;
        }
        return new Pair<>(singleValue, totalValue);
    }
}
