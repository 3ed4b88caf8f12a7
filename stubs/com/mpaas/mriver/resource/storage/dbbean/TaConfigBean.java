// Stand-in for com.mpaas.mriver.resource.storage.dbbean.TaConfigBean (Mriver resources): one app's stored
// TA configs (direct configs, CDN configs and their md5), kept encrypted.
package com.mpaas.mriver.resource.storage.dbbean;

public class TaConfigBean {
    private String directConfigs;
    private String cdnConfigs;
    private String cdnMd5;

    public String getDirectConfigs() {
        return directConfigs;
    }

    public void setDirectConfigs(String directConfigs) {
        this.directConfigs = directConfigs;
    }

    public void setCdnConfigs(String cdnConfigs) {
        this.cdnConfigs = cdnConfigs;
    }

    public void setCdnMd5(String cdnMd5) {
        this.cdnMd5 = cdnMd5;
    }
}
