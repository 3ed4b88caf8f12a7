// Stand-in for com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent (vendor, closed).
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getExtraData(String key);
}
