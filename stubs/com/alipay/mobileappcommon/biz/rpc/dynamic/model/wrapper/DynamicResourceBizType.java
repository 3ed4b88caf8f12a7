// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType: the kinds of
// dynamically released resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    BUNDLE, HOTPATCH, CMD, BIRDNEST, RESOURCE
}
