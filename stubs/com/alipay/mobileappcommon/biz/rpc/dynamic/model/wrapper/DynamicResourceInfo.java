// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo: the release answer for
// one resource kind: its items, version and rollback flags.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceInfo {
    public boolean success;
    public DynamicResourceBizType bizType;
    public String version;
    public boolean rollback;
    public int quickRollback;
    public List<DynamicResourceItem> item;
}
