// Stand-in for com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire (mini-program kernel): the
// Android permissions a JSAPI handler needs; a call is refused while one of them is not granted.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NativePermissionRequire {
    String[] value();
}
