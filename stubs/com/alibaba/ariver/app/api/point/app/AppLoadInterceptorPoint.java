// Stand-in for com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint (mini-program container): an
// extension that may set what kind of app is loading before it starts.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String appId, Bundle startParams, Bundle sceneParams, AppLoadResult result);
}
