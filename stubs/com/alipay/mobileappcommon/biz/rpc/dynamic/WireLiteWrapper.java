// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper: the release RPC answer as per-kind
// DynamicResourceInfo entries.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.ArrayList;
import java.util.List;

public final class WireLiteWrapper {
    private WireLiteWrapper() {
    }

    public static List<DynamicResourceInfo> toDynamicResourceResult(UnionResourceResult result) {
        List<DynamicResourceInfo> infos = new ArrayList<DynamicResourceInfo>();
        for (UnionResourceInfo union : result.info) {
            DynamicResourceInfo info = new DynamicResourceInfo();
            info.bizType = union.bizType == null ? null : DynamicResourceBizType.valueOf(union.bizType.name());
            info.version = union.version;
            info.success = union.success;
            info.rollback = union.rollback;
            info.quickRollback = union.quickRollback;
            info.item = union.item;
            infos.add(info);
        }
        return infos;
    }
}
