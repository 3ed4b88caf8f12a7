// Stand-in for com.alipay.mobile.monitor.traffic.AOPHelper (mPaaS traffic monitor): opens streams without counting.
package com.alipay.mobile.monitor.traffic;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class AOPHelper {
    private AOPHelper() {
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
