/*
 * Hook for customizing the AMap location option; returning true makes AMapLocationClientImpl skip
 * its reflective setCacheCallBack(false) step.
 */
package com.mpaas.mriver.jsapi.location;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.amap.api.location.AMapLocationClientOption;

public interface LocationOptionProxy extends Proxiable {

    /**
     * 定位参数配置入口
     */
    boolean setLocationOption(AMapLocationClientOption option);
}
