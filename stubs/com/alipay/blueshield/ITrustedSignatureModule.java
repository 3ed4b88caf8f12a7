// Stand-in for com.alipay.blueshield.ITrustedSignatureModule: signs request data on the trusted terminal.
package com.alipay.blueshield;

import android.content.Context;

import java.util.HashMap;

public interface ITrustedSignatureModule {
    int initialize(Context context);

    HashMap<String, String> getSign(HashMap<String, Object> value);

    int finitialize();
}
