// Part of the mini-program container stand-in (not SDK API): takes a JSAPI call from a page by action name
// to the registered extension method whose @ActionFilter names it, binding its parameters the way the
// container does: @BindingApiContext gets the page's ApiContext, @BindingCallback the call's callback,
// @BindingRequest the call's parameters, @BindingNode the page or its app, @BindingParam the call's parameter
// of that name (absent: the annotation's default for its type, null for other objects; a required one absent
// fails the call with INVALID_PARAM). A handler marked @ThreadType runs on that thread; others on the calling
// thread. A returned BridgeResponse or JSONObject is the answer. Needed Android permissions not granted
// (@NativePermissionRequire) refuse the call. Every answer passes the NativeCallResultPoint extensions.
package com.mpaas.mriver.host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.integration.Mriver;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BridgeDispatcher {
    private BridgeDispatcher() {
    }

    /**
     * Runs the handler of action for page (call it on the main thread). When no registered extension handles
     * action, the callback gets an error answer and false is returned.
     */
    public static boolean dispatch(Page page, String action, JSONObject params, BridgeCallback callback) {
        JSONObject call = params != null ? params : new JSONObject();
        NativeCallContext context = new NativeCallContext(action, call, page);
        BridgeCallback answer = response -> {
            ExtensionPoint.as(NativeCallResultPoint.class).node(page).create().onSendBack(context, response);
            if (callback != null) {
                callback.sendJSONResponse(response);
            }
        };
        for (Extension extension : Mriver.getBridges()) {
            for (Method method : extension.getClass().getMethods()) {
                ActionFilter filter = method.getAnnotation(ActionFilter.class);
                if (filter == null || !action.equals(filter.value().isEmpty() ? method.getName() : filter.value())) {
                    continue;
                }
                if (!permitted(method, page)) {
                    answer.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
                    return true;
                }
                Object[] args = bind(method, page, call, answer);
                if (args == null) {
                    answer.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                    return true;
                }
                ThreadType thread = method.getAnnotation(ThreadType.class);
                Runnable run = () -> invoke(extension, method, page, args, answer, action);
                if (thread == null || (thread.value() == ExecutorType.UI && Looper.myLooper() == Looper.getMainLooper())) {
                    run.run();
                } else if (thread.value() == ExecutorType.UI) {
                    new Handler(Looper.getMainLooper()).post(run);
                } else {
                    RVProxy.get(RVExecutorService.class).getExecutor(thread.value()).execute(run);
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void invoke(Extension extension, Method method, Page page, Object[] args, BridgeCallback answer,
                               String action) {
        if (extension instanceof NodeAware) {
            NodeAware aware = (NodeAware) extension;
            Node node = page == null ? null : (Node) page.bubbleFindNode(aware.getNodeType());
            aware.setNode(new WeakReference<>(node));
        }
        Object result;
        try {
            result = method.invoke(extension, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("JSAPI " + action + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (result instanceof BridgeResponse) {
            answer.sendBridgeResponse((BridgeResponse) result);
        } else if (result instanceof JSONObject) {
            answer.sendJSONResponse((JSONObject) result);
        }
    }

    private static boolean permitted(Method method, Page page) {
        NativePermissionRequire require = method.getAnnotation(NativePermissionRequire.class);
        if (require == null || page == null || page.getPageContext() == null || page.getPageContext().getActivity() == null) {
            return true;
        }
        Context context = page.getPageContext().getActivity();
        for (String permission : require.value()) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The arguments for method, or null when a required parameter is absent. */
    private static Object[] bind(Method method, Page page, JSONObject params, BridgeCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = zero(types[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingApiContext) {
                    args[i] = page == null || page.getPageContext() == null ? null : new ApiContext(
                            page.getPageContext().getActivity().getApplicationContext(),
                            page.getPageContext().getActivity(), page);
                } else if (annotation instanceof BindingCallback) {
                    args[i] = callback;
                } else if (annotation instanceof BindingRequest) {
                    args[i] = params;
                } else if (annotation instanceof BindingNode) {
                    Class<?> type = ((BindingNode) annotation).value();
                    args[i] = page == null ? null : type == App.class ? page.getApp() : page.bubbleFindNode(type);
                } else if (annotation instanceof BindingParam) {
                    BindingParam binding = (BindingParam) annotation;
                    Object value = param(params, types[i], binding.value());
                    value = value != null ? value : param(params, types[i], binding.name());
                    if (value == null && binding.required()) {
                        return null;
                    }
                    args[i] = value != null ? value : defaultValue(types[i], binding);
                }
            }
        }
        return args;
    }

    private static Object param(JSONObject params, Class<?> type, String[] names) {
        for (String name : names) {
            Object value = params.getObject(name, type);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static Object defaultValue(Class<?> type, BindingParam binding) {
        if (type == String.class) {
            return binding.stringDefault();
        } else if (type == boolean.class || type == Boolean.class) {
            return binding.booleanDefault();
        } else if (type == int.class || type == Integer.class) {
            return binding.intDefault();
        } else if (type == long.class || type == Long.class) {
            return binding.longDefault();
        }
        return zero(type);
    }

    private static Object zero(Class<?> type) {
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
