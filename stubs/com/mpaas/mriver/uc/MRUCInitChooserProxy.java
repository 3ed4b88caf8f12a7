// Stand-in for com.mpaas.mriver.uc.MRUCInitChooserProxy (mPaaS mini-program UC kernel): picks how the UC web
// kernel is started and where its native libraries lie.
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.mpaas.mriver.nebula.api.uc.MRUCInitCallback;

public interface MRUCInitChooserProxy {
    boolean triggerInit(Context context, boolean enableHA, Bundle webViewConfig, int initializeIntervalMs, MRUCInitCallback callback);

    int getUCInitMode();

    String getWebViewCoreSoPath();
}
