// Part of the stand-ins for com.alibaba.ariver.app.AppNode/PageNode (mini-program container): a node's objects
// kept by type.
package com.alibaba.ariver.app;

import java.util.Map;

final class NodeData {
    private NodeData() {
    }

    static <T> T get(Map<Class<?>, Object> data, Class<T> type, boolean create) {
        Object value = data.get(type);
        if (value == null && create) {
            try {
                value = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make " + type.getName(), e);
            }
            Object earlier = data.putIfAbsent(type, value);
            value = earlier != null ? earlier : value;
        }
        return type.cast(value);
    }

    static <T> void set(Map<Class<?>, Object> data, Class<T> type, T value) {
        if (value == null) {
            data.remove(type);
        } else {
            data.put(type, value);
        }
    }
}
