// Part of the mini-program container stand-in (not SDK API): takes a JSAPI call from a page by action name
// to the registered extension method whose @ActionFilter names it, binding its parameters the way the
// container does: @BindingApiContext gets the page's ApiContext, @BindingCallback the call's callback,
// @BindingParam the call's parameter of that name (absent: "" for String, 0/false for primitives, else null).
package com.mpaas.mriver.host;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.integration.Mriver;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BridgeDispatcher {
    private BridgeDispatcher() {
    }

    /**
     * Runs the handler of action for page on the calling thread (call it on the main thread). When no
     * registered extension handles action, the callback gets an error answer and false is returned.
     */
    public static boolean dispatch(HostPage page, String action, JSONObject params, BridgeCallback callback) {
        BridgeCallback answer = callback != null ? callback : response -> { };
        JSONObject call = params != null ? params : new JSONObject();
        for (Extension extension : Mriver.getBridges()) {
            for (Method method : extension.getClass().getMethods()) {
                ActionFilter filter = method.getAnnotation(ActionFilter.class);
                if (filter == null || !action.equals(filter.value().isEmpty() ? method.getName() : filter.value())) {
                    continue;
                }
                try {
                    method.invoke(extension, bind(method, page, call, answer));
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("JSAPI " + action + " failed", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        }
        JSONObject error = new JSONObject();
        error.put("error", 1);
        error.put("errorMessage", "no JSAPI named " + action);
        answer.sendJSONResponse(error);
        return false;
    }

    private static Object[] bind(Method method, HostPage page, JSONObject params, BridgeCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingApiContext) {
                    args[i] = new ApiContext(page.getActivity().getApplicationContext(), page.getActivity());
                } else if (annotation instanceof BindingCallback) {
                    args[i] = callback;
                } else if (annotation instanceof BindingParam) {
                    for (String name : ((BindingParam) annotation).value()) {
                        Object value = params.getObject(name, types[i]);
                        if (value != null) {
                            args[i] = value;
                            break;
                        }
                    }
                    if (args[i] == null && types[i] == String.class) {
                        args[i] = "";
                    }
                }
            }
        }
        return args;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        } else if (type == float.class) {
            return 0f;
        }
        return null;
    }
}
