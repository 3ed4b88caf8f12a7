// Stand-in for com.alipay.mobile.common.cleancache.CacheCleanerUtil (mPaaS cache cleaner): free bytes on the data
// partition.
package com.alipay.mobile.common.cleancache;

import android.os.Environment;
import android.os.StatFs;

public class CacheCleanerUtil {
    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
