// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq: what file to fetch.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileReq {
    private String cloudId;
    private String bizType;
    private String md5;

    public void setCloudId(String cloudId) { this.cloudId = cloudId; }
    public String getCloudId() { return cloudId; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public String getBizType() { return bizType; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getMd5() { return md5; }
}
