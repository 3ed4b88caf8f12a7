// Stand-in for com.mpaas.mgs.adapter.api.MPRpc (mPaaS mobile gateway client): a proxy for an RPC facade interface.
// A call posts its arguments as a JSON array to the gateway URL of the proxy's RpcInvokeContext (operation
// "<interface>.<method>", with the context's headers) and reads the JSON answer into the method's return type.
package com.mpaas.mgs.adapter.api;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

public final class MPRpc {
    private static final Map<Object, RpcInvokeContext> CONTEXTS = new WeakHashMap<Object, RpcInvokeContext>();

    private MPRpc() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getRpcProxy(final Class<T> facade) {
        final RpcInvokeContext context = new RpcInvokeContext();
        T proxy = (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                String body = context.post(facade.getName() + "." + method.getName(),
                        JSON.toJSONString(args == null ? new Object[0] : args));
                return method.getReturnType() == void.class ? null
                        : JSON.parseObject(body, method.getGenericReturnType());
            }
        });
        synchronized (CONTEXTS) {
            CONTEXTS.put(proxy, context);
        }
        return proxy;
    }

    public static RpcInvokeContext getRpcInvokeContext(Object proxy) {
        synchronized (CONTEXTS) {
            return CONTEXTS.get(proxy);
        }
    }
}
