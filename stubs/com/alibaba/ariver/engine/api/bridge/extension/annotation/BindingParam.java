// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam (mini-program
// container): marks a handler parameter bound to the call's parameter of that name (the first of value, then
// name, that is present); absent, it gets the default of its type. A required parameter that is absent fails
// the call with an invalid-parameter answer.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value() default {};

    String[] name() default {};

    boolean required() default false;

    String stringDefault() default "";

    int intDefault() default 0;

    long longDefault() default 0;

    boolean booleanDefault() default false;
}
