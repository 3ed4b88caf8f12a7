// Stand-in for the mPaaS behaviour record (com.alipay.mobile.common.logging.api.behavor.Behavor): plain fields
// and extra parameters, logged by BehavorLogger.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String appID;
    private String userCaseID;
    private String seedID;
    private String behaviourPro;
    private String param1;
    private String param2;
    private String param3;
    private int loggerLevel = 2;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void setBehaviourPro(String behaviourPro) {
        this.behaviourPro = behaviourPro;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    @Override
    public String toString() {
        return "Behavor{" + appID + ", " + userCaseID + ", " + seedID + ", " + behaviourPro + ", " + param1 + ", "
                + param2 + ", " + param3 + ", level=" + loggerLevel + ", " + extParams + "}";
    }
}
