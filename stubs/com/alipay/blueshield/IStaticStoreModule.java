// Stand-in for com.alipay.blueshield.IStaticStoreModule: reads custom data from the secure static store.
package com.alipay.blueshield;

import android.content.Context;

public interface IStaticStoreModule {
    int initialize(Context context);

    String getCustomData(String key, String extData);

    int finitialize();
}
