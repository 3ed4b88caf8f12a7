// Stand-in for com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy (mini-program file ability):
// found through RVProxy; the host may set one.
package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVFileAbilityProxy extends Proxiable {
    /** The local id of a file path, or null when it has none. */
    String queryLocalIdByPath(String path);
}
