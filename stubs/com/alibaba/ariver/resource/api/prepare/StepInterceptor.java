// Stand-in for com.alibaba.ariver.resource.api.prepare.StepInterceptor (mini-program resources): told before
// and after each step of readying an app; true from before/after/onError means it has taken the step over.
package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface StepInterceptor {
    void init(PrepareContext context, PrepareCallback callback);

    boolean before(PrepareStep step, PrepareController controller);

    boolean after(PrepareStep step, PrepareController controller);

    void onGetAppInfo(AppModel appModel);

    boolean onError(PrepareException e, PrepareController controller);
}
