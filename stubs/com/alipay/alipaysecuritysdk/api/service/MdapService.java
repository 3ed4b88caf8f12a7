// Stand-in for com.alipay.alipaysecuritysdk.api.service.MdapService: the security SDK's behaviour/event upload.
package com.alipay.alipaysecuritysdk.api.service;

import java.util.Map;

public interface MdapService {
    boolean uploadMdap(String eventId, String userCaseId, String seedId, String behaviourPro,
                       Map<String, String> params, String... args);

    <T> boolean uploadEvent(String eventId, String bizType, int loggerLevel, Map<String, T> extParams);
}
