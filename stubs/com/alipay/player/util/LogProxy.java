// Stand-in for com.alipay.player.util.LogProxy (player log hook): the log worker a host may plug into the player.
package com.alipay.player.util;

public class LogProxy {
    public interface LogProxyWorker {
        int v(String tag, String msg);
        int v(String tag, String msg, Throwable t);
        int d(String tag, String msg);
        int d(String tag, String msg, Throwable t);
        int i(String tag, String msg);
        int i(String tag, String msg, Throwable t);
        int w(String tag, String msg);
        int w(String tag, String msg, Throwable t);
        int e(String tag, String msg);
        int e(String tag, String msg, Throwable t);
    }
}
