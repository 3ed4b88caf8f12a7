// Stand-in for com.alibaba.ariver.resource.api.prepare.StepType (mini-program resources): the steps of readying
// an app, in order.
package com.alibaba.ariver.resource.api.prepare;

public enum StepType {
    START, UPDATE
}
