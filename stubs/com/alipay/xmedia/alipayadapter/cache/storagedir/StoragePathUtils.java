// Stand-in for com.alipay.xmedia.alipayadapter.cache.storagedir.StoragePathUtils: the storage folders multimedia
// caches may sit on (internal cache and each external cache folder), by index.
package com.alipay.xmedia.alipayadapter.cache.storagedir;

import android.content.Context;
import android.util.SparseArray;

import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;

public class StoragePathUtils {
    public static SparseArray<String> getPaths() {
        Context c = AppUtils.getApplicationContext();
        SparseArray<String> paths = new SparseArray<String>();
        paths.put(0, new File(c.getCacheDir(), "multimedia").getAbsolutePath());
        File[] ext = c.getExternalCacheDirs();
        for (int i = 0; ext != null && i < ext.length; i++) {
            if (ext[i] != null) {
                paths.put(i + 1, new File(ext[i], "multimedia").getAbsolutePath());
            }
        }
        return paths;
    }
}
