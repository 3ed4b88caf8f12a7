// Stand-in for com.alibaba.ariver.kernel.api.annotation.ActionFilter (mini-program container): marks a
// JSAPI handler; the action name is value, or the method name when value is empty.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionFilter {
    String value() default "";
}
