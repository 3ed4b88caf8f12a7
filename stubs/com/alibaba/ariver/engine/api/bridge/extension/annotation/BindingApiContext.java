// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext (mini-program container):
// marks the handler parameter that receives the call's ApiContext.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingApiContext {
}
