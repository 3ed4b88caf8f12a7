// Stand-in for com.alipay.mobile.mascanengine.BehaviorWrapper: scan behaviour records to the mPaaS behaviour logger.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public final class BehaviorWrapper {
    private BehaviorWrapper() {
    }

    public static void record(String seedId, String userCaseId, String param1, String param2, String param3,
                              Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID(userCaseId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
