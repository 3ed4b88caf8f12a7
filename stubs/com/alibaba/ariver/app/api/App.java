// Stand-in for com.alibaba.ariver.app.api.App (mini-program container): one running mini program.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    String getAppVersion();

    /** The parameters the app was started with (the same Bundle every time). */
    Bundle getStartParams();

    Bundle getSceneParams();

    String getAppType();

    void setAppType(String appType);

    boolean isTinyApp();

    /** The page on top of this app's page stack, or null when it has none open. */
    Page getActivePage();

    int getAlivePageCount();

    AppContext getAppContext();

    long getStartToken();

    /** Closes every page of the app and ends it. */
    void exit();

    boolean isExited();

    boolean isDestroyed();

    <T> T getData(Class<T> type);

    /** The app's object of this type; with create, one is made (no-argument constructor) when absent. */
    <T> T getData(Class<T> type, boolean create);

    <T> void setData(Class<T> type, T value);

    boolean getBooleanValue(String key);

    void putBooleanValue(String key, boolean value);

    ExtensionManager getExtensionManager();
}
