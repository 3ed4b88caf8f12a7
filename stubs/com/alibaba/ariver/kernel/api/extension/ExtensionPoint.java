// Stand-in for com.alibaba.ariver.kernel.api.extension.ExtensionPoint (mini-program kernel): makes an object
// of the point interface that calls every extension registered for it (globally with Mriver.registerPoint,
// and for the node or its ancestors), in order, first telling a NodeAware extension its node. The answer is
// the last non-null one (false/0 when none).
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.host.HostExtensionManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class ExtensionPoint<T> {
    private final Class<T> type;
    private Node node;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    /** The extensions this point calls: the global ones, then those of the node and its ancestors. */
    public List<T> extensions() {
        List<T> all = new ArrayList<>(Mriver.getPoints(type));
        all.addAll(HostExtensionManager.INSTANCE.find(node, type));
        return all;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T create() {
        final List<T> extensions = extensions();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(extensions, args);
            }
            Object answer = null;
            for (T extension : extensions) {
                if (extension instanceof NodeAware) {
                    NodeAware aware = (NodeAware) extension;
                    aware.setNode(new WeakReference<>(node == null ? null : (Node) node.bubbleFindNode(aware.getNodeType())));
                }
                try {
                    Object result = method.invoke(extension, args);
                    answer = result != null ? result : answer;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return answer != null ? answer : zero(method);
        }));
    }

    private static Object zero(Method method) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) {
            return false;
        }
        if (r.isPrimitive() && r != void.class) {
            return r == long.class ? 0L : r == double.class ? 0d : r == float.class ? 0f : r == char.class ? (Object) '\0'
                    : r == byte.class ? (Object) (byte) 0 : r == short.class ? (Object) (short) 0 : 0;
        }
        return null;
    }
}
