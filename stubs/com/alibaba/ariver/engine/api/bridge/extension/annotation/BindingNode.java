// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode (mini-program container):
// marks the handler parameter that receives the calling page (Page.class) or its app (App.class).
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingNode {
    Class<?> value();
}
