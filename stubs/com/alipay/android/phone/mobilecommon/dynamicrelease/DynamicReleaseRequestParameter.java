// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter: supplies the
// request parameter of one resource kind.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public interface DynamicReleaseRequestParameter {
    DynamicResourceParam getRequestParam();
}
