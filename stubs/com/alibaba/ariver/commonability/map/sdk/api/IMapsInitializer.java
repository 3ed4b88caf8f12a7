// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer (mini-program map SDK layer):
// a provider's global map-SDK settings.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

public interface IMapsInitializer {
    void initialize(Context context) throws Exception;

    void loadWorldGridMap(boolean load);

    void loadWorldVectorMap(boolean load);

    void disableCachedMapDataUpdate(boolean disable);

    void setExceptionLogger(IExceptionLogger logger);

    void setDownloadCoordinateConvertLibrary(boolean download);

    String getVersion();

    boolean is3dMapSdk();

    interface IExceptionLogger {
        void onException(Throwable throwable);

        void onDownloaderException(int type, int code);
    }
}
