// Stand-in for com.alibaba.ariver.kernel.common.Proxiable (mini-program container): a service interface
// whose implementation is looked up through RVProxy.
package com.alibaba.ariver.kernel.common;

public interface Proxiable {
}
