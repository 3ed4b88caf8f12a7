// Stand-in for the mPaaS framework's bundle meta-info base: a bundle fills the map of descriptions it offers,
// keyed by bundle id.
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

public abstract class MetaInfoCfg {
    public abstract void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> mds);
}
