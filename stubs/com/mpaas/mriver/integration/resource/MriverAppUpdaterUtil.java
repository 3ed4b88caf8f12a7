// Stand-in for com.mpaas.mriver.integration.resource.MriverAppUpdaterUtil (Mriver container): updates an app's
// info, handed on to the container's MriverResource.
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.mpaas.mriver.api.resource.MriverResource;

public final class MriverAppUpdaterUtil {
    private MriverAppUpdaterUtil() {
    }

    public static void updateApp(String appId, boolean force, UpdateAppCallback callback) {
        MriverResource.updateApp(appId, callback);
    }
}
