// Stand-in for com.alibaba.ariver.kernel.api.annotation.AutoCallback (mini-program kernel): marks a JSAPI
// handler whose return value (BridgeResponse or JSONObject) is the call's answer.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AutoCallback {
}
