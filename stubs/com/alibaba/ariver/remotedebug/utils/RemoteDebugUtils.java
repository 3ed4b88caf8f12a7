// Stand-in for com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils (mini-program remote debugging): the
// stand-in container has no remote debugger or debug panel, so none is connected and messages go nowhere.
package com.alibaba.ariver.remotedebug.utils;

import com.alibaba.ariver.app.api.Page;

public final class RemoteDebugUtils {
    private RemoteDebugUtils() {
    }

    public static boolean isRemoteDebugConnected(Page page) {
        return false;
    }

    public static boolean isDebugPanelExists(Page page) {
        return false;
    }

    public static void sendMessageToRemoteDebugOrVConsole(Page page, String type, String message) {
    }
}
