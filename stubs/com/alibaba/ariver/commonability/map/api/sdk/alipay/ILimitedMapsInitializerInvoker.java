// Stand-in for com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker
// (mini-program map): global map-SDK settings that only the AMap 3D SDK takes.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

public interface ILimitedMapsInitializerInvoker {
    void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable);

    void setExceptionLogger(IMapsInitializer mapsInitializer, IMapsInitializer.IExceptionLogger exceptionLogger);
}
