// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo: one resource kind in the
// release RPC answer.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

public class UnionResourceInfo {
    public UnionResourceBizType bizType;
    public String version;
    public boolean success;
    public boolean rollback;
    public int quickRollback;
    public List<DynamicResourceItem> item;
}
