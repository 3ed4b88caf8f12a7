// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam: what the client asks
// the release service about one resource kind.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceParam {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
}
