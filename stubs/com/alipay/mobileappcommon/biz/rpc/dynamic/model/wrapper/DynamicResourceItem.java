// Stand-in for com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem: one released resource
// (resStatus 1 = apply, 0 = roll back), with its full file and diff sources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicResourceItem {
    public String resId;
    public String resVersion;
    public String resType;
    public Integer resStatus;
    public String issueDesc;
    public String fileUrl;
    public String fileMD5;
    public String fileContent;
    public String fileName;
    public String diffUrl;
    public String diffMD5;
    public String diffContent;
    public String diffFileName;
    public long diffFileSize;
    public List<String> netLevels;

    /** The log parameters of this item (its issue description). */
    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (issueDesc != null) {
            params.put("issueDesc", issueDesc);
        }
        return params;
    }

    @Override
    public String toString() {
        return "DynamicResourceItem{" + resId + "@" + resVersion + ", status=" + resStatus + "}";
    }
}
