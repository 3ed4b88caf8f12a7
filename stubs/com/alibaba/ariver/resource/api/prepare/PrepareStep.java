// Stand-in for com.alibaba.ariver.resource.api.prepare.PrepareStep (mini-program resources): one step of
// readying an app.
package com.alibaba.ariver.resource.api.prepare;

public class PrepareStep {
    private final StepType type;

    public PrepareStep(StepType type) {
        this.type = type;
    }

    public StepType getType() {
        return type;
    }
}
