// Stand-in for com.alibaba.ariver.kernel.common.storage.KVStorageProxy (mini-program kernel): string values
// kept per app id.
package com.alibaba.ariver.kernel.common.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface KVStorageProxy extends Proxiable {
    String getString(String appId, String key);

    void putString(String appId, String key, String value);

    void remove(String appId, String key);
}
