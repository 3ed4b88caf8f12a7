// Stand-in for com.alibaba.ariver.kernel.common.utils.RVTraceUtils (mini-program kernel): trace sections, here
// the platform's android.os.Trace.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Trace;

public final class RVTraceUtils {
    private RVTraceUtils() {
    }

    public static void traceBeginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void traceEndSection(String name) {
        Trace.endSection();
    }

    /** Opens an async trace section; the cookie is the name's hash. */
    public static void asyncTraceBegin(String name) {
        Trace.beginAsyncSection(name, name.hashCode());
    }

    public static void asyncTraceEnd(String name) {
        Trace.endAsyncSection(name, name.hashCode());
    }
}
