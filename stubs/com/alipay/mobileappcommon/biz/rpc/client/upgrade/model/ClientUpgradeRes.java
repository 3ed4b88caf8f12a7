// Stand-in for com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes: the client-upgrade RPC
// answer (the fields callers read).
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public String downloadURL;
    public String fullMd5;
    public String upgradeVersion;
    public String isWifi;
    public String silentType;
    public String android64DownloadUrl;
    public String android64FileMd5;
}
