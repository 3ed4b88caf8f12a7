// Stand-in for com.youku.playerservice.PlayerConfig (Youku player SDK): client settings of UPS requests.
package com.youku.playerservice;

import com.youku.playerservice.util.Callable;

/**
 * Each setting is stored but never read, as no getter exists here, unlike the SDK's config.
 */
public class PlayerConfig {
    private String ccode;
    private String verName;
    private String userAgent;
    private String osVersion;
    private Callable dynamicProperties;

    public PlayerConfig setCCode(String ccode) {
        this.ccode = ccode;
        return this;
    }

    public PlayerConfig setVerName(String verName) {
        this.verName = verName;
        return this;
    }

    public PlayerConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public PlayerConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public PlayerConfig setDynamicProperties(Callable properties) {
        this.dynamicProperties = properties;
        return this;
    }
}
