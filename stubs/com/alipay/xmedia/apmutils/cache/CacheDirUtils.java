// Stand-in for com.alipay.xmedia.apmutils.cache.CacheDirUtils: the multimedia disk cache folder.
package com.alipay.xmedia.apmutils.cache;

import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;

/**
 * Prefers the external cache folder, else the internal one.
 */
public class CacheDirUtils {
    public static String getDiskCachePath() {
        return new File(AppUtils.getApplicationContext().getExternalCacheDir() != null
                ? AppUtils.getApplicationContext().getExternalCacheDir() : AppUtils.getApplicationContext().getCacheDir(),
                "multimedia").getAbsolutePath();
    }
}
