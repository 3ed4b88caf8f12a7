// Stand-in for com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils (mini-program resources): whether a
// page is the app's home page, the page its start parameter "page" names (the query is ignored).
package com.alibaba.ariver.resource.api.snapshot;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public final class RVSnapshotUtils {
    private RVSnapshotUtils() {
    }

    public static boolean isHomePage(App app, String pageUri) {
        Bundle startParams = app == null ? null : app.getStartParams();
        String home = startParams == null ? null : startParams.getString("page");
        return home != null && pageUri != null && path(home).equals(path(pageUri));
    }

    private static String path(String uri) {
        int q = uri.indexOf('?');
        String path = q >= 0 ? uri.substring(0, q) : uri;
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
