// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest (mini-program
// container): marks the handler parameter that receives the whole JSAPI call's parameters as a JSONObject.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingRequest {
}
