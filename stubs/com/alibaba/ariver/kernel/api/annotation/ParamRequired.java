// Stand-in for com.alibaba.ariver.kernel.api.annotation.ParamRequired (mini-program kernel): marks a handler
// parameter the call must give.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface ParamRequired {
}
