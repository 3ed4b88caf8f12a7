// Stand-in for com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils (mPaaS
// multimedia): finds a media service by interface in the framework's registry. No media engine ships in this
// build, so an unregistered service comes back as a plain one that does nothing and answers null/false/0.
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service;

import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Proxy;

public final class NoAlipayFrameworkUtils {
    private NoAlipayFrameworkUtils() {
    }

    public static <T> T getMediaService(final Class<T> cls) {
        T service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(cls.getName());
        if (service != null) {
            return service;
        }
        return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : cls.getName();
            }
            Log.w("NoAlipayFrameworkUtils", cls.getSimpleName() + "." + method.getName() + ": media service not available");
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0)
                    : r == long.class ? Long.valueOf(0) : null;
        }));
    }
}
