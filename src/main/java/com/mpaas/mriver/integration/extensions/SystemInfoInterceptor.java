/*
 * Intercepts every native API call result before it goes back to the page. For getSystemInfo it
 * adds an SDK version string and the host app's display name to the response. For any result whose
 * "error" code is nonzero, it builds an error report and sends it to the APM tracker. The app name
 * is resolved lazily and cached in an instance field. No report is sent when no enclosing Page is
 * found, the action name is empty, the result lacks an "error" key, or the resolved API name is in
 * the ignore list.
 */
package com.mpaas.mriver.integration.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.proxy.MRSystemInfoProxy;
import com.mpaas.mriver.integration.tracker.APMTracker;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfoInterceptor implements NativeCallResultPoint {
    private static final String TAG = "NativeCallResultExtension";
    /**
     * Cached display name, filled by the first getAppName call and reused for as long as it is
     * non-empty.
     */
    private String mAppName;
    /** 忽略的接口错误上报 */
    private static final String[] IGNORE_ACTION_LIST = new String[] { "trackerConfig",
        "getTinyLocalStorage",
        "setTinyLocalStorage",
        "getPosterFromVideoUrl",
        "remoteLogBatch",
        "getUserInfo",
        "operateRequestTask",
        "getEdgeMiningConfig",
        "showBackHome" };

    @Override
    public void onInitialized() {

    }

    /**
     * Prefers the name from a registered MRSystemInfoProxy when it is non-empty, and otherwise
     * uses the application label from the package manager. If both come back empty, the lookup
     * runs again on the next call.
     */
    private String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            MRSystemInfoProxy systemInfoProxy = RVProxy.get(MRSystemInfoProxy.class);
            String appName = null;
            if (systemInfoProxy != null) {
                appName = systemInfoProxy.getSystemInfoAppName();
            }
            if (!TextUtils.isEmpty(appName)) {
                mAppName = appName;
            } else {
                mAppName = (String) MRAppUtil.getAppContext().getPackageManager().getApplicationLabel(MRAppUtil.getAppContext().getApplicationInfo());
            }
        }
        return mAppName;
    }

    @Override
    public void onSendBack(NativeCallContext context, JSONObject result) {
        // The name check ignores case. Error reporting below runs for every call, whether or not
        // it is getSystemInfo.
        if ("getSystemInfo".equalsIgnoreCase(context.getName())) {
            addExtraSystemInfo(result);
        }
        recordJSApiResult(context, result);
    }

    private void addExtraSystemInfo(JSONObject result) {
        // Writes into the same result object the page receives, so these keys appear in the
        // getSystemInfo response.
        result.put("mPaaS", "10.1.68");
        result.put("app", getAppName());
    }

    @Override
    public void onFinalized() {

    }

    /**
     * jsapi结果日志上报
     */
    private void recordJSApiResult(NativeCallContext nativeCallContext, JSONObject result) {
        // report tracker with jsapi result.
        Page h5Page = nativeCallContext.getNode().bubbleFindNode(Page.class);

        // Reporting needs the enclosing Page for the page URI, app id, app version and plugin
        // store, so calls outside a page are only logged.
        if (h5Page == null) {
            RVLogger.d(TAG, "h5 page is null,not report: " + nativeCallContext.getName());
            return;
        }
        String action = nativeCallContext.getName();
        if (TextUtils.isEmpty(action)) {
            RVLogger.w(TAG, "action is empty : " + action + " !");
            return;
        }

        // if not return errorResponse, return. or has no 'error' key, return
        if (!JSONUtils.contains(result, "error")) {
            RVLogger.d(TAG, "onSendBack not exists 'error' key.");
            return;
        }

        //recode errMsg
        String errMsg = null;

        //获取调用API的方法
        String actionName = action;
        // internalAPI calls carry the real API name in their "method" param. Resolving it lets the
        // ignore list match the wrapped API; for example, internalAPI with method "getUserInfo" is
        // filtered. The raw action is still what is reported as jsapiName and matched against the
        // blacklist.
        if (TextUtils.equals(actionName, "internalAPI")) {
            if (nativeCallContext.getParams() != null) {
                String realAPIName = JSONUtils.getString(nativeCallContext.getParams(), "method");
                if (!TextUtils.isEmpty(realAPIName)) {
                    actionName = realAPIName;
                }
            }
        }

        //过滤上报
        boolean isFilter = false;
        // Ignore-list matching is case-insensitive, so "GetUserInfo" is filtered as well.
        for (String ignoreAction : IGNORE_ACTION_LIST) {
            if (ignoreAction.equalsIgnoreCase(actionName)) {
                isFilter = true;
                break;
            }
        }
        if (isFilter) {
            RVLogger.d(TAG, "ignore Action when result err, action: " + actionName);
            return;
        }

        // An "error" of 0 leaves errMsg null, so nothing is reported even though the key exists.
        int errCode = JSONUtils.getInt(result, "error");
        if (errCode != 0) {
            errMsg = result.getString("errorMessage");
            if (errMsg != null && errMsg.length() > 500) {
                errMsg = errMsg.substring(0, 500);
            }

            RVConfigService appConfigService = RVProxy.get(RVConfigService.class);
            // Each blacklist entry is compiled as a regex and must match the whole raw action. A
            // hit sets errMsg to an empty string rather than null, so a report is still sent, but
            // with an empty message and empty params.
            JSONArray errorLogBlackLists = appConfigService.getConfigJSONArray("h5_jsapiResultErrorLogBlackList");
            if (errorLogBlackLists != null) {
                for (int i = 0; i < errorLogBlackLists.size(); i++) {
                    Pattern pattern = Pattern.compile(errorLogBlackLists.getString(i));
                    Matcher matcher = pattern.matcher(action);
                    if (matcher.matches()) {
                        errMsg = "";
                        break;
                    }
                }
            }
        }

        if (errMsg != null) {
            String params = null;
            JSONObject inParams = nativeCallContext.getParams();
            String appxDomain = JSONUtils.getString(inParams, "__appxDomain");
            String pluginVersion = null;
            try {
                // Any failure along this chain, such as no plugin store or no plugin for the given
                // domain, is caught, and the version is recorded as "errorVersion".
                pluginVersion = h5Page.getApp().getData(PluginStore.class, false).getPluginModel(appxDomain).getDeveloperVersion();
            } catch (Throwable e) {
                pluginVersion = "errorVersion";
                RVLogger.d(TAG, "get plugin error: " + e.getMessage());
            }
            if (inParams != null) {
                params = inParams.toString();
            }
            // Serialized params are capped at 500 characters, the same cap as the error message.
            if (params != null && params.length() > 500) {
                params = params.substring(0, 500);
            }
            // An empty errMsg only arises from a blacklist hit, so blacklisted actions also have
            // their params cleared.
            if (TextUtils.isEmpty(errMsg)) {
                params = "";
            }

            String sign = result.getString("signature");
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("jsapiName", action);
            paramsMap.put("params", params);
            paramsMap.put("__appxDomain", appxDomain);
            paramsMap.put("code", Integer.toString(errCode));
            paramsMap.put("msg", errMsg);
            paramsMap.put("__pluginDeveloperVersion", pluginVersion);

            // 只对httpRequest 与 request 加入请求的url
            if ("httpRequest".equals(action) || "request".equals(action)) {
                paramsMap.put("requestUrl", inParams.getString("url"));
                paramsMap.put("url", result.getString("url"));
            }

            if (!TextUtils.isEmpty(sign)) {
                paramsMap.put("signature", sign);
            }
            paramsMap.put("page", h5Page.getPageURI());
            String appId = "";
            String appVersion = "";
            // App id and version stay empty strings when the page has no app.
            if (h5Page.getApp() != null) {
                appId = h5Page.getApp().getAppId();
                appVersion = h5Page.getApp().getAppVersion();
            }
            APMTracker.logNebulaException("MINI_AL_JSAPI_RESULT_ERROR", paramsMap, appId, appVersion);
        }
    }
}
