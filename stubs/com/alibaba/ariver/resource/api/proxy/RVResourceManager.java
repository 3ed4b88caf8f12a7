// Stand-in for com.alibaba.ariver.resource.api.proxy.RVResourceManager (mini-program resources): whether an
// app's package is installed and usable.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager extends Proxiable {
    boolean isAvailable(AppModel appModel);
}
