// Stand-in for the mPaaS sign-in (auth) service: there is no account system here, so every auth request is refused.
package com.alipay.mobile.framework.service.ext.security;

import android.os.Bundle;
import android.util.Log;

public class AuthService {
    public boolean rpcAuth() {
        return rpcAuth(null);
    }

    public boolean rpcAuth(Bundle params) {
        Log.i("AuthService", "rpcAuth refused: no sign-in service here");
        return false;
    }
}
