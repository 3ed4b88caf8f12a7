// Stand-in for com.alibaba.ariver.app.api.AppManager (mini-program container): the running mini programs.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface AppManager extends Proxiable {
    /** The most recently started app with this id that is still running, or null. */
    App findTopAppById(String appId);

    /** A running app with this id, or null. */
    App findAppByAppId(String appId);

    /** The most recently started app that is still running, or null. */
    App findTopApp();
}
