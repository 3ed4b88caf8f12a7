// Stand-in for com.alibaba.ariver.kernel.api.annotation.ThreadType (mini-program kernel): the thread a JSAPI
// handler runs on (UI: the main thread; the others: the container's executor of that kind).
package com.alibaba.ariver.kernel.api.annotation;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ThreadType {
    ExecutorType value();
}
