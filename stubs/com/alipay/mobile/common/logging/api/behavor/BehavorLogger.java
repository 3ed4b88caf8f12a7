// Stand-in for the mPaaS behaviour logger: each event goes to android.util.Log (tag "BehavorLogger"), no upload.
package com.alipay.mobile.common.logging.api.behavor;

import android.util.Log;

public class BehavorLogger {
    public void event(String behaviorID, Behavor behavor) {
        Log.i("BehavorLogger", behaviorID + " " + behavor);
    }
}
