// Stand-in for com.alipay.mobile.h5container.service.H5EventHandlerService (Nebula cross-process service): the
// interface callers look up in the framework's service registry; no implementation is registered in this build,
// so callers find none.
package com.alipay.mobile.h5container.service;

public interface H5EventHandlerService {
    <T> T getIpcProxy(Class<T> clazz);
}
