// Stand-in for com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback (mini-program container).
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface UpdateAppCallback {
    /** The models of the apps the update covered, as installed after it. */
    void onSuccess(List<AppModel> appModels);

    void onError(UpdateAppException e);
}
