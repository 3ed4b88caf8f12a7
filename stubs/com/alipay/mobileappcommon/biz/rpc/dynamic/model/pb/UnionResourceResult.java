// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult: the release RPC answer; its
// bytes (toByteArray) are its JSON form.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class UnionResourceResult {
    public List<UnionResourceInfo> info = new ArrayList<UnionResourceInfo>();

    public UnionResourceResult() {
    }

    public UnionResourceResult(UnionResourceResult other) {
        if (other != null && other.info != null) {
            info.addAll(other.info);
        }
    }

    public byte[] toByteArray() {
        return JSON.toJSONBytes(this);
    }
}
