// Stand-in for com.alibaba.ariver.kernel.api.security.Permission (mini-program kernel): the access an extension
// asks for; null means none.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
