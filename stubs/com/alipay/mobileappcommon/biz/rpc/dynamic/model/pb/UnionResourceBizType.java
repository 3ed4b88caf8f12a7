// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType: resource kinds as the
// release RPC names them (same names as DynamicResourceBizType).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionResourceBizType {
    BUNDLE, HOTPATCH, CMD, BIRDNEST, RESOURCE
}
