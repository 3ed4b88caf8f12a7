// Stand-in for com.mpaas.mriver.integration.t2.JSScriptBuildHelper (Mriver container): builds the script tags
// and JavaScript that inject T2 (page timing) scripts into a mini-program page.
package com.mpaas.mriver.integration.t2;

import com.alibaba.fastjson.JSON;

public final class JSScriptBuildHelper {
    private JSScriptBuildHelper() {
    }

    /** A script tag holding js, for HTML put into the head. */
    public static String buildScriptStringDom(String js, boolean utf8) {
        return "<script" + (utf8 ? " charset='utf-8'" : "") + ">" + js + "</script>";
    }

    /** Whether injected tags are marked snapshot-delete; no page snapshots are taken here, so no. */
    public static boolean needAppendSnapshotDelete() {
        return false;
    }

    /** JavaScript that runs jsCode as a script element put into the head (at its start when first). */
    public static String buildJScriptBeforeHeadExecutable(String jsCode, boolean async, boolean first) {
        return "(function(){var s=document.createElement('script');" + (async ? "s.async=true;" : "")
                + "s.text=" + JSON.toJSONString(jsCode) + ";var h=document.head||document.documentElement;"
                + (first ? "h.insertBefore(s,h.firstChild);" : "h.appendChild(s);") + "})();";
    }

    /** JavaScript that loads the script at url from an element put at the end of the body. */
    public static String buildJSStringEndOfBody(String url, boolean async, boolean utf8) {
        return "(function(){var s=document.createElement('script');" + (async ? "s.async=true;" : "")
                + (utf8 ? "s.charset='utf-8';" : "") + "s.src=" + JSON.toJSONString(url) + ";"
                + "(document.body||document.documentElement).appendChild(s);})();";
    }
}
