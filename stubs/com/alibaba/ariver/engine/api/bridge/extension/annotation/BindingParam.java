// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam (mini-program
// container): marks a handler parameter bound to the call's parameter of that name (the first name present).
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value();
}
