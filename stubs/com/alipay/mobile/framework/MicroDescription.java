// Stand-in for the mPaaS framework's component description: implementation class name and whether it is made lazily.
package com.alipay.mobile.framework;

public class MicroDescription<T extends MicroDescription<?>> {
    private String className;
    private boolean lazy;

    @SuppressWarnings("unchecked")
    public T setClassName(String className) {
        this.className = className;
        return (T) this;
    }

    public String getClassName() {
        return className;
    }

    @SuppressWarnings("unchecked")
    public T setLazy(boolean lazy) {
        this.lazy = lazy;
        return (T) this;
    }

    public boolean isLazy() {
        return lazy;
    }
}
