// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator: handles the release
// answer for one resource kind.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

public interface IResOperator {
    void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resourceInfo,
                        List<DynamicResourceItem> items);
}
