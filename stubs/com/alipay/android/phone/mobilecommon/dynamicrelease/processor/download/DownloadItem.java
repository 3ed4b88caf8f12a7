// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.DownloadItem: a resource item
// to download, with its release kind and version.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.List;

public class DownloadItem {
    public final String drt;
    public final String drv;
    public String resId;
    public String resVersion;
    public Integer resStatus;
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

    public DownloadItem(DynamicResourceBizType drt, String drv, DynamicResourceItem item) {
        this.drt = drt.name();
        this.drv = drv;
        this.resId = item.resId;
        this.resVersion = item.resVersion;
        this.resStatus = item.resStatus;
        this.fileUrl = item.fileUrl;
        this.fileMD5 = item.fileMD5;
        this.fileContent = item.fileContent;
        this.fileName = item.fileName;
        this.diffUrl = item.diffUrl;
        this.diffMD5 = item.diffMD5;
        this.diffContent = item.diffContent;
        this.diffFileName = item.diffFileName;
        this.diffFileSize = item.diffFileSize;
        this.netLevels = item.netLevels;
    }

    @Override
    public String toString() {
        return "DownloadItem{" + drt + " " + resId + "@" + resVersion + "}";
    }
}
