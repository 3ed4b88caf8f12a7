/*
 * Builds the markup and script text that inject T2 JavaScript into pages, leaving each single tag
 * to JSScriptBuildHelper. The head and prerender builders concatenate one piece per non-empty code
 * entry. The prerender head variant also adds a marker tag that sets window.prerenderInjectT2. The
 * end-of-body builder uses per-page inject URLs, or else the global config URLs, and passes its
 * text through getWholeT2JsV2, as the prerender executable builder does; that wrapper runs the
 * content once after the DOM is ready.
 */
package com.mpaas.mriver.integration.t2;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.CollectionUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.T2PageInfo;
import com.alibaba.fastjson.JSONArray;
import com.mpaas.mriver.integration.config.TinyAppConfig;

import java.util.List;

public class T2ScriptBuildHelper {
    public static final String TAG = "T2ScriptBuildHelper";

    /**
     * Blank entries are skipped, and an empty list yields an empty string.
     */
    public static String getUcT2HeadScriptDom(List<String> jsScriptList) {
        StringBuilder script = new StringBuilder();
        for (String jsScript : jsScriptList) {
            if (!TextUtils.isEmpty(jsScript)) {
                script.append(JSScriptBuildHelper.buildScriptStringDom(jsScript, true));
            }
        }
        RVLogger.d(TAG,"androidT2: load T2 JsScript end");
        return script.toString();
    }

    /**
     * for preRender js
     */
    public static String getUcT2HeadScriptInPreRender(JSONArray jsCodes) {
        // Returning early keeps the prerender marker out when there is no code. A non-empty array
        // whose entries are all blank still gets the marker.
        if (jsCodes.isEmpty()) {
            // 防止空的 getUcT2HeadScript
            return "";
        }
        StringBuilder script = new StringBuilder();
        for (int i = 0; i < jsCodes.size(); i++) {
            if (!TextUtils.isEmpty(jsCodes.getString(i))) {
                script.append(JSScriptBuildHelper.buildScriptStringDom(jsCodes.getString(i), true));
            }
        }
        // Both branches set the same window flag; only the attribute on the tag differs.
        if (JSScriptBuildHelper.needAppendSnapshotDelete()) {
            //custom delete dom to avoid being snapshot
            script.append("<script charset='utf-8' snapshot-delete='1' >window.prerenderInjectT2=1</script>");
        }else {
            script.append("<script charset='utf-8' >window.prerenderInjectT2=1</script>");
        }
        RVLogger.d(TAG,"androidT2: load T2 JsScript end, script:" + script.toString());
        return script.toString();
    }

    /**
     * Builds before-head executable text for each non-empty entry, with the same flags as
     * getJST2ScriptOnPrerender, but returns it without the guard wrapper.
     */
    public static String getUcT2PreloadScript4LoadScript(List<String> jsCodes) {
        StringBuilder script = new StringBuilder();
        if (jsCodes.isEmpty()) {
            // 防止空的 getUcT2HeadScript
            return "";
        }
        for (int i = 0; i < jsCodes.size(); i++) {
            if (!TextUtils.isEmpty(jsCodes.get(i))) {
                script.append(JSScriptBuildHelper.buildJScriptBeforeHeadExecutable(jsCodes.get(i), false, true));
            }
        }
        RVLogger.d(TAG,"androidT2: load T2 JsScript end,getUcT2HeadScriptInCaprPreload "
                + " script:" + script.toString());
        return script.toString();
    }

    /**
     * Returns an empty string for blank input or when the builder yields nothing, so callers never
     * get a guard wrapper around no content.
     */
    public static String getJST2ScriptOnPrerender(String jsCode) {
        if (TextUtils.isEmpty(jsCode)) {
            return "";
        }
        String script = "";
        String content = JSScriptBuildHelper.buildJScriptBeforeHeadExecutable(jsCode, false, true);
        script += content;
        RVLogger.d(TAG,"androidT2: load T2 JsScript, script:" + script);
        if (TextUtils.isEmpty(script)) {
            return "";
        }
        return getWholeT2JsV2(script);
    }

    public static String getUcT2EndScript4LoadScript(T2PageInfo t2PageInfo, App app, boolean isAppx) {
        StringBuilder script = new StringBuilder();
        if (t2PageInfo == null) {
            return "";
        }
        if (app == null) {
            return "";
        }
        // A pending injectT2OnNullPage flag forces hasInjectPreload on, saves the page info back
        // to the app and clears the flag, so this adjustment applies to a single call.
        if (app.getBooleanValue("injectT2OnNullPage")) {
            RVLogger.d(TAG, "adjust t2 if page is null, on page" + app + "t2:" + t2PageInfo);
            t2PageInfo.setHasInjectPreload(true);
            app.setData(T2PageInfo.class, t2PageInfo);
            app.putBooleanValue("injectT2OnNullPage",  false);
        }    
        // Both the page switch and hasInjectPreload must be set; otherwise an empty string is
        // returned.
        if (!t2PageInfo.isPageT2Switch() || !t2PageInfo.hasInjectPreload()) {
            RVLogger.d(TAG, "android js t2: [fail] inject bottom in normal mode app_id [fail]:" + app.getAppId() + ", t2pageInfo:" + t2PageInfo);
            return script.toString();
        }
        // Per-page inject URLs take precedence. The global config T2 URLs are used only when the
        // page has none. The switch test below is always true here, because the check above has
        // already returned otherwise.
        if (!CollectionUtils.isEmpty(t2PageInfo.getInjectUrls())) {
            List<String> injectUrls = t2PageInfo.getInjectUrls();
            for (int i = 0; i < injectUrls.size(); i++) {
                String injectUrl = injectUrls.get(i);
                if (!TextUtils.isEmpty(injectUrl)) {
                    script.append(JSScriptBuildHelper.buildJSStringEndOfBody(injectUrl, true, true));
                }
            }
        } else {
            TinyAppConfig jConfig = TinyAppConfig.getInstance();
            JSONArray jsonJSArray = jConfig.getT2Urls();
            if (t2PageInfo.isPageT2Switch() && !CollectionUtils.isEmpty(jsonJSArray)) {
                for (int i = 0; i < jsonJSArray.size(); i++) {
                    String t2Url = jsonJSArray.getString(i);
                    if (!TextUtils.isEmpty(t2Url)) {
                        script.append(JSScriptBuildHelper.buildJSStringEndOfBody(t2Url, true, true));
                    }
                }
            }
        }
        String result = script.toString();
        RVLogger.d(TAG, "androidT2: load T2 JsScript, on app: " + app + ", script:" + result);
        // For example, if inject URLs are present but all blank, nothing is appended and the
        // method returns an empty string instead of a wrapper.
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return getWholeT2JsV2(result);
    }

    /**
     * If the result is evaluated twice, the second run sees window.HASINJECTT2SCRIPT true and only
     * logs. While the page is still loading, the content waits for DOMContentLoaded; otherwise it
     * runs after a 1 ms timeout. If the wrapper is queued twice before DOM ready, the content
     * still runs once, because each callback rechecks the flag and the first sets it true after
     * the content finishes.
     */
    public static  String getWholeT2JsV2(String jsContent) {
        final String value = "(function(){" +
                "if(window.HASINJECTT2SCRIPT){" +
                "console.log(\"has load inject_jst2: \"+window.HASINJECTT2SCRIPT);return}" +
                "window.HASINJECTT2SCRIPT=false;" +
                "function onDOMReady(callback){" +
                "var readyRE=/complete|loaded|interactive/;" +
                "if(readyRE.test(document.readyState))" +
                "{" +
                "setTimeout(function(){callback()},1)" +
                "}else{" +
                "document.defaultView.addEventListener(\"DOMContentLoaded\",function(){callback()},false)" +
                "}}" +
                "onDOMReady(function(){if(!window.HASINJECTT2SCRIPT){" +
                jsContent + "console.log(\"load inject_jst2 success\");" +
                "window.HASINJECTT2SCRIPT=true" +
                "}" +
                "})})();";
        RVLogger.d(TAG, "inject_jst2 value = " + value);
        return value;
    }
}
