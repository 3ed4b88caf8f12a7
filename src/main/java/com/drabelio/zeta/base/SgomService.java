/*
 * Base for a service that fetches info by command code, hashes bytes and gathers device info; its
 * static getServiceName returns a fixed name, hiding BioService's, which returns "".
 */
package com.drabelio.zeta.base;

import java.util.Map;

public abstract class SgomService extends BioService {
    public static final String SGOM_SERVICE_TAG = "ZetaAPSSgomService";

    public static String getServiceName() {
        return "com.drabelio.zeta.bio.sgom.impl";
    }

    /**
     * bizMap may carry state keys that implementations read before fetching.
     */
    public abstract String fetchSgomInfo(int command, Map<String, Object> bizMap);

    public abstract String encryptBytes(byte[] bytes);

    public abstract Map<String, Object> collectDeviceInfo();

    @Override
    public void onAttach(BioSession bioSession) {
        super.onAttach(bioSession);
    }
}
