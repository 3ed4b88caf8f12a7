// Stand-in for com.mpaas.mriver.resource.api.MRResourceBizProxy (Mriver resources): an app's entry info
// (title, icon, slogan) from the resource module, set in RVProxy by a host.
package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRResourceBizProxy extends Proxiable {
    /** The app's entry info, or null when none is known. */
    EntryInfo getEntryInfo(String appId);
}
