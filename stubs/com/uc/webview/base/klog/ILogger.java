// Stand-in for com.uc.webview.base.klog.ILogger (UC web kernel): where the kernel sends its log. The kernel is
// not shipped, so the logger set is only kept.
package com.uc.webview.base.klog;

public interface ILogger {
    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    final class Instance {
        private static volatile ILogger sLogger;

        private Instance() {
        }

        public static void set(ILogger logger) {
            sLogger = logger;
        }
    }
}
