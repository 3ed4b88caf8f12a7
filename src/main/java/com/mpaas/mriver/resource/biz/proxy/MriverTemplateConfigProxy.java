/*
 * Proxy contract that receives an AppModel to set up its template config.
 */
package com.mpaas.mriver.resource.biz.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface MriverTemplateConfigProxy extends Proxiable {

    void setTemplateConfigModel(AppModel  appModel);
}
