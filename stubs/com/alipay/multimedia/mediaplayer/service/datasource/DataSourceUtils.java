// Stand-in for com.alipay.multimedia.mediaplayer.service.datasource.DataSourceUtils: whether the platform predates
// MediaDataSource (API 23).
package com.alipay.multimedia.mediaplayer.service.datasource;

import android.os.Build;

public class DataSourceUtils {
    public static boolean belowM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
